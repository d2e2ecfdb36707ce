/*
 * Runs a page for revealing and re-hiding faces. show() records the current selection and render
 * settings, then unhides hidden faces and the faces of selected or locked meshes, marking them
 * selected, and switches to render mode 5. hide() hides each selected face and all faces of
 * selected or locked meshes, and locks the selected meshes. It then restores the saved settings
 * and selection. Between the two calls, onSelect toggles the picked element and carries the change
 * to the faces it collects. The saved fields and selectedItems carry state from show() to hide(),
 * so hide() relies on show() having run.
 */
package app.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.ads.ErrorReporter;
import app.listeners.ClickDispatcher;
import app.mesh.RenderState;
import app.mesh3.ViewHelper;
import app.scene.Face;
import app.scene.PositionProvider;
import app.scene.Scene;
import app.scene.SceneObject;
import app.scene.SceneObject2;
import app.scene.Vertex;
import app.tasks.EditMode;
import app.tasks.MeshEditOps;
import tasks.SceneRenderer;

import java.util.ArrayList;

final public class HiddenManagerPage extends BaseEditor {
    public View manageView;
    public ArrayList<SceneObject> selectedItems;
    /**
     * Keeps onEnter from starting the background task again until endDrag clears it.
     */
    public boolean hintShown;
    /**
     * These four fields hold render settings taken in show() and written back in hide().
     */
    public int savedLightMode;
    public boolean savedOverlay;
    public boolean savedFlagW;
    public int savedRenderMode;
    /**
     * The edit mode in force when show() starts; it is passed to selectLevel in both show() and
     * hide().
     */
    public EditMode sceneStore;

    @Override
    public final synchronized void pauseScene() {
        super.pauseScene();
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        if (ModelScreen.isTargetSet() && !hintShown) {
            hintShown = true;
            MeshEditOps.startBackgroundTask(app.scene.Scene.instance, true);
        }
    }

    @Override
    public final void onSelect() {

        synchronized (this) {
            // pickMode stays 1 after this call; hide() restores it from savedLightMode.
            SceneRenderer.pickMode = 1;
            Scene currentScene = app.scene.Scene.instance;
            EditMode activeMode = EditMode.currentMode;

            int clickedIndex = this.host.pickAt((int) this.host.lastMotionEvent.getX(ModelScreen.pointerIndex),
                    (int) this.host.lastMotionEvent.getY(ModelScreen.pointerIndex));
            // Only positive indices are handled; 0 or less leaves everything as it was.
            if (clickedIndex > 0) {
                SceneObject clickedObj = activeMode.togglePick(currentScene, clickedIndex, 1);
                if (clickedObj == null) {
                    return;
                }

                // This is read after togglePick, so it holds the element's state after the toggle,
                // and selectFaces gets it as its last argument.
                boolean clickedAlreadySelected = clickedObj.selected;
                ArrayList<Face> faces = clickedObj.collectRenderables(currentScene);
                // An element with no faces to collect changes nothing further.
                if (faces.size() == 0) {
                    return;
                }

                // This is an exact class match, so a subclass of Face skips the owner update.
                if (clickedObj.getClass()== Face.class) {
                    this.markVisibleGroups(faces);
                }
                MeshEditOps.selectFaces(currentScene, faces, false, clickedAlreadySelected);
            }
        }
    }

    @Override
    public final void hide() {
        super.hide();

        PositionProvider.debugEnabled = false;
        // viewMode and pickMode both go back to the one saved viewMode.
        SceneRenderer.viewMode = SceneRenderer.pickMode = this.savedLightMode;
        SceneRenderer.showFps = this.savedOverlay;
        SceneRenderer.shadowEnabled = this.savedFlagW;
        RenderState.renderMode = this.savedRenderMode;

        this.host.main.setViewVisible(33, true);

        this.host.uiBinding.topPanel.setVisibility(View.VISIBLE);
        this.host.uiBinding.bottomPanel.setVisibility(View.VISIBLE);
        this.host.uiBinding.toggleLabel.setText("<<");

        // manageView is null until show() inflates it; before that the removal is skipped.
        if (this.manageView != null) {
            this.host.main.overlayLayout.removeView(this.manageView);
        }
        RenderState.cameraScale = (float) 1;

        Scene currentScene = app.scene.Scene.instance;
        ArrayList<Face> affectedFaces = new ArrayList<Face>();
        // A selected mesh becomes locked and unselected. Every face of a locked mesh, and each
        // selected face elsewhere, is hidden and unselected.
        for (SceneObject2 mesh : currentScene.objects) {
            if (mesh.selected) {
                mesh.locked = true;
                mesh.selected = false;
            }
            for (Face poly : mesh.faces) {
                boolean visible = mesh.locked ? true : poly.selected;
                if (visible) {
                    poly.hidden = true;
                    poly.selected = false;
                    affectedFaces.add(poly);
                }
            }
        }
        // Hands the list saved in show() back to selectGroups once the faces are hidden.
        MeshEditOps.selectGroups(Scene.instance, this.selectedItems, true, true);

        this.host.main.selectLevel(this.sceneStore, false);
    }

    @Override
    public final void endDrag() {
        super.endDrag();
        // Clearing hintShown lets the next onEnter start the task again.
        if (!ModelScreen.isTargetSet()) {
            MeshEditOps.startBackgroundTask(app.scene.Scene.instance, false);
            this.hintShown = false;
        }
    }

    @Override
    public final void show(BaseTouchHandler fromState) {
        this.sceneStore = EditMode.currentMode;
        this.layerIds = new int[]{270, 5510, 5514, 5511, 5512, 5513};
        super.show(fromState);
        this.host.uiBinding.topPanel.setVisibility(View.GONE);
        this.host.uiBinding.bottomPanel.setVisibility(View.GONE);
        SceneRenderer.needsRedraw = true;
        RenderState.cameraScale = (float) 1;

        // The two checkboxes start from the scene's smoothShading and shadowEnabled values before
        // their listeners are attached.
        this.manageView = ViewHelper.inflateInto(this.host.main, R.layout.activity_hiden_manager);
        this.manageView.findViewById(R.id.btn_unhide_all).setOnClickListener(ClearSelectionListener.INSTANCE);
        this.manageView.findViewById(R.id.btn_inverse_selected).setOnClickListener(new ClickDispatcher(this, 4));
        CompoundButton w2buff = (CheckBox) this.manageView.findViewById(R.id.chk_showhide_in_gamemode);
        w2buff.setChecked(app.scene.Scene.instance.smoothShading);
        w2buff.setOnCheckedChangeListener(FlagToggleListener2.INSTANCE);

        w2buff = (CheckBox) this.manageView.findViewById(R.id.chk_save_hidden_onclose);
        w2buff.setChecked(app.scene.Scene.instance.shadowEnabled);
        w2buff.setOnCheckedChangeListener( EyeModeToggleListener.INSTANCE);

        Scene currentScene = app.scene.Scene.instance;
        // Saves the selected meshes and the selected visible faces, skipping locked meshes
        // entirely; hide() returns this list to selectGroups.
        ArrayList<SceneObject> selectedObjects = new ArrayList<SceneObject>();
        for (SceneObject2 mesh : currentScene.objects) {
            if (mesh.locked) {
                continue;
            }
            if (mesh.selected) {
                selectedObjects.add(mesh);
            }
            for (Face poly : mesh.faces) {
                if (poly.hidden) {
                    continue;
                }
                if (poly.selected) {
                    selectedObjects.add(poly);
                }
            }
        }
        this.selectedItems = selectedObjects;
        MeshEditOps.selectGroups(Scene.instance, this.selectedItems, false, false);
        PositionProvider.debugEnabled = true;

        this.host.main.selectLevel(this.sceneStore, false);

        Scene currentScene2 = app.scene.Scene.instance;
        ArrayList<Face> affectedFaces = new ArrayList<Face>();
        // A locked mesh is unlocked and selected. Each face of a selected mesh, and each hidden
        // face elsewhere, is unhidden, selected and refreshed.
        for (SceneObject2 mesh : currentScene2.objects) {
            if (mesh.locked) {
                mesh.locked = false;
                mesh.selected = true;
            }
            for (Face poly : mesh.faces) {
                if (mesh.selected || poly.hidden) {
                    poly.hidden = false;
                    poly.selected = true;
                    MeshEditOps.refreshFace(poly);
                    // poly.hidden is false here, so every vertex gets false. An exception ends
                    // only this face's vertex loop and is reported.
                    try {
                        for (Vertex d : poly.dots) {
                            Vertex.setHidden(d, poly.hidden);
                        }
                    } catch (Exception e) {
                        ErrorReporter.report(e, androidx.activity.result.a_2.a("Face_RunTimeUpdate: "), "MY_ERROR");
                    }
                    affectedFaces.add(poly);
                }
            }
        }

        // Each setting is saved right before it is overwritten; hide() writes them back.
        this.savedRenderMode = RenderState.renderMode;
        RenderState.renderMode = 5;
        this.host.uiBinding.toggleLabel.setText("<<<");
        this.host.main.setViewVisible(33, false);
        this.savedLightMode = SceneRenderer.viewMode;
        this.savedOverlay = SceneRenderer.showFps;
        this.savedFlagW = SceneRenderer.shadowEnabled;
        SceneRenderer.viewMode = SceneRenderer.pickMode = 1;
        SceneRenderer.showFps = false;
        SceneRenderer.shadowEnabled = false;
    }

    @Override
    public final boolean isBackAllowed() {
        // Always returns false.
        int count = aMain.operationCount;
        return false;
    }


    public HiddenManagerPage(final ModelScreen host) {
        super(host);
        this.manageView = null;
        this.selectedItems = new ArrayList<SceneObject>();
        this.hintShown = false;
    }

    /**
     * Отмечает владельцев граней выбранными, затем снимает выбор с тех,
     * у которых осталась невыбранная грань.
     */
    public final void markVisibleGroups(ArrayList<Face> buf) {
        // The millisecond count, truncated to int, marks owners already seen in this call. Each
        // owner's index field is overwritten with it, so each owner enters processed once.
        int mark = (int) System.currentTimeMillis();
        ArrayList<SceneObject> processed = new ArrayList<SceneObject>();
        for (Face poly : buf) {
            SceneObject mesh = poly.owner;
            // Every owner is set selected, even on a repeat visit.
            mesh.selected = true;
            if (mesh.index != mark) {
                mesh.index = mark;
                processed.add(mesh);
            }
        }
        // An owner stays selected only if all its faces are selected: with face A selected and
        // face B not, the owner is cleared at B. Each owner must be a SceneObject2 for the cast to
        // succeed.
        for (SceneObject processedMesh : processed) {
            SceneObject2 mesh = (SceneObject2) processedMesh;
            ArrayList<Face> polygons = mesh.faces;
            for (Face poly : polygons) {
                if (!poly.selected) {
                    poly.owner.selected = false;
                    break;
                }
            }
        }
    }
}
