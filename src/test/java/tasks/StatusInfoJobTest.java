package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.scene.Scene;
import app.ui.ModelScreen;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class StatusInfoJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    private static void click(aMain activity, int id) {
        View b = new View(activity);
        b.setId(id);
        activity.glView.onClick(b);
    }

    /** The menu's export page shows the scene's counts; the GL thread's FPS tick shows fps and the last logged message. */
    @Test
    public void exportPageShowsTheCountsAndTheFpsTickTheLastMessage() throws Exception {
        aMain activity = AppStart.launch(null).get();
        ObjectSettingView v = activity.glView;
        click(activity, 270); // Back on the main screen opens the menu
        ((ModelScreen.MenuState) activity.renderer.currentState).menuView.findViewById(R.id.btn_ExportMenu).performClick();
        String counts = "objects=" + Scene.instance.objects.size() + ", ";
        AppStart.waitFor(() -> v.statusText.getText().toString().contains(counts));
        assertTrue(v.statusText.getText().toString(), v.statusText.getText().toString().startsWith("materials="));
        assertTrue(v.statusText.getText().toString().contains(counts));
        assertEquals(View.VISIBLE, v.infoText.getVisibility());

        click(activity, 270); // back to the menu
        click(activity, 270); // and to the main screen
        assertEquals(View.INVISIBLE, v.infoText.getVisibility());
        click(activity, 14); // round: logs its success
        v.renderer.countFps(); // the GL thread's frame counts it and posts the tick
        AppStart.waitFor(() -> "Round Success".contentEquals(v.statusText.getText()));
        assertEquals("Round Success", v.statusText.getText().toString());
        assertTrue(v.fpsText.getText().toString(), v.fpsText.getText().toString().startsWith("fps=0 phT="));
    }
}
