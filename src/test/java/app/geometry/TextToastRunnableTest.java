package app.geometry;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Toast;

import com.solrifen.a3dmappro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextToastRunnableTest {
    @Test
    public void showsLinkedStringAsToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new TextToastRunnable(activity, activity.getString(R.string.app_name), Toast.LENGTH_SHORT).run();
        assertEquals("3D Map", ShadowToast.getTextOfLatestToast());
    }
}
