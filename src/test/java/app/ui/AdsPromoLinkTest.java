package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.aMain;

import app.scene.Scene;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsPromoLinkTest {
    @After
    public void forgetProject() {
        AppStart.clearStatics();
    }

    /** After the trial time the eye shows the ads message; its button leaves for the promo link, which unlocks nothing. */
    @Test
    public void leavingForThePromoLinkDoesNotUnlockTheFullVersion() throws Exception {
        ActivityController<aMain> controller = AppStart.launch(null);
        aMain activity = controller.get();
        activity.deadlineMillis = System.currentTimeMillis() - 1; // the trial time is over
        shadowOf(activity).getNextStartedActivity(); // the help screen the first start opens
        View eye = new View(activity);
        eye.setId(777);
        activity.glView.onClick(eye);
        assertSame(activity.renderer.adsDialog, activity.renderer.currentState);
        assertNull("play started", Scene.buffering);

        activity.renderer.adsDialog.adView.findViewById(R.id.btn_yes).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
        controller.pause().stop();

        assertFalse(RenderTicker.isFullVersion(activity));
    }
}
