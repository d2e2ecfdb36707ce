/*
 * Handles button clicks for several screens, choosing the action by the integer mode given at
 * construction. The target object is cast to the type that mode expects, so a mismatched pair
 * throws ClassCastException on click. Modes 0 to 6 each do one action: dismiss a dialog, cycle an
 * actor's weaponId, count ads-off presses, apply weapon settings, reverse face normals, render on
 * the current scene, or set a rope pipette tool. Any other mode runs a menu close flow, which may
 * show an ad first.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import actor.Actor;
import tasks.ActionTask3;
import app.files.SoundManager;
import app.scene.Scene;
import app.mesh3.RopeEditor;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ((Dialog) this.target).dismiss();
                return;
            case 1: {
                ActorListScreen ms = (ActorListScreen) this.target;
                SoundManager.playSoundWithVolume(8, 0.7f);
                Actor actor = ms.target;
                // A value between steps moves up to the next step: 100 passes the >= 90 test and
                // becomes 180. A value of 270 or more wraps to 0, and so does any negative value.
                short wi1 = actor.weaponId;
                // steps through 0, 90, 180 and 270
                if (wi1 >= 270) {
                    actor.weaponId = 0;
                } else if (wi1 >= 180) {
                    actor.weaponId = 270;
                } else if (wi1 >= 90) {
                    actor.weaponId = 180;
                } else if (wi1 >= 0) {
                    actor.weaponId = 90;
                } else if (wi1 < 0) {
                    actor.weaponId = 0;
                }
                Button button = (Button) view;
                // The new weaponId, read here through ms.actor, goes with the clicked button to a
                // helper.
                com.yandex.mobile.ads.exo.video.e_2.a(androidx.activity.result.a_2.a(""), ms.actor.weaponId, button);
                return;
            }
            case 2: {
                AdsDialogController ms2 = (AdsDialogController) this.target;
                SoundManager.playSound(8);
                // Only counts presses. AdsDialogController.pauseScene acts when the count is
                // exactly 9.
                ms2.clickCount++;
                return;
            }
            case 3: {
                WeaponSettingsScreen settingsScreen = (WeaponSettingsScreen) this.target;
                settingsScreen.applySettings();
                // Requests a redraw so the applied settings show at once.
                settingsScreen.host.uiBinding.requestRender();
                return;
            }
            case 4: {
                FaceEditor faceEditor = (FaceEditor) this.target;
                SoundManager.playSound(6);
                faceEditor.reverseNormals();
                return;
            }
            case 5: {
                LightSettingsScreen lightsScreen = (LightSettingsScreen) this.target;
                ModelScreen modelScreen = lightsScreen.host;
                Scene scene = Scene.instance;
                modelScreen.startRenderObject(scene);
                return;
            }
            case 6: {
                WireEditor wireEditor = (WireEditor) this.target;
                wireEditor.setPipetteTarget(RopeEditor.instance.removeTool);
                return;
            }
            default: {
                ModelScreen.MenuState MSbuilder = (ModelScreen.MenuState) this.target;
                ModelScreen MSMS = MSbuilder.host;
                ModelScreen modelButton = MSbuilder.host;
                // When ads should show, an ad runs first with an ActionTask3 for this menu state.
                // Otherwise a version that is not full gets an ads-only message, and the full
                // version closes the app.
                if (AdsDialogController.shouldShowAds(modelButton.main)) {
                    MSMS.main.showAd(new ActionTask3(MSbuilder, 6));
                } else if (!RenderTicker.isFullVersion(MSMS.main)) {
                    MSMS.settingsView.showOnlyAdsMessage(MSMS.main);
                } else {
                    MSMS.main.closeApp();
                }
                return;
            }
        }
    }

    /**
     * string is the mode switched on in onClick, and obj must be the type that mode casts to.
     */
    public ActionClickListener(Object obj, int string) {
        super();
        this.mode = string;
        this.target = obj;
    }
}
