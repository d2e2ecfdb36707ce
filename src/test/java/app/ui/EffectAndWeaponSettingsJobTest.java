package app.ui;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import actor.MainHero;
import app.scene.CollisionBody;
import app.scene.Light;
import app.scene.Scene;

/** The two screens that ModelScreen's openDetailsState and openAxisState push, and the pages they open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class EffectAndWeaponSettingsJobTest {
    @After
    public void tearDown() {
        CollisionBody.tickDelay = 0; // ends the play threads
        Scene.buffering = null;
        MainHero.instance = null;
        AppStart.clearStatics();
    }

    /** Both screens edit the play copy of the scene, so play starts first: select all, then the eye. */
    private static aMain startPlay() throws Exception {
        aMain activity = AppStart.launch(null).get();
        View button = new View(activity);
        button.setId(505);
        activity.glView.onClick(button);
        button.setId(777);
        activity.glView.onClick(button);
        AppStart.waitFor(() -> Scene.buffering != null && MainHero.instance != null && !CollisionBody.useCollision);
        return activity;
    }

    @Test
    public void effectScreenTogglesFogAndOpensShadowOnlyWithASunThenSsao() throws Exception {
        aMain activity = startPlay();
        activity.renderer.openDetailsState();
        EffectSettingScreen effects = (EffectSettingScreen) activity.renderer.currentState;

        boolean fog = Scene.buffering.pickState.enabled;
        effects.effectView.findViewById(R.id.ch_isFogOn).performClick();
        assertNotEquals(fog, Scene.buffering.pickState.enabled);

        // no sun placed yet: a dialog explains it and the shadow page stays closed
        activity.overlayLayout.findViewById(R.id.btn_sun_shadow_setting).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertSame(effects, activity.renderer.currentState);

        Scene.instance.sunState.displayHolder = new Light();
        activity.overlayLayout.findViewById(R.id.btn_sun_shadow_setting).performClick();
        assertTrue(activity.renderer.currentState instanceof SettingsPanel);

        activity.renderer.currentState.pauseScene();
        AppStart.waitFor(() -> true);
        assertSame(effects, activity.renderer.currentState);
        activity.overlayLayout.findViewById(R.id.btn_ssao).performClick();
        assertTrue(activity.renderer.currentState instanceof SsaoSettingsPage);
    }

    @Test
    public void weaponSettingsWithoutAWeaponOpenTheListAndComeBackWithTheChosenOne() throws Exception {
        aMain activity = startPlay();
        activity.renderer.openAxisState();
        WeaponsFragment weapons = (WeaponsFragment) activity.renderer.currentState;
        assertTrue(weapons.previous instanceof WeaponSettingsScreen);

        weapons.rootView.findViewById(R.id.btn_example1).performClick();
        AppStart.waitFor(() -> activity.renderer.currentState != weapons);

        WeaponSettingsScreen settings = (WeaponSettingsScreen) activity.renderer.currentState;
        assertNotNull("the chosen weapon's settings are not shown", settings.root);
        settings.root.findViewById(R.id.btn_startActivityWeapons).performClick();
        assertTrue(activity.renderer.currentState instanceof WeaponsFragment);
    }
}
