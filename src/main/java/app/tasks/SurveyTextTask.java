/*
 * Runnable whose kind picks the job. Kind 0 computes the bounds of a SceneObject within a Scene
 * and shows them as a highlight box, or clears the highlight when there are no bounds. Any other
 * kind posts a status text update to the main activity's GL view.
 */
package app.tasks;

import android.util.Log;

import com.solrifen.a3dmappro.aMain;

import app.ads.ErrorReporter;
import app.geometry.GeometryUtils;
import app.mesh.VertexData;
import app.scene.Scene;
import app.scene.SceneObject;

import tasks.ObjectSettingView;
import tasks.TextUpdateTask;

import java.util.Objects;

public final class SurveyTextTask implements Runnable {

    public final int kind;

    /**
     * Holds a SceneObject for kind 0 and an aMain activity for every other kind.
     */
    public final Object target;

    /**
     * Holds a Scene for kind 0 and the status String otherwise.
     */
    public final Object data;

    public SurveyTextTask(Object obj, Object arrayList, int kind) {
        this.kind = kind;
        target = obj;
        data = arrayList;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                SceneObject group = (SceneObject) target;
                Scene obj = (Scene) data;
                try {
                    final float[] bbx = group.getBounds(obj);
                    if (bbx == null) {
                        FaceNormalRenderer.getInstance().highlightLines = null;
                        return;
                    } else {
                        // The box vertex data is stored with 3 floats per vertex.
                        final float[] boxEdges = GeometryUtils.buildBoxVertices(bbx);
                        FaceNormalRenderer.getInstance().highlightLines = VertexData.fromArray(boxEdges, 3);
                        return;
                    }

                } catch (Exception ex) {
                    ErrorReporter.report(ex, androidx.activity.result.a_2.a("GSH_SHOW_SelectedObj_Total"), "MY_ERROR");
                }
                return;
            default:
                aMain ask = (aMain) target;
                String text = (String) data;
                int pointCount = aMain.operationCount;
                Objects.requireNonNull(ask);

                try {
                    // A finishing activity gets no update, and the view and its statusText must
                    // both be present.
                    if (!ask.isFinishing()) {
                        ObjectSettingView v = ask.glView;
                        if (v != null && v.statusText != null) {
                            // View.post queues the update onto the view's UI thread, so this
                            // runnable itself need not run there.
                            v.post(new TextUpdateTask(ask, text, 0));
                        }
                    }
                } catch (Exception ex1) {
                    Log.e("MY_ERROR", " survWT.iTV1 = null");
                }
                return;

        }
    }
}
