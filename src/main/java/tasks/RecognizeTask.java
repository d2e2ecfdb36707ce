/*
 * Runnable whose constructor fixes kind. The aMain form picks, from the renderer's current state,
 * which task gets value on the UI thread. The int-first form loads a weapon by model id on the
 * calling thread while a FadeInTask thread runs. Once the try finishes or an Exception is caught,
 * the weapon path clears Stage.isLoading and sets MainHero.weaponSwapOffset to 0.
 */
package tasks;

import android.app.Activity;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.geometry.GeometryUtils;
import app.scene.Scene;
import app.ui.ActorListScreen;
import app.ui.BaseTouchHandler;
import app.weapon.FadeInTask;
import app.weapon.Stage;
import app.weapon.Weapon;
import actor.MainHero;
import app.files.DatabaseHolder;

public final class RecognizeTask implements Runnable {
    public final int kind;
    public final int value;
    public final Activity activity;

    /**
     * Sets kind 1, the weapon-loading path; the other constructor sets kind 0.
     */
    public RecognizeTask(int value, Activity activity) {
        this.kind = 1;
        this.value = value;
        this.activity = activity;
    }
    public RecognizeTask(aMain activity, int value) {
        this.kind = 0;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                aMain mainActivity = (aMain) activity;
                int i = value;
                final BaseTouchHandler currentState = mainActivity.renderer.currentState;
                // A null state gives RenderRedrawTask, an ActorListScreen gives RotationTask, and
                // any other state gives ModelSwitchTask. The class is compared exactly, so a
                // subclass of ActorListScreen takes the ModelSwitchTask branch.
                if (currentState == null) {
                    mainActivity.runOnUiThread(new RenderRedrawTask(mainActivity, i));
                } else if (currentState.getClass() != ActorListScreen.class) {
                    mainActivity.runOnUiThread(new ModelSwitchTask(mainActivity, i));
                } else {
                    mainActivity.runOnUiThread(new RotationTask(mainActivity, i));
                }
                break;
            default:
                int modelId = value;
                final Activity activity1 = this.activity;
                // The fade thread starts before the model id is stored in parameter 78 and before
                // the weapon is created.
                final Thread thread = new Thread(FadeInTask.instance);
                thread.start();
                try {
                    DatabaseHolder.setParamInt(78, modelId);
                    final Weapon weapon = Weapon.create(activity1, Scene.buffering);
                    // A null weapon shows filenotfound and clears the loading flags without
                    // waiting for the fade thread.
                    if (weapon == null) {
                        GeometryUtils.showResourceOnUi(activity1, R.string.filenotfound);
                        Stage.isLoading = false;
                        MainHero.weaponSwapOffset = 0.0f;
                    } else {
                        // Waits at most 1000 ms for the fade thread before switching the current
                        // weapon.
                        thread.join(1000L);
                        Weapon.setCurrent(weapon);
                        // weaponSwapOffset drops by 0.03 every 30 ms until it is no longer positive.
                        // Starting from 1.0, that takes 34 steps, about 1 s. At least one step
                        // always runs.
                        do {
                            MainHero.weaponSwapOffset = (float) (MainHero.weaponSwapOffset - 0.03);
                            GeometryUtils.sleepMillis(30);
                        } while (MainHero.weaponSwapOffset > 0.0f);
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
                // Runs after success, after a null weapon or after a caught exception. It sets the
                // offset back to 0 even when the countdown stopped below it.
                Stage.isLoading = false;
                MainHero.weaponSwapOffset = 0.0f;
                break;
        }
    }
}
