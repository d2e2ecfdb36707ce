/*
 * Drives the effect screen and the weapon settings screen, reached by calling the renderer's
 * openDetailsState and openAxisState after play starts. One test flips the fog box and, with no
 * sun, sees a dialog instead of the sun shadow page. Another places a sun first and walks to that
 * page, back, and on to SSAO. The last picks the bundled example weapon from the list and checks
 * the database row it imported.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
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
import app.files.DatabaseHolder;
import app.scene.CollisionBody;
import app.scene.Scene;

/**
 * The two screens that ModelScreen's openDetailsState and openAxisState push, and the pages they open. No button
 * or listener calls those two (none did at the first commit either), so the tests call them in play.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class EffectAndWeaponSettingsJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics(); // also ends the play threads
        // The second test turns this JVM-wide property on; clearing it keeps later tests on the
        // default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static void click(aMain activity, int id) {
        View b = new View(activity);
        b.setId(id);
        activity.glView.onClick(b);
    }

    /** Both screens edit the play copy of the scene, so play starts first: select all, then the eye. */
    private static void startPlay(aMain activity) throws Exception {
        click(activity, 505);
        click(activity, 777);
        // Play counts as started once Scene.buffering and MainHero.instance exist and
        // CollisionBody.useCollision is off.
        AppStart.waitFor(() -> Scene.buffering != null && MainHero.instance != null && !CollisionBody.useCollision);
    }

    @Test
    public void effectScreenTogglesFogAndWithoutASunExplainsThatTheShadowPageNeedsOne() throws Exception {
        aMain activity = AppStart.launch(null).get();
        startPlay(activity);
        activity.renderer.openDetailsState();
        EffectSettingScreen effects = (EffectSettingScreen) activity.renderer.currentState;

        // The fog box works on the play copy, Scene.buffering, so its state is read before the
        // click and compared after it.
        boolean fog = Scene.buffering.pickState.enabled;
        effects.effectView.findViewById(R.id.ch_isFogOn).performClick();
        assertNotEquals(fog, Scene.buffering.pickState.enabled);

        activity.overlayLayout.findViewById(R.id.btn_sun_shadow_setting).performClick();
        // Without a sun the button shows a dialog, and the effect screen stays current.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertSame(effects, activity.renderer.currentState);
    }

    @Test
    public void withASunPlacedTheEffectScreenOpensTheSunShadowPageThenSsao() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // a spinner reports only a change
        aMain activity = AppStart.launch(null).get();
        LightSettingsJobTest.placeSun(activity); // 564, 403 and the light type "Sun"
        // 270 is Back; it leaves the light settings before play starts.
        click(activity, 270);
        startPlay(activity);
        activity.renderer.openDetailsState();
        EffectSettingScreen effects = (EffectSettingScreen) activity.renderer.currentState;

        activity.overlayLayout.findViewById(R.id.btn_sun_shadow_setting).performClick();
        assertTrue(activity.renderer.currentState instanceof SettingsPanel);
        click(activity, 270); // Back to the effect screen
        // Lets posted work run so that Back has taken effect.
        AppStart.waitFor(() -> true);
        assertSame(effects, activity.renderer.currentState);
        activity.overlayLayout.findViewById(R.id.btn_ssao).performClick();
        assertTrue(activity.renderer.currentState instanceof SsaoSettingsPage);
    }

    @Test
    public void weaponSettingsWithoutAWeaponOpenTheListAndComeBackWithTheChosenOne() throws Exception {
        aMain activity = AppStart.launch(null).get();
        startPlay(activity);
        activity.renderer.openAxisState();
        WeaponsFragment weapons = (WeaponsFragment) activity.renderer.currentState;
        // openAxisState opens the weapon list on top of the settings screen, which is kept as
        // previous to return to.
        assertTrue(weapons.previous instanceof WeaponSettingsScreen);

        weapons.rootView.findViewById(R.id.btn_example1).performClick();
        // The example button leaves the list once its weapon is imported and chosen.
        AppStart.waitFor(() -> activity.renderer.currentState != weapons);

        // the bundled example imported and chosen: six quads, two triangles each
        Cursor row = DatabaseHolder.openDatabase(activity).rawQuery("select othername, (select count(*) from otherfaces f where f.otherid = o.otherid) from others o where otherid = ?", new String[]{"" + DatabaseHolder.getParamInt(78, -1)});
        // The query reads the otherid stored in parameter 78 and counts its rows in otherfaces;
        // the cursor starts before its first row.
        row.moveToFirst();
        assertEquals("Example1", row.getString(0));
        assertEquals(12, row.getInt(1));
        row.close();
        WeaponSettingsScreen settings = (WeaponSettingsScreen) activity.renderer.currentState;
        // A null root means the screen came back without building the chosen weapon's view.
        assertNotNull("the chosen weapon's settings are not shown", settings.root);
        // From the weapon's settings, this button opens the list again.
        settings.root.findViewById(R.id.btn_startActivityWeapons).performClick();
        assertTrue(activity.renderer.currentState instanceof WeaponsFragment);
    }
}
