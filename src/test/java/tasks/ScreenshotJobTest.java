package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.nio.ByteBuffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.aMain;

import app.mesh.RenderState;
import app.scene.Scene;

/**
 * Job 23: back on the main screen saves a thumbnail of the scene. The GL thread cannot draw here, so
 * this test does its part the way SceneRenderer.onSurfaceChanged and the pass-2 frame do: it gives the
 * surface size, sees the requested pass, leaves the read pixels in RenderState.screenshotBuffer and sets
 * the pass back to 0.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class ScreenshotJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    @Test
    public void backOnTheMainScreenSavesTheSceneThumbnailFlippedAtAnEighthOfTheSurface() throws Exception {
        aMain activity = AppStart.launch(null).get();
        RenderState.screenWidth = 80; // onSurfaceChanged
        RenderState.screenHeight = 40;
        aMain.lastMillis -= 10001; // the last thumbnail is more than 10 s old
        View back = new View(activity);
        back.setId(270);
        activity.glView.onClick(back);

        AppStart.waitFor(() -> RenderState.renderPass == 2);
        assertEquals("no thumbnail pass was asked for", 2, RenderState.renderPass);
        ByteBuffer pixels = ByteBuffer.allocate(10 * 5 * 4);
        for (int i = 0; i < 10 * 5; i++) {
            byte c = (byte) (i < 10 ? 255 : 0);
            pixels.put(new byte[] {c, c, c, (byte) 255});
        }
        RenderState.screenshotBuffer = pixels; // GL's first row (the bottom of the screen) is white
        RenderState.renderPass = 0;
        AppStart.waitFor(AppStart::appIdle);

        File png = new File(activity.getFilesDir(), "screenshot/" + Scene.instance.sceneName + ".png");
        byte[] written = java.nio.file.Files.readAllBytes(png.toPath());
        Bitmap thumb = BitmapFactory.decodeByteArray(written, 0, written.length);
        assertEquals(10, thumb.getWidth());
        assertEquals(5, thumb.getHeight());
        assertEquals(Color.WHITE, thumb.getPixel(3, 4));
        assertEquals(Color.BLACK, thumb.getPixel(3, 0));
        assertNull(RenderState.screenshotBuffer);
    }
}
