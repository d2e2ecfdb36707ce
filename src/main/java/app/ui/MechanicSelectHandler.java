/*
 * Touch mode for picking the objects a Mechanism acts on. The constructor saves the camera, the
 * renderer's active task and the current selection. show inflates a panel, switches the renderer
 * to its select-frame task, selects the bodies of the mechanism's trigger and frames them.
 * onSelect toggles the object under the pointer and frames it; hide removes the panel and restores
 * the saved camera, selection and task.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

import com.solrifen.a3dmappro.R;

import app.files.Style;
import app.geometry.GeometryUtils;
import app.listeners.RenameClickListener;
import app.listeners.ShareClickListener;
import app.mechanism.Mechanism;
import app.mesh.RenderState;
import app.mesh3.ViewHelper;
import tasks.SceneRenderer;
import app.scene.ModelState;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.tasks.EditMode;
import app.tasks.MeshEditOps;
import graphics.render.Renderer;

import java.util.ArrayList;

public final class MechanicSelectHandler extends SelectionMode {
   /**
    * Stays null until show inflates the panel, which is why hide checks it before removing.
    */
   public View panelView = null;
   public final Mechanism target;
   public final int selectMode;
   public final Style savedCamera;
   public final Renderer savedViewMode;
   public final ArrayList<SceneObject2> selectedObjects;

   public MechanicSelectHandler(ModelScreen host, Mechanism target) {
      super(host);
      this.target = target;
      // Set to 0 by the only constructor, so the light check in onSelect and the trigger lookup in
      // show always run.
      this.selectMode = 0;
      this.savedCamera = Style.copy(RenderState.cameraTransform);
      this.savedViewMode = host.renderContext.activeTask;
      this.selectedObjects = MeshEditOps.getSelectedElements(Scene.instance);
   }

   @Override
   public final void onSelect() {
      // Works only on whole objects; while elements are being edited, the user is asked to select
      // an object first.
      if (EditMode.isEditingElements()) {
         GeometryUtils.showResourceOnUi(this.host.app, R.string.pleaseselectobjfirst);
         return;
      }

      // An id of 0 or less means nothing was hit.
      int id = this.host.pickAtPointer();
      if (id > 0) {
         SceneObject2 object = MeshEditOps.findElementById(Scene.instance, id);
         if (object == null) {
            return;
         }

         // In mode 0 only objects that carry a light can be picked.
         if (this.selectMode == 0 && object.light == null) {
            GeometryUtils.showResourceOnUi(this.host.app, R.string.pleaseselectLightfirst);
            return;
         }

         MeshEditOps.toggleElementById(Scene.instance, id, 1);
         // The status line shows "Obj=" followed by the object's pick id.
         this.host.app.startBackgroundTask(androidx.activity.result.a_2.a("Obj=").append(object.pickId).toString());
         float[] bounds = object.getBounds(Scene.instance);
         this.host.uiBinding.setTargetCamera(bounds);
      }
   }

   @Override
   public final void hide() {
      // super.hide hides layerIds first; the rest puts back what show and the constructor
      // captured.
      super.hide();
      this.host.uiBinding.toggleButton.setText("<<<");
      View panel = this.panelView;
      if (panel != null) {
         this.host.app.overlayLayout.removeView(panel);
      }

      ModelScreen screen = this.host;
      screen.app.hideSystemUi(screen.uiBinding);
      this.host.uiBinding.setTargetCamera(this.savedCamera);
      MeshEditOps.selectElementList(Scene.instance, this.selectedObjects, true);
      this.host.renderContext.activeTask = this.savedViewMode;
   }

   @Override
   public final void show(BaseTouchHandler previous) {
      // Reset before super.show so only view 270 is shown.
      this.layerIds = new int[]{270};
      super.show(previous);
      View view = ViewHelper.inflateInto(this.host.app, R.layout.activity_mechanic_select);
      this.panelView = view;
      ((Button) view.findViewById(R.id.btn_clearall)).setOnClickListener(new RenameClickListener(this, 4));
      ((Button) view.findViewById(R.id.btn_get)).setOnClickListener(new ShareClickListener(this, 5));
      this.host.app.setViewVisible(33, false);
      this.host.uiBinding.toggleButton.setText("<<<<");
      this.host.uiBinding.topPanel.setVisibility(View.INVISIBLE);
      RenderState.timeScale = 1.0F;
      SceneRenderer.needsRedraw = true;
      SceneRenderer renderer = this.host.renderContext;
      // Rendering uses the select-frame task until hide restores savedViewMode.
      renderer.activeTask = renderer.selectFrameTask;
      // Stays empty unless the mechanism has a trigger; in that case list refers to trigger.bodies
      // itself.
      ArrayList<SceneObject2> list = new ArrayList<>();
      if (this.selectMode == 0) {
         ModelState trigger = this.target.trigger;
         if (trigger != null) {
            list = trigger.bodies;
         }
      }

      // Clears every selection first so that only the trigger's bodies end up selected. When
      // boundsOf returns null, the camera is left where it is.
      MeshEditOps.setAllSelected(Scene.instance, false, true);
      if (list.size() > 0) {
         MeshEditOps.selectElementList(Scene.instance, list, true);
         float[] bounds = SceneObject2.boundsOf(list);
         if (bounds != null) {
            this.host.uiBinding.setTargetCamera(bounds);
         }
      }

   }
}
