package app.files;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    /** The start loads the sound table on its own thread; a tap on an overlay button then plays the click sample. */
    @Test
    public void overlayButtonPlaysTheClickSoundLoadedAtStart() throws Exception {
        aMain activity = AppStart.launch(null).get();
        shadowOf(SoundManager.soundPool).clearPlayed(); // the start's own level switch clicked already
        View button = new View(activity);
        button.setId(562); // statistics
        activity.glView.onClick(button);
        assertTrue(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.z_tuk0));
    }
}
