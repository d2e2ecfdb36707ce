/*
 * Applies a new smooth-mode choice from a spinner. The first callback, from the initial selection,
 * is ignored. Later selections store the position in both Scene.instance.selectionSize and
 * RenderState.smoothMode, then refresh the inverse screen sizes.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import app.mesh.RenderState;
import app.scene.Scene;
import tasks.SceneRenderer;

public final class SmoothModeListener implements AdapterView.OnItemSelectedListener {
    private boolean skipFirst = false;



    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (!skipFirst) { skipFirst = true; return; }
        Spinner spin = (Spinner) arg0;
        int pos = spin.getSelectedItemPosition();
        Scene.instance.selectionSize = pos;
        RenderState.smoothMode = pos;
        boolean needsRedraw = SceneRenderer.needsRedraw;
        // Update texel sizes
        if (RenderState.screenWidth > 0) RenderState.invWidth = 1f / RenderState.screenWidth;
        if (RenderState.screenHeight > 0) RenderState.invHeight = 1f / RenderState.screenHeight;
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        // nothing
    }
}
