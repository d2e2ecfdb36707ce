package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.nio.ByteBuffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.aMain;

import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.scene.Scene;

/** 528 with the companion store app installed: the saved project and a screenshot go to the store's import screen. */
@RunWith(RobolectricTestRunner.class)
public class NetStoreSendJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
        RenderState.screenWidth = 0; // as before the GL surface reports its size
        RenderState.screenHeight = 0;
    }

    @Test
    public void storeButtonSendsTheProjectAndAScreenshotToTheInstalledStore() throws Exception {
        aMain activity = AppStart.launch(null).get();
        ComponentName store = new ComponentName("com.portable3d.net_store", "com.portable3d.net_store.ActivityImportFile");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store); // the store app is installed
        while (shadowOf(activity).getNextStartedActivity() != null) ; // what the start opened (help)
        // the GL thread's part of the screenshot sent along: it sees pass 1, leaves the frame's pixels (an
        // 8 x 4 surface) in screenshotBuffer and ends the pass, as SceneRenderer does
        RenderState.screenWidth = 8;
        RenderState.screenHeight = 4;
        Thread gl = new Thread(() -> {
            for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; GeometryUtils.sleepMillis(5)) {
                if (RenderState.renderPass == 1) {
                    RenderState.screenshotBuffer = ByteBuffer.allocate(8 * 4 * 4);
                    RenderState.renderPass = 0;
                    return;
                }
            }
        }, "GLThread");
        gl.setDaemon(true);
        gl.start();
        String base = (Scene.instance.sceneName + "         ").substring(0, 9).trim();

        View b = new View(activity);
        b.setId(528);
        activity.glView.onClick(b);
        AppStart.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null && AppStart.appIdle());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(store, sent.getComponent());
        assertEquals(base, sent.getStringExtra("filenamebase"));
        assertEquals(Scene.instance.sceneName, sent.getStringExtra("filenameoriginal"));
        Uri project = Uri.parse(sent.getStringExtra("uristr3dm"));
        assertEquals("com.solrifen.a3dmappro.fileprovider", project.getAuthority());
        assertTrue(project.getPath(), project.getPath().endsWith("/exportselected/" + base));
        assertTrue(new File(activity.getFilesDir(), "exportselected/" + base).length() > 8);
        assertTrue(sent.getStringExtra("uristrScreen").endsWith("/tmp/ss.png"));
        assertTrue(new File(activity.getFilesDir(), "tmp/ss.png").exists());
    }
}
