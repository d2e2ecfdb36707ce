package app.ui;

import android.view.View;

import app.mesh.RenderState;
import app.scene.SunState;

import java.util.Objects;

// Click handler that resets the values from the projection matrix.
public final class ResetMatrixClickListener implements View.OnClickListener {

    public final SettingsPanel target;
    public final BaseTouchHandler owner;

    public ResetMatrixClickListener(SettingsPanel target, BaseTouchHandler owner) {
        this.target = target;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        SettingsPanel listener = this.target;
        BaseTouchHandler owner = this.owner;
        Objects.requireNonNull(listener);

        float[] projectionMatrix = SunState.createProjectionMatrix();

        int index = 0;
        // Copies values.length entries, so createProjectionMatrix must return at least that many.
        for (int length = listener.values.length; index < length; ++index) {
            listener.values[index] = projectionMatrix[index];
        }

        float vec = listener.values[4];
        listener.baseScale = vec;
        // Quality is the truncated values[4], so 2.7 becomes 2; recreateBuffers is raised only when
        // that differs from the current quality.
        if (RenderState.shadowMapSizeSetting != (int) vec) {
            RenderState.shadowMapSizeSetting = (int) vec;
            RenderState.recreateBuffers = true;
        }

        // values[0] is forced to 1 after baseScale and quality have been taken from the copied
        // values.
        listener.values[0] = 1.0F;
        listener.setupControls(owner);
    }
}
