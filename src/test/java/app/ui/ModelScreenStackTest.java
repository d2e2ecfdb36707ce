package app.ui;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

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
public class ModelScreenStackTest {
    // the app keeps its project and database in statics; later tests start without them
    @After
    public void forgetProject() {
        Scene.instance = null;
        DatabaseHolder.instance = null;
        DatabaseHolder.helper = null;
    }

    @Test
    public void statisticsButtonPushesItsScreenAndBackPopsToTheMainState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ActivityController<aMain> controller = Robolectric.buildActivity(aMain.class);
        aMain activity = controller.get();
        ConfigurationInfo gles = new ConfigurationInfo();
        gles.reqGlEsVersion = 0x30000;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles);
        controller.setup();
        // the first project is created on a worker thread
        for (long end = System.currentTimeMillis() + 20000; Scene.instance == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        ModelScreen screen = activity.renderer;
        screen.showMainState();
        View button = new View(activity);

        button.setId(562);
        activity.glView.onClick(button);
        assertTrue(screen.currentState instanceof StatisticsState);
        assertSame(screen.mainScreenState, screen.currentState.previous);

        button.setId(270);
        activity.glView.onClick(button);
        assertSame(screen.mainScreenState, screen.currentState);
    }
}
