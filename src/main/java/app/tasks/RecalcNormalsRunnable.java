/*
 * Runnable that dispatches on kind. Kind 0 recomputes normals in a Scene according to an EditMode:
 * in default or element mode it works on the selected faces, and in any other mode on the faces of
 * each selected element. It then recalculates each touched vertex from its normalFlag and rebuilds
 * the normal render buffers. Kinds 1 and above forward target and data to library calls.
 */
package app.tasks;

import android.util.Log;

import app.geometry.GeometryUtils;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.scene.Vertex;

import com.yandex.mobile.ads.impl.hf0;
import com.yandex.mobile.ads.impl.pj;
import com.yandex.mobile.ads.video.playback.model.VideoAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public final class RecalcNormalsRunnable implements Runnable {

    /**
     * Any value other than 0 and 1 takes the default branch.
     */
    public final int kind;

    public final Object target;

    public final Object data;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                EditMode mode = (EditMode) target;
                Scene meshObj = (Scene) data;
                try {
                    if (mode == EditMode.defaultMode || mode == EditMode.elementMode) {
                        ArrayList<Face> selectedQuads = MeshEditOps.getSelectedFaces(meshObj);
                        // With no selected faces nothing is recalculated and the buffers are left
                        // as they are.
                        if (selectedQuads.size() != 0) {
                            // Default mode applies group mode 2 to the faces; element mode sets
                            // the normals by center instead.
                            if (mode == EditMode.defaultMode) {
                                GeometryUtils.logError("set normals by center FACE GROUP");
                                int groupNo = 2;
                                MeshEditOps.applyNormalsForGroup(selectedQuads, groupNo);
                            } else {
                                MeshEditOps.setNormalsByCenter(selectedQuads);
                            }

                            // Vertex recalculation starts only after the face pass over the whole
                            // list; a vertex shared by several faces is recalculated once for each
                            // of them.
                            Iterator<Face> mIter2 = selectedQuads.iterator();
                            while (mIter2.hasNext()) {
                                Face mQuad2 = mIter2.next();
                                Iterator<Vertex> vIter2 = mQuad2.dots.iterator();
                                while (vIter2.hasNext()) {
                                    Vertex v2 = vIter2.next();
                                    Vertex.recalc(v2, v2.normalFlag);
                                }
                            }

                            FaceNormalRenderer.prepareBuffers(meshObj);
                        }
                    } else {
                        GeometryUtils.logError("set normals by center OBJECT");

                        ArrayList<SceneObject2> selectedObj = MeshEditOps.getSelectedElements(meshObj);
                        for (SceneObject2 object : selectedObj) {
                            // Bit 0 of shading marks smoothing. Shading 3 gives 3 & 1 = 1 and
                            // centers the normals; shading 2 gives 0 and applies group mode 1.
                            boolean smoothed = (object.shading & 1) == 1;

                            if (smoothed) {
                                MeshEditOps.setNormalsByCenter(object.faces);
                            } else {
                                MeshEditOps.applyNormalsForGroup(object.faces, 1);
                            }
                            Iterator<Face> mIter1 = object.faces.iterator();
                            while (mIter1.hasNext()) {
                                Face mQuad1 = mIter1.next();
                                Iterator<Vertex> vIter1 = mQuad1.dots.iterator();
                                while (vIter1.hasNext()) {
                                    Vertex vert = vIter1.next();
                                    Vertex.recalc(vert, vert.normalFlag);
                                }
                            }
                        }

                        // Runs once after all objects, even when no element is selected.
                        FaceNormalRenderer.prepareBuffers(meshObj);

                    }

                } catch (Exception ex) {
                    // Any exception is logged and ends the task. Faces already processed keep
                    // their new normals.
                    Log.e("MY_ERROR", androidx.activity.result.a_2.a("RecalcNormals_Hard_FromCenter(): ")
                            .append(ex).toString(), ex);
                    return;
                }

                return;
            case 1:
                com.yandex.mobile.ads.exo.video.d_2.a_2.e((com.yandex.mobile.ads.exo.video.d_2.a_2) target, (pj) data);
                return;
            default:
                hf0.l((Set) target, (VideoAd) data);
                return;
        }
    }

    /**
     * The first argument becomes target and the second becomes data; how each is read depends on
     * kind.
     */
    public RecalcNormalsRunnable(Object playerEventListener, Object videoPlaybackEvent, int kind) {
        this.kind = kind;
        target = playerEventListener;
        data = videoPlaybackEvent;
    }
}
