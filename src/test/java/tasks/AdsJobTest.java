package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import app.files.DatabaseHolder;
import app.files.GameDatabase;
import app.ui.RenderTicker;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import com.yandex.mobile.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class AdsJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    @Test
    public void interstitialLoadsThenDismissesAndTheCallbackRuns() throws Exception {
        aMain activity = AppStart.launch(null).get();
        AtomicInteger ran = new AtomicInteger();
        activity.showAd(ran::incrementAndGet);
        assertTrue(activity.connecting.get());
        AppStart.waitFor(() -> ran.get() > 0);
        assertEquals(1, ran.get());
        assertFalse("loaded callback (ActionTask3 1) did not run", activity.connecting.get());

        // the rewarded ad never loads, so asking for it rewards nothing
        assertNull(activity.adInstance);
        activity.renderer.openTextState(R.string.only1adsforfullfunc, 37, null);
        activity.renderer.adsDialog.showRewardedAd();
        AppStart.waitFor(() -> true);
        assertFalse(RenderTicker.isFullVersion(activity));
    }

    @Test
    public void runAfterAdShowsAnAdOnTheThirdTenthAndNineteenthUseOfTheDay() throws Exception {
        aMain activity = AppStart.launch(null).get();
        ArrayList<Integer> adAt = new ArrayList<>();
        AtomicInteger ran = new AtomicInteger();
        for (int use = 0; use <= 20; use++) {
            InterstitialAd before = activity.interstitialAd;
            activity.glView.runAfterAd(ran::incrementAndGet);
            if (activity.interstitialAd != before) adAt.add(use);
            int expected = use + 1;
            AppStart.waitFor(() -> ran.get() == expected);
        }
        assertEquals(Arrays.asList(3, 10, 19), adAt);
        assertEquals(21, ran.get());
        // every use up to the 20th is logged for today; from then on none is
        Cursor c = DatabaseHolder.getWritableDatabase().rawQuery("select * from params where paramid = 999002 and pstring = ?", new String[]{GameDatabase.currentDate()});
        assertEquals(20, c.getCount());
        c.close();
        DatabaseHolder.release();
    }
}
