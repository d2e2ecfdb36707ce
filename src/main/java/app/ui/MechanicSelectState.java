/*
 * Lets the user pick a mechanism by tapping an object in the scene, selects every object that
 * shares it and frames them with the camera. The constructor snapshots the camera transform, the
 * active render task and the current element selection. show switches the renderer to its
 * frame-selection task and inflates the get and clear-all buttons; hide restores all three
 * snapshots and removes the overlay. A mechanism passed in at construction is selected and framed
 * as soon as the state is shown.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

import app.edit.EditAction;
import app.files.SoundManager;
import app.files.Style;
import app.geometry.GeometryUtils;
import app.mechanism.Mechanism;
import app.mesh.RenderState;
import app.mesh3.ViewHelper;
import tasks.SceneRenderer;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.tasks.EditMode;
import app.tasks.FaceNormalRenderer;
import app.tasks.MeshEditOps;
import graphics.render.Renderer;
import com.solrifen.a3dmappro.R;

import java.util.ArrayList;

public final class MechanicSelectState extends BaseEditor {
   /**
    * Mechanism to preselect on show; null or Mechanism.NOTHING preselects nothing.
    */
   public final Mechanism mechanic;
   public final EditAction callback;
   public final Style camera;
   public final Renderer savedTask;
   public final ArrayList<SceneObject2> items4;
   public View layoutView = null;

   public MechanicSelectState(ModelScreen renderer, Mechanism obj, EditAction editAction) {
      super(renderer);
      this.mechanic = obj;
      // When elements are being edited, the level is set to EditMode.objMode before the selection
      // below is captured.
      if (EditMode.isEditingElements()) {
         renderer.appContext.selectLevel(EditMode.objMode, false);
      }

      this.callback = editAction;
      // These snapshots are taken before show changes the camera and render task, so hide can put
      // them back.
      this.camera = Style.copy(RenderState.cameraTransform);
      this.savedTask = renderer.renderContext.activeTask;
      Scene scene = Scene.instance;
      this.items4 = MeshEditOps.getSelectedElements(scene);
   }

   /** The get button leaves the screen once the mechanism is handed on, as back does. */
   public final void pause() {
      pauseScene();
   }

   // Picks the mechanism of the object under the cursor and frames it with the camera
   @Override
   public final void onSelect() {
      // pickAtPointer returns the pickId under the cursor; zero or less means nothing was hit and
      // the tap is ignored.
      int i = this.host.pickAtPointer();
      if (i > 0) {
         Scene scene = Scene.instance;
         SoundManager.playSoundWithVolume(8, 1.1F);
         SceneObject2 picked = null;

         // The first object whose pickId matches wins.
         for (SceneObject2 candidate : scene.objects) {
            if (candidate.pickId == i) {
               picked = candidate;
               break;
            }
         }

         Mechanism mechanism = null;
         if (picked != null) {
            // All selection is cleared first, then every object with the picked object's kind is
            // selected; a picked object with no kind still clears the selection but selects
            // nothing.
            MeshEditOps.setAllSelected(scene, false, true);
            if (picked.kind != null) {
               for (SceneObject2 other : scene.objects) {
                  if (other.kind == picked.kind) {
                     other.selected = true;
                     MeshEditOps.refreshElement(other);
                  }
               }

               FaceNormalRenderer.prepareAsync(scene);
               mechanism = picked.kind;
            }
         }

         if (mechanism != null) {
            // Starts a background task named after the mechanism's targetId.
            this.host.appContext.startBackgroundTask("Mechanism" + mechanism.targetId);
            float[] bounds = mechanism.getBounds(Scene.instance);
            // Bounds whose element 9 is not positive are not framed; the deleted-item message is
            // shown instead.
            if (bounds[9] > 0.0F) {
               this.host.uiBinding.setTargetCamera(bounds);
            } else {
               GeometryUtils.showResourceOnUi(this.host.appContext, R.string.thisitemdelete);
            }
         }
      }
   }

   @Override
   public void hide() {
      super.hide();
      this.host.uiBinding.titleView.setText("<<<");
      if (this.layoutView != null) {
         this.host.activity.overlayLayout.removeView(this.layoutView);
      }

      this.host.activity.hideSystemUi(this.host.uiBinding);
      // Restores the camera, the selection and the render task captured in the constructor.
      this.host.uiBinding.setTargetCamera(this.camera);
      MeshEditOps.selectElementList(Scene.instance, this.items4, true);
      this.host.renderContext.activeTask = this.savedTask;
   }

   @Override
   public void show(BaseTouchHandler previous) {
      // layerIds is set before super.show so it is in place when the base show runs.
      this.layerIds = new int[]{270};
      super.show(previous);
      View editorView = ViewHelper.inflateInto(this.host.appContext, R.layout.activity_mechanic_select);
      this.layoutView = editorView;
      Button getButton = (Button)editorView.findViewById(R.id.btn_get);
      // Get and clear-all go through the shared listener classes with action code 2.
      getButton.setOnClickListener(new MenuActionListener(this, 2));
      Button clearAllButton = (Button)editorView.findViewById(R.id.btn_clearall);
      clearAllButton.setOnClickListener(new ClickDispatcher5(this, 2));
      this.host.activity.setViewVisible(33, false);
      this.host.uiBinding.titleView.setText("<<<<");
      // The button keeps its layout space.
      this.host.uiBinding.hideButton.setVisibility(View.INVISIBLE);
      RenderState.sceneScale = 1.0F;
      SceneRenderer.needsRedraw = true;
      SceneRenderer renderer = this.host.renderContext;
      renderer.activeTask = renderer.selectFrameTask;
      Mechanism obj1 = this.mechanic;
      // Repeats the selection and framing steps of onSelect for the preset mechanism, without
      // starting a background task.
      if (obj1 != null && obj1 != Mechanism.NOTHING) {
         Scene scene = Scene.instance;
         SoundManager.playSoundWithVolume(8, 1.1F);
         MeshEditOps.setAllSelected(scene, false, true);

         for (SceneObject2 obj : scene.objects) {
            if (obj.kind == obj1) {
               obj.selected = true;
               MeshEditOps.refreshElement(obj);
            }
         }

         FaceNormalRenderer.prepareAsync(scene);
         float[] elements = this.mechanic.getBounds(Scene.instance);
         if (elements[9] > 0.0F) {
            this.host.uiBinding.setTargetCamera(elements);
         } else {
            GeometryUtils.showResourceOnUi(this.host.appContext, R.string.thisitemdelete);
         }
      }
   }
}
