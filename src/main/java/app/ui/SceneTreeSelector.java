/*
 * Runs with the touched face index. It toggles the group of that face under the current touch
 * target and shows the element's label. Unless the element is the controller's scene itself, its
 * renderer or its group, it builds a separate scene from copies of the element's parents. That
 * scene gets its own material copies and a bounding box whose extent goes to
 * SceneRenderer.instance.colorD. It then becomes SceneRenderer.instance.scene, the tree that
 * TreeRemover compares against, and a UI-thread task and a background SurveyTextTask follow.
 */
package app.ui;

import android.util.Log;

import app.ads.AdHelper;
import app.geometry.GeometryUtils;
import app.mesh.SceneMesh;
import app.mesh3.SceneRenderer;
import app.render.EmptyRunnable;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject;
import app.scene.SceneObject2;
import app.scene.Vertex;
import app.tasks.EditMode;
import app.tasks.MeshEditOps;
import app.tasks.SurveyTextTask;

import com.solrifen.a3dmappro.R;

import java.util.ArrayList;
import java.util.Objects;

import tasks.SceneUpdateRunnable;

/**
 * Picks the touched unit, shows its label and makes a copy of its tree the selected tree;
 * asks for another unit when the touched one belongs to the edited object.
 */
public final class SceneTreeSelector extends EmptyRunnable {
    public final FaceEditorController owner;
    public SceneTreeSelector(FaceEditorController owner) { this.owner = owner; }
    @Override public void handle(int faceIndex) {
        ModelScreen host = owner.host;
        Objects.requireNonNull(host);
        Scene scene = Scene.instance;
        // A null result skips the label and then leads either to the rejection message or to
        // nothing, depending on the comparisons below.
        SceneObject element = MeshEditOps.toggleGroupById(scene, faceIndex, ModelScreen.targetTouch.id);
        if (element != null) {
            String text = element.getLabel(scene);
            host.activity.startBackgroundTask(text);
        } else {
            element = null;
        }
        if (element != owner.scene.renderer && element != owner.scene && element != owner.scene.group) {
            if (element != null) {
                SceneRenderer rend = SceneRenderer.instance;
                Scene scene2 = Scene.instance;
                Objects.requireNonNull(rend);
                ArrayList<SceneObject2> list_no_sort = new ArrayList();
                ArrayList<Vertex> list_no_sort2 = new ArrayList();
                ArrayList<SceneObject2> b = element.getParents(scene2);
                Scene _test = new Scene("SceneSelectedTree");
                MeshEditOps.duplicateElements(scene2, _test, b, list_no_sort, list_no_sort2);
                // Strides of all scene materials are cleared and the shared counter raised. On
                // this pass, any material met with a stride unlike the new counter is copied once,
                // and later faces sharing it reuse the copy stored in parent.
                for (SceneMesh current : Scene.instance.materials) {
                    current.vertexStride = 0;
                }
                AdHelper.defaultLimit++;
                // each material is copied once per pass; the copy keeps a link to its original
                ArrayList copies = new ArrayList();
                for (SceneObject2 object : _test.objects) {
                    for (Face face : object.faces) {
                        if (face.context != null) {

                            if (face.context.vertexStride != AdHelper.defaultLimit) {
                                face.context.vertexStride = AdHelper.defaultLimit;
                                face.context.parent = face.context.copy();
                                // root points back at the source material; TreeRemover uses this
                                // link to match a copied tree's faces to the scene object's faces.
                                face.context.parent.root = face.context;
                                copies.add(face.context.parent);
                            }
                            face.context = face.context.parent;
                        }
                    }
                }
                // Only the new copies are registered as the new scene's materials, and render data
                // and bounds are prepared afterwards.
                _test.materials.addAll(copies);
                _test.setRenderData(SceneUpdateRunnable.idleTask, EditMode.unitMode);
                _test.computeBounds(false);
                // Bounds start at plus and minus Float.MAX_VALUE so the first vertex sets both;
                // uv_i counts objects, not vertices.
                float[] minBounds = {3.4028235E38f, 3.4028235E38f, 3.4028235E38f};
                float[] maxBounds = {-3.4028235E38f, -3.4028235E38f, -3.4028235E38f};
                int uv_i = 0;
                for (SceneObject2 s : _test.objects) {
                    uv_i += 1;
                    for (Face face : s.faces) {
                        for (Vertex dot : face.dots) {
                            if (dot.position[0] < minBounds[0]) {
                                minBounds[0] = dot.position[0];
                            }
                            if (dot.position[1] < minBounds[1]) {
                                minBounds[1] = dot.position[1];
                            }
                            if (dot.position[2] < minBounds[2]) {
                                minBounds[2] = dot.position[2];
                            }
                            if (dot.position[0] > maxBounds[0]) {
                                maxBounds[0] = dot.position[0];
                            }
                            if (dot.position[1] > maxBounds[1]) {
                                maxBounds[1] = dot.position[1];
                            }
                            if (dot.position[2] > maxBounds[2]) {
                                maxBounds[2] = dot.position[2];
                            }
                        }
                    }
                }

                float[] calculatebounds;
                // With no objects, GeometryUtils.tmpMatrix is used as the bounds array instead.
                if (uv_i == 0) {
                    calculatebounds = GeometryUtils.tmpMatrix;
                } else {
                    // The layout is min xyz, max xyz, center xyz and object count; x spanning -1
                    // to 3 gives center 1.
                    calculatebounds = new float[] {
                        minBounds[0], minBounds[1], minBounds[2], maxBounds[0], maxBounds[1], maxBounds[2], (
                        maxBounds[0] + minBounds[0]) * 0.5f, (
                        maxBounds[1] + minBounds[1]) * 0.5f, (
                        maxBounds[2] + minBounds[2]) * 0.5f, (float)uv_i
                    };
                }

                // colorD receives the box extent per axis, max minus min, so the x example gives
                // 4.
                rend.colorD = new float[]{calculatebounds[3] - calculatebounds[0], calculatebounds[4] - calculatebounds[1], calculatebounds[5] - calculatebounds[2]};
                // Storing the new scene here makes it the selected tree that TreeRemover matches
                // touched objects against.
                rend.scene = _test;
                Log.i("TAG", new StringBuilder().append("setSelectedTree: ").append(_test.toString()).toString());
                Runnable r = new SoundSetupTask(this, 1);
                // The SoundSetupTask built with this selector is posted to the UI thread through
                // the host's appContext, while SurveyTextTask runs on a new thread for the
                // element.
                host.appContext.runOnUiThread(r);

                new Thread(new SurveyTextTask(element, Scene.instance, 0))
                        .start();


            }
        } else {
            // Picking the edited scene, its renderer or its group shows the pleaseselectotherunit
            // message and builds no tree.
            GeometryUtils.showResourceOnUi(host.appContext, R.string.pleaseselectotherunit);
        }
    }
}
