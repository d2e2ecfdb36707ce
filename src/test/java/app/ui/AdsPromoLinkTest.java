package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.aMain;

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

    @Test
    public void leavingForThePromoLinkDoesNotUnlockTheFullVersion() throws Exception {
        ActivityController<aMain> controller = AppStart.launch(null);
        aMain activity = controller.get();

        activity.renderer.openTextState(R.string.only1adsforfullfunc, 37, null);
        activity.renderer.adsDialog.adView.findViewById(R.id.btn_yes).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
        controller.pause().stop();

        assertFalse(RenderTicker.isFullVersion(activity));
    }
}
