/*
 * Runnable whose kind picks a job for payload. Kind 0 stores a float array as
 * renderDataMagnitLine. Kinds 1 and 2 rebuild the RopeEditor wires for an activity, taken from a
 * WireEditor or given directly. Any other kind passes payload to wy0.c.
 */
package app.tasks;

import android.app.Activity;

import com.yandex.mobile.ads.impl.wy0;

import app.ads.ErrorReporter;
import app.mesh.VertexData;
import app.mesh3.RopeEditor;
import app.ui.WireEditor;

import java.util.Objects;

public final class ScratchTask implements Runnable {

    public final int kind;

    public final Object payload;

    public ScratchTask(Object obj, int kind) {
        this.kind = kind;
        payload = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                float[] normal = (float[]) payload;
                try {
                    // The array is read as 3 floats per vertex.
                    FaceNormalRenderer.getInstance().renderDataMagnitLine = VertexData.fromArray(normal, 3);
                    return;
                } catch (Exception ex) {
                    ErrorReporter.report(ex, androidx.activity.result.a_2.a("GSH_SHOW_SelectedObj_Total"), "MY_ERROR");
                }
                return;
            case 1:
                WireEditor handler = (WireEditor) payload;
                // A null payload fails here with a NullPointerException before host is read.
                Objects.requireNonNull(handler);
                RopeEditor.instance.rebuildWires(handler.host.activity);
                return;
            case 2:
                Activity activity = (Activity) payload;
                RopeEditor.instance.rebuildWires(activity);
                return;
            default:
                wy0.c((wy0) payload);
                return;
        }
    }
}
