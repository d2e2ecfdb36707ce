/*
 * Tests the full audio path for an object. Button 555 adds a cube, and 301 opens its settings. The
 * track row's music list Add button starts a picker (request 71). Its result, pointing at an mp3
 * in shared Downloads, is copied into audiolib, and Open assigns it to the cube's sound. On
 * AudioSettingPage, a drag on the volume button steps the gain, and a drag past full is refused.
 * The spinner property and statics are reset after each test.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import app.scene.Scene;
import app.scene.SceneObject2;

@RunWith(RobolectricTestRunner.class)
public class AudioSettingJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
        // Cleared so later tests get the default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static void click(aMain activity, int id) {
        View b = new View(activity);
        b.setId(id);
        activity.glView.onClick(b);
    }

    @Test
    public void objectAudioSettingsVolumeDragStepsTheGainAndStopsAtFull() throws Exception {
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // a spinner reports only a change, as on a phone
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's shared storage
        aMain activity = AppStart.launch(null).get();
        // The track's bytes come from the raw resource z_tuk0, so the file is not empty when it is
        // copied.
        File track = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "theme.mp3");
        track.getParentFile().mkdirs();
        try (InputStream in = activity.getResources().openRawResource(R.raw.z_tuk0); FileOutputStream out = new FileOutputStream(track)) {
            in.transferTo(out);
        }
        int objects = Scene.instance.objects.size();
        click(activity, 555); // a cube, left selected
        AppStart.waitFor(() -> Scene.instance.objects.size() > objects && AppStart.appIdle());
        // The new cube is expected at the old object count.
        SceneObject2 speaker = Scene.instance.objects.get(objects);
        // object settings: the track row, Add, the picked track (request 71), Open; then the audio settings
        click(activity, 301);
        ((ObjectSettingsHandler) activity.renderer.currentState).panelView.findViewById(R.id.tv_audiotrack).performClick();
        MusicListState music = (MusicListState) activity.renderer.currentState;
        music.view.findViewById(R.id.btn_add).performClick();
        ShadowActivity.IntentForResult picker;
        do {
            picker = shadowOf(activity).getNextStartedActivityForResult();
        } while (picker.requestCode != 71); // what the first start opened (help) is passed over
        // Answers the picker as if the user had chosen the track's file URI.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(track)));
        // The copy should land at audiolib/theme.mp3 under the app's files dir and should not be
        // empty.
        assertTrue(new File(activity.getFilesDir(), "audiolib/theme.mp3").length() > 0); // copied to the music library
        music.view.findViewById(R.id.btn_open).performClick();
        assertEquals("theme.mp3", speaker.sound.label);
        assertEquals("theme.mp3", ((TextView) ((ObjectSettingsHandler) activity.renderer.currentState).panelView.findViewById(R.id.tv_audiotrack)).getText().toString());
        ((ObjectSettingsHandler) activity.renderer.currentState).panelView.findViewById(R.id.btn_audio_setting).performClick();
        AudioSettingPage page = (AudioSettingPage) activity.renderer.currentState;
        // The gain starts at full, 1.
        assertEquals(1f, speaker.sound.gain, 0f);

        View volume = page.view.findViewById(R.id.btn_volume);
        long t = SystemClock.uptimeMillis();
        volume.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        volume.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 140, 100, 0));
        assertEquals(1f, speaker.sound.gain, 0f); // louder than full is refused
        // Worked number: going back from x 140 to x 100 is 40 px to the left, which takes the gain
        // from 1 to 0.99.
        volume.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
        assertEquals(0.99f, speaker.sound.gain, 1e-5f);
    }
}
