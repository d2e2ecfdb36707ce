/*
 * Checks when an interstitial is shown by seeding today's play count straight into the params
 * table and then starting plays through the view's click handler. A different object in
 * interstitialAd after a play counts as an ad shown, and the same object counts as none. The
 * helpers read and write rows with paramid 999002 dated by GameDatabase.currentDate(), releasing
 * the database holder after each use. Between plays the activity is paused and resumed so the
 * running play ends before the next one starts.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.database.Cursor;
import android.view.View;

import app.files.DatabaseHolder;
import app.files.GameDatabase;
import app.scene.CollisionBody;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.aMain;

import com.yandex.mobile.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The eye (777, no finger held) plays; when 3, 10 or 19 plays are recorded today, an interstitial shows first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class AdsJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    /** Plays recorded today, as ActionTask3 records each one. */
    private static int playsToday() {
        // Each play is one row, so the cursor's row count for today's date is the number of plays
        // recorded today.
        Cursor c = DatabaseHolder.getWritableDatabase().rawQuery("select * from params where paramid = 999002 and pstring = ?", new String[]{GameDatabase.currentDate()});
        int n = c.getCount();
        c.close();
        DatabaseHolder.release();
        return n;
    }

    private static void recordPlays(int n) {
        for (int i = 0; i < n; i++) {
            // Writes rows the same way a recorded play does, so the next play sees n more plays
            // today without running them.
            DatabaseHolder.getWritableDatabase().execSQL("insert into params (paramid, pstring) values (999002, ?)", new Object[]{GameDatabase.currentDate()});
        }
        DatabaseHolder.release();
    }

    /** Select all (505), then the eye (777); returns once the play threads run. */
    private static void play(aMain activity) throws InterruptedException {
        View b = new View(activity);
        b.setId(505);
        activity.glView.onClick(b);
        b.setId(777);
        activity.glView.onClick(b);
        // A play is taken as started once collision is switched off.
        AppStart.waitFor(() -> !CollisionBody.useCollision);
    }

    @Test
    public void anAdShowsBeforePlayOnceThreePlaysAreRecordedTodayAndPlaysPastTwentyAreNotRecorded() throws Exception {
        ActivityController<aMain> controller = AppStart.launch(null);
        aMain activity = controller.get();
        // Worked count: 2 seeded rows plus this play make 3, but the ad is judged before the play
        // is recorded, so none shows yet.
        recordPlays(2);
        InterstitialAd before = activity.interstitialAd;
        play(activity);
        assertSame("no ad after two plays today", before, activity.interstitialAd);
        assertEquals(3, playsToday());
        controller.pause().resume(); // leaving the app ends play

        before = activity.interstitialAd;
        // Three plays are now on record, so an ad shows first, and the play makes 4.
        play(activity);
        assertNotSame("an ad after three plays today", before, activity.interstitialAd);
        assertEquals(4, playsToday());
        controller.pause().resume();

        // Trace: 4 + 16 = 20 rows, and 20 is not 3, 10 or 19, so no ad shows. The count stays at
        // 20 because a play past twenty is not recorded.
        recordPlays(16);
        before = activity.interstitialAd;
        play(activity);
        assertSame(before, activity.interstitialAd);
        assertEquals(20, playsToday());
    }
}
