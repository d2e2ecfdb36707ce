package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.mesh.RenderState;

/**
 * Job 23: the thumbnail handshake. The GL thread cannot draw here, so this test does its part the way
 * SceneRenderer.updateCamera does for pass 2: it sees the requested pass, leaves the read pixels in
 * RenderState.screenshotBuffer and sets the pass back to 0.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotJobTest {
    @Test
    public void thumbnailPassIsReadBackFlippedIntoAnEighthSizePng() throws Exception {
        RenderState.screenWidth = 80;
        RenderState.screenHeight = 40;
        Thread glThread = new Thread(() -> {
            while (RenderState.renderPass != 2) Thread.onSpinWait();
            ByteBuffer pixels = ByteBuffer.allocate(10 * 5 * 4);
            for (int i = 0; i < 10 * 5; i++) {
                byte c = (byte) (i < 10 ? 255 : 0);
                pixels.put(new byte[] {c, c, c, (byte) 255});
            }
            RenderState.screenshotBuffer = pixels; // GL's first row (the bottom of the screen) is white
            RenderState.renderPass = 0;
        });
        glThread.setDaemon(true);
        glThread.start();
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "thumb.png");

        assertSame(png, MainHelper.takeScreenshot(RuntimeEnvironment.getApplication(), png, 2));
        glThread.join(1000);
        byte[] written = java.nio.file.Files.readAllBytes(png.toPath());
        Bitmap thumb = BitmapFactory.decodeByteArray(written, 0, written.length);
        assertEquals(10, thumb.getWidth());
        assertEquals(5, thumb.getHeight());
        assertEquals(Color.WHITE, thumb.getPixel(3, 4));
        assertEquals(Color.BLACK, thumb.getPixel(3, 0));
        assertNull(RenderState.screenshotBuffer);
    }
}
