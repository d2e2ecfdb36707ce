package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.files.DatabaseHolder;
import app.scene.Scene;

@RunWith(RobolectricTestRunner.class)
public class AdsPromoLinkTest {
    @After
    public void forgetProject() {
        Scene.instance = null;
        DatabaseHolder.instance = null;
        DatabaseHolder.helper = null;
    }

    @Test
    public void leavingForThePromoLinkDoesNotUnlockTheFullVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ActivityController<aMain> controller = Robolectric.buildActivity(aMain.class);
        aMain activity = controller.get();
        ConfigurationInfo gles = new ConfigurationInfo();
        gles.reqGlEsVersion = 0x30000;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles);
        controller.setup();
        for (long end = System.currentTimeMillis() + 20000; Scene.instance == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();

        activity.renderer.openTextState(R.string.only1adsforfullfunc, 37, null);
        activity.renderer.adsDialog.adView.findViewById(R.id.btn_yes).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
        controller.pause().stop();

        assertFalse(RenderTicker.isFullVersion(activity));
    }
}
