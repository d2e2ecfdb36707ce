/*
 * Runnable dispatching on kind. 0 saves a PNG screenshot named after the scene into the app's
 * files directory, and 1 reloads a FaceEditor's selection and resets its transform. 2 clears a
 * WireEditor's pipette target, 3 colors the scene renderer's button from float components, and the
 * default hands target to kh0.f.
 */
package tasks;

import android.graphics.Color;

import com.yandex.mobile.ads.impl.kh0;

import java.io.File;
import java.util.Objects;

import app.geometry.GeometryUtils;
import app.scene.Scene;
import app.ui.FaceEditor;
import app.ui.WireEditor;

public final class ScreenshotTask implements Runnable {
    public final int kind;
    public final Object target;

    public ScreenshotTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                final SceneRenderer sceneRenderer = (SceneRenderer) target;
                Objects.requireNonNull(sceneRenderer);
                try {
                    // mkdirs creates the screenshot folder when it is missing. The file is named
                    // Scene.instance.sceneName plus ".png", so a scene with the same name saves to
                    // the same file.
                    final String screenshotDir = sceneRenderer.hostActivity.getFilesDir() + "/screenshot";
                    new File(screenshotDir).mkdirs();
                    final File file = new File(screenshotDir + "/" + Scene.instance.sceneName + ".png");
                    // Waits 100 ms before takeScreenshot is called.
                    GeometryUtils.sleepMillis(100);
                    MainHelper.takeScreenshot(sceneRenderer.hostActivity, file, 2);
                }
                catch (Exception ex) {
                    // Failures go to p_2.b with a text prefix and are not rethrown.
                    androidx.recyclerview.widget.p_2.b(ex, androidx.activity.result.a_2.a("Error antistop"));
                }
                break;
            case 1:
                final FaceEditor faceEditor = (FaceEditor) target;
                final int editMode = FaceEditor.editMode;
                faceEditor.loadSelection();
                faceEditor.resetTransform();
                break;
            case 2:
                ((WireEditor) target).setPipetteTarget(null);
                break;
            case 3:
                // toColorInts must return at least three values, used as red, green and blue.
                final int[] colorInts = GeometryUtils.toColorInts((float[]) target);
                app.mesh3.SceneRenderer.instance.button.setBackgroundColor(Color.rgb(colorInts[0], colorInts[1], colorInts[2]));
                break;
            default:
                kh0.f((kh0) target);
                break;
        }
    }
}
