/*
 * Runnable with four jobs chosen by kind. 0 sets the visibility of ids 403, 405 and 406 on an
 * aMain from the current scene selection, and 1 reports finished face normalization to an
 * ObjImporter. 2 copies a shared transform value into a FaceEditor, and any other kind hands
 * target to d_2.c.
 */
package tasks;

import com.solrifen.a3dmappro.aMain;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import app.path.Bone;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.tasks.MeshEditOps;
import app.ui.FaceEditor;
import app.ui.WeaponsFragment;

public final class ListTask implements Runnable {
    public final int kind;
    public final Object target;

    public ListTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                final aMain act = (aMain) target;
                int operationCount = aMain.operationCount;
                Objects.requireNonNull(act);

                ArrayList<SceneObject2> selectedElements = MeshEditOps.getSelectedElements(Scene.instance);

                // Nothing changes unless at least one element is selected and the renderer is in
                // its edit-screen state.
                if (selectedElements.size() != 0 && act.renderer.currentState == act.renderer.editScreenState) {
                    Iterator<SceneObject2> iterator = selectedElements.iterator();
                    // 403 is shown if any selected element has a light and hidden if none does;
                    // the scan stops at the first light it finds.
                    while (true) {
                        if (iterator.hasNext()) {
                            if (iterator.next().light != null) {
                                act.postVisibility(403, true);

                                break;
                            }
                        } else {
                            act.postVisibility(403, false);

                            break;
                        }
                    }
                    SceneObject2 selected = selectedElements.get(0);
                    // From here on only the first selected element counts. 405 is shown only when
                    // its kind has type 7 or 8, and a null kind hides it.
                    if (selected.kind == null) {

                        act.postVisibility(405, false);
                    } else if (selected.kind.type == 7 || selected.kind.type == 8) {

                        act.postVisibility(405, true);

                        // With Bone.showWireframe on, every ambient object is deselected first, so
                        // this element's state ends up the selected one.
                        if (Bone.showWireframe && selected.kind.state != null) {
                            Bone.deselectAll(Scene.instance.ambientObjects);
                            selected.kind.state.selected = true;
                        }
                    } else {

                        act.postVisibility(405, false);

                    }

                    // 406 is shown only when the first element's scaleFactor is exactly 4.
                    if (selectedElements.get(0).scaleFactor == 4) {
                        act.postVisibility(406, true);
                    } else {
                        act.postVisibility(406, false);
                    }
                }
                return;
            case 1:
                WeaponsFragment.ObjImporter.onFacesNormalized((WeaponsFragment.ObjImporter) target);
                return;
            case 2:
                final FaceEditor faceEditor = (FaceEditor) target;
                int editMode = FaceEditor.editMode;
                Objects.requireNonNull(faceEditor);
                // Index 1 of the static FaceEditor.transformValues array becomes this editor's
                // lastAngle.
                faceEditor.lastAngle = FaceEditor.transformValues[1];
                return;
            default:
                com.yandex.mobile.ads.banner.d_2.c((com.yandex.mobile.ads.banner.d_2) target);
                return;
        }
    }
}
