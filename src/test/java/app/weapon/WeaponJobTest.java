/*
 * Two Robolectric tests of weapons. The first runs an NPC's behavior update against the hero and
 * checks his health after each shot or swipe. The second builds weapons from the game database as
 * parameter 78 and the level's option flag change. Both tests touch statics, which tearDown clears
 * after each one.
 */
package app.weapon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import actor.Actor;
import actor.MainHero;
import app.behavior.FireState;
import app.files.DatabaseHolder;
import app.files.GameDatabase;
import app.files.OptionFlag;
import app.scene.Scene;

import com.solrifen.a3dmappro.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeaponJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    @Test
    public void anArmedNpcShootingTheHeroTakesItsShotPowerOffHisHealth() {
        MainHero hero = new MainHero();
        MainHero.instance = hero;
        Actor gunner = new Actor();
        gunner.viewDistance = 30f; // the shot's power
        // Mode 4 holds the FireState that fires the shot during the update.
        gunner.animations.modes[4] = new FireState();
        gunner.setEvent(0, 0L);
        gunner.setEvent(4, 0L);
        gunner.currentTarget = hero;
        gunner.behavior.update(gunner, gunner.animations, 30);
        assertEquals(70f, hero.health, 0.001f);

        // the next shot waits for the fire interval; a graze under 0.9 never counts
        gunner.behavior.update(gunner, gunner.animations, 30);
        hero.onSwipe(0.5f, true, 0f);
        assertEquals(70f, hero.health, 0.001f);
        // a lethal hit is dropped while no inactive control sprite exists
        hero.onSwipe(500f, true, 0f);
        assertEquals(70f, hero.health, 0.001f);
    }

    @Test
    public void theWeaponInHandComesFromParam78UnlessTheLevelForbidsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DatabaseHolder.initialize(new GameDatabase(RuntimeEnvironment.getApplication()));
        Scene level = new Scene("level");
        // With parameter 78 unset, create returns null, unlike the shared nullWeapon returned
        // below when the level forbids a chosen weapon.
        assertNull("no weapon chosen", Weapon.create(activity, level));

        // The inserted row's id comes back as a long, and the type code 33 reappears as typeCode.
        int id = (int) GameDatabase.insertOther(DatabaseHolder.getWritableDatabase(), "gun", 33);
        DatabaseHolder.release();
        DatabaseHolder.setParamInt(78, id);
        Weapon gun = Weapon.create(activity, level);
        assertEquals(33, gun.typeCode);
        assertEquals(id, gun.otherId);
        // Polls for at most 5 s, and the test goes on even if loaded never turns true.
        for (long end = System.currentTimeMillis() + 5000; !gun.loaded && System.currentTimeMillis() < end; ) {
            Thread.sleep(10); // its model loads from the otherfaces rows on its own thread
        }

        OptionFlag.setEnabled(level, id, false);
        assertSame(Weapon.nullWeapon, Weapon.create(activity, level));
    }
}
