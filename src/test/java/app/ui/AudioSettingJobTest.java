package app.ui;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.scene.Scene;
import app.scene.SoundPlayer;
import app.scene.SceneObject2;

@RunWith(RobolectricTestRunner.class)
public class AudioSettingJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    @Test
    public void objectAudioSettingsVolumeDragStepsTheGainAndStopsAtFull() throws Exception {
        aMain activity = AppStart.launch(null).get();
        SceneObject2 speaker = new SceneObject2();
        speaker.selected = true;
        speaker.sound = new SoundPlayer(); // its own player, as choosing a track gives it (TextStatusCallback)
        Scene.instance.objects.add(speaker);
        View button = new View(activity);
        button.setId(301);
        activity.glView.onClick(button);
        ((ObjectSettingsHandler) activity.renderer.currentState).panelView.findViewById(R.id.btn_audio_setting).performClick();
        AudioSettingPage page = (AudioSettingPage) activity.renderer.currentState;
        assertEquals(1f, speaker.sound.gain, 0f);

        View volume = page.view.findViewById(R.id.btn_volume);
        long t = SystemClock.uptimeMillis();
        volume.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        volume.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 140, 100, 0));
        assertEquals(1f, speaker.sound.gain, 0f); // louder than full is refused
        volume.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
        assertEquals(0.99f, speaker.sound.gain, 1e-5f);
    }
}
