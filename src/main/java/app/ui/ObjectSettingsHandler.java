/*
 * Settings panel for one or more selected objects. show inflates the panel, gives each spinner and
 * button its listener, and calls bindObjects to fill the spinners from the list. hide restores the
 * panels, view 33 and the toolbar text that show changed, then starts the app's autosave. The
 * spinner listeners feed values back to the objects, for example through applyZToObjects.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.mechanism.Mechanism;
import app.mesh.RenderState;
import app.mesh3.ViewHelper;
import tasks.SceneRenderer;
import app.scene.SceneObject2;

import java.util.ArrayList;
import java.util.Iterator;

public final class ObjectSettingsHandler extends BaseTouchHandler {
   public View panelView = null;
   /**
    * Must hold at least one object: show and bindObjects read element 0, which throws on an empty
    * list.
    */
   public final ArrayList<SceneObject2> objects;

   public ObjectSettingsHandler(ModelScreen host, ArrayList<SceneObject2> objects) {
      super(host);
      this.objects = objects;
   }

   /**
    * Writes one value into every object's scaleFactor, so selecting 3 with three objects gives all
    * three a scaleFactor of 3.
    */
   public static void applyZToObjects(ObjectSettingsHandler handler, int value) {
      Iterator<SceneObject2> iterator = handler.objects.iterator();

      while (iterator.hasNext()) {
         iterator.next().scaleFactor = value;
      }

   }

   /** Shows the objects' values again after a spinner changed them. */
   public final void updateObjects(ArrayList<SceneObject2> list) {
      bindObjects(list);
   }

   /**
    * Spinners map to fields as follows: rendervisibleid to objectId, collisionid to scaleFactor,
    * stepsoundid to pickId2 and mechanicTypeid to the mechanism's type. The first object uses the
    * normal border and the true flag.
    */
   public final void bindObjects(ArrayList<SceneObject2> list) {
      SceneObject2 head = list.get(0);
      View panel = this.panelView;
      ViewHelper.selectSpinnerItemInView(panel, R.id.rendervisibleid, head.objectId, R.drawable.my_border1, true);
      ViewHelper.selectSpinnerItemInView(this.panelView, R.id.collisionid, head.scaleFactor, R.drawable.my_border1, true);
      ViewHelper.selectSpinnerItemInView(this.panelView, R.id.stepsoundid, head.pickId2, R.drawable.my_border1, true);
      Mechanism mechanism = head.kind;
      // An object with no Mechanism shows type 0.
      int type = mechanism == null ? 0 : mechanism.type;
      ViewHelper.selectSpinnerItemInView(this.panelView, R.id.mechanicTypeid, type, R.drawable.my_border1, true);

      // the other selected objects are marked with a red border
      for (int i = 1; i < list.size(); ++i) {
         SceneObject2 object = list.get(i);
         ViewHelper.selectSpinnerItemInView(this.panelView, R.id.rendervisibleid, object.objectId, R.drawable.my_border1_red, false);
         ViewHelper.selectSpinnerItemInView(this.panelView, R.id.collisionid, object.scaleFactor, R.drawable.my_border1_red, false);
         ViewHelper.selectSpinnerItemInView(this.panelView, R.id.stepsoundid, object.pickId2, R.drawable.my_border1_red, false);
         Mechanism objectMechanism = object.kind;
         int objectType = objectMechanism == null ? 0 : objectMechanism.type;
         ViewHelper.selectSpinnerItemInView(this.panelView, R.id.mechanicTypeid, objectType, R.drawable.my_border1_red, false);
      }

   }

   @Override
   public final void hide() {
      // super.hide hides layerIds; the lines below undo what show changed.
      super.hide();
      this.host.app.setViewVisible(33, true);
      this.host.uiBinding.topPanel.setVisibility(View.VISIBLE);
      this.host.uiBinding.bottomPanel.setVisibility(View.VISIBLE);
      this.host.uiBinding.toggleButton.setText("<<");
      View panel = this.panelView;
      if (panel != null) {
         this.host.app.overlayLayout.removeView(panel);
      }

      RenderState.timeScale = 1.0F;
      ModelScreen screen = this.host;
      screen.app.hideSystemUi(screen.uiBinding);
      aMain app = this.host.app;
      // Autosave starts as the last step of closing the panel.
      app.startAutoSave(app);
   }

   @Override
   public final void show(BaseTouchHandler previous) {
      // Reset before super.show so only view 270 is shown.
      this.layerIds = new int[]{270};
      super.show(previous);
      View view = ViewHelper.inflateInto(this.host.app, R.layout.activity_obj_setting);
      this.panelView = view;
      ((Spinner) view.findViewById(R.id.rendervisibleid)).setOnItemSelectedListener(new VisibilityItemSelectedListener(this, view));
      ((Spinner) view.findViewById(R.id.collisionid)).setOnItemSelectedListener(new CollisionSpinnerListener(this, view));
      ((Spinner) view.findViewById(R.id.stepsoundid)).setOnItemSelectedListener(new StepSoundSpinnerListener(this, view));
      ((Spinner) view.findViewById(R.id.mechanicTypeid)).setOnItemSelectedListener(new MechanicTypeSelectListener(this, view));
      ((Button) view.findViewById(R.id.mechanicSetting)).setOnClickListener(new MechanismSelectListener(this, view));
      view.findViewById(R.id.RenderOptions).setOnClickListener(new MultiActionClickListener(this, 8));
      TextView trackView = (TextView) this.panelView.findViewById(R.id.tv_audiotrack);
      // The audio track label shows only the first object's sound label.
      trackView.setText(this.objects.get(0).sound.label);
      trackView.setOnClickListener(new ObjectSelectListener(this, trackView));
      ((Button) this.panelView.findViewById(R.id.btn_audio_setting)).setOnClickListener(new ButtonClickHandler(this, 7));
      this.bindObjects(this.objects);
      this.host.uiBinding.toggleButton.setText("<<<");
      this.host.app.setViewVisible(33, false);
      // hide sets both panels back to VISIBLE.
      this.host.uiBinding.bottomPanel.setVisibility(View.INVISIBLE);
      this.host.uiBinding.topPanel.setVisibility(View.INVISIBLE);
      // Time runs at half speed while the panel is open; hide sets it back to 1.0.
      RenderState.timeScale = 0.5F;
      SceneRenderer.needsRedraw = false;
   }
}
