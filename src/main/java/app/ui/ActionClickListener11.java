/*
 * Routes a click to one of several UI actions chosen by kind, casting target to the screen or
 * dialog type that kind expects. Both values are fixed at construction, so one class can serve
 * many buttons. Kinds 0 to 4 dismiss a dialog, open a video chosen by locale, open a colour tone
 * panel, select a mechanism's actor, and toggle a route list. Any other kind turns on the face
 * editor's pipette.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import com.solrifen.a3dmappro.R;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.mechanism.Mechanism;
import app.mesh3.SceneRenderer;
import app.path.Bone;
import app.scene.Scene;

public final class ActionClickListener11 implements View.OnClickListener {


    @Override
        public void onClick (View v) {
            switch (kind) {
                // Listed first, but it is taken for every kind outside 0 to 4. The stored button
                // and pull direction are kept only while touch slot A or C holds a touch and a
                // button is already stored; otherwise the first colour image button and colorC
                // become the pipette's target.
                default :
                    FaceEditorController page1 = (FaceEditorController)target;
                    if((page1.touchSlotA.id <= -1 && page1.touchSlotC.id <= -1) || (SceneRenderer.instance.button == null)) {
                        SceneRenderer.instance.button = (ImageButton)page1.rootView.findViewById(R.id.btn_imageColor1);
                        SceneRenderer.instance.pullDir = SceneRenderer.instance.colorC;
                    }
                    page1.setPipetteMode(true);
                    return;
                case 0:
                    Dialog d = (Dialog)target;
                    d.dismiss();
                return;

                case 1:
                    WeaponsFragment frag = (WeaponsFragment)target;
                    String url = "https://youtu.be/bkxYOTqKxoQ";
                    if (GeometryUtils.isRussianLocale()) {
                        url = "https://youtu.be/uX_PUjj_omE";
                    }

                    // The video is opened through an ACTION_VIEW intent started from the host's
                    // application context.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    frag.host.appContext.startActivity(intent);



                    return;

                case 2:
                    MaterialSettingsPage page = (MaterialSettingsPage)target;
                    SoundManager.playSound(8);
                    // Nothing opens when lightGroups is null or empty, but the sound plays either
                    // way. The push holds the lock on host, so it cannot interleave with other
                    // blocks that lock the same object.
                    if((page.lightGroups != null)&& (page.lightGroups.size() > 0)) {
                        synchronized (page.host) {
                            page.host.pushState(new ColorTonePanel(page.host, page.lightGroups), true);
                        }
                    }

                    return;

                case 3:
                    MechanicSettings settings = (MechanicSettings) target;
                    Mechanism setting = settings.setting;
                    // Type 8 gets its actor from createShadowMesh on every click. A null result
                    // ends the handler before selectObject, so nothing is selected.
                    if (setting.type == 8) {
                        setting.actor = Scene.instance.createShadowMesh(setting);

                        if (settings.setting.actor == null) {
                            return;
                        }
                    }

                    settings.host.selectObject(setting.actor, setting);
                    return;


                case 4:
                    RouteListScreen routePanel = (RouteListScreen)target;
                    // Flips list visibility, then looks up the row of the bone selected among the
                    // scene's ambient objects.
                    routePanel.setListVisible(!routePanel.listVisible);
                    routePanel.findRouteRow(routePanel.listView, Bone.getSelectedBone(Scene.instance.ambientObjects));
            }
        }

        /**
         * Chooses the branch in onClick, and so the type that target is cast to.
         */
        public final int kind;

        /**
         * Must match kind: Dialog for 0, WeaponsFragment for 1, MaterialSettingsPage for 2,
         * MechanicSettings for 3, RouteListScreen for 4, FaceEditorController otherwise. A
         * mismatch throws ClassCastException when the click arrives.
         */
        public final Object target;

        public ActionClickListener11 (Object target, int kind) {
            this.kind = kind;
            this.target = target;
        }
    }
