package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.solrifen.a3dmappro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundJobTest {
    @Test
    public void initLoadsTheSoundTablesAndPlaySoundPlaysTheSlotsSample() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SoundManager.builtinSounds.clear();
        SoundManager.init(context);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && (SoundManager.builtinSounds.size() < 17 || SoundManager.builtinSounds.get(16).name == null); ) {
            Thread.sleep(20);
        }
        int[] ids = SoundManager.soundIds;
        assertNotEquals(0, ids[8]);
        assertNotEquals(0, ids[10]); // the default weapon shot
        assertEquals("slot 7 shares slot 3's sample", ids[3], ids[7]);
        assertEquals(5, SoundManager.indexedSets[1][6]); // ground footsteps are quieter
        assertNotEquals(0, SoundManager.randomSets[0][0]); // pain
        assertEquals(context.getString(R.string.alarm6), SoundManager.builtinSounds.get(16).name);
        assertTrue(SoundManager.builtinSounds.get(1).slot0.id > 0); // metal door opens with a sound

        SoundManager.playSound(8);
        assertTrue(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.z_tuk0));
        SoundManager.playSound(99); // a slot past the table is only logged
    }
}
