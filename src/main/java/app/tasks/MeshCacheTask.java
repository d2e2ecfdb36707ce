/*
 * Runnable whose kind picks one of three jobs on target. For a Scene it draws a box around the
 * selection bounds as highlight lines. For an ObjectSettingView.TaskRunner it pushes the
 * renderer's panel visibility state, hides the back button and sets render mode 2. For any other
 * kind it hands target to gg0.a.
 */
package app.tasks;

import android.view.View;

import com.yandex.mobile.ads.impl.gg0;

import app.ads.ErrorReporter;
import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.mesh.VertexData;
import app.scene.Scene;
import app.ui.ModelScreen;

import tasks.ObjectSettingView;

public final class MeshCacheTask implements Runnable {

    public final int kind;

    public final Object target;

    public MeshCacheTask(Object obj, int kind) {
        this.kind = kind;
        target = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Scene obj = (Scene) target;
                try {
                    final float[] bbx = MeshEditOps.getSelectionBounds(obj);
                    if (bbx == null) {
                        // There are no selection bounds, so clearing highlightLines removes any
                        // box drawn before.
                        FaceNormalRenderer.getInstance().highlightLines = null;
                        return;
                    } else {
                        final float[] boxEdges = GeometryUtils.buildBoxVertices(bbx);
                        // The box corner data is wrapped with 3 floats per vertex.
                        FaceNormalRenderer.getInstance().highlightLines = VertexData.fromArray(boxEdges, 3);
                        return;
                    }

                } catch (Exception ex) {
                    // The error is reported and highlightLines keeps whatever it held before.
                    ErrorReporter.report(ex, androidx.activity.result.a_2.a("GSH_SHOW_SelectedObj_Total"), "MY_ERROR");
                }
                return;
            case 1:
                ObjectSettingView.TaskRunner surveyTimerTask = (ObjectSettingView.TaskRunner) target;
                ModelScreen ren = surveyTimerTask.outer.mainActivity.renderer;
                ren.pushState(ren.panelVisibilityState, true);
                surveyTimerTask.outer.backButton.setVisibility(View.INVISIBLE);
                RenderState.renderMode = 2;
                return;
            default:
                gg0.a((gg0) target);
                return;
        }
    }
}
