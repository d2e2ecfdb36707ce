/*
 * Robolectric test in landscape of the help screen, reached two ways. The first start of aMain
 * opens ActivityHelp with request 4; its example button finishes with result 112, and aMain then
 * replaces Scene.instance with an Example_ scene. Id 270 leads to the menu, whose help button
 * starts request 4 again, and Close returns RESULT_CANCELED, which leaves the scene unchanged.
 */
package com.solrifen.a3dmappro.activists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.scene.Scene;
import app.ui.ModelScreen;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class HelpScreenJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    @Test
    public void helpOpensAtFirstStartAndFromTheMenuAndItsExampleButtonLoadsTheExample() throws Exception {
        aMain activity = AppStart.launch(null).get();
        // the first start opens help for request 4 once the example is in
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ActivityHelp.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(4, asked.requestCode);

        ActivityHelp help = Robolectric.buildActivity(ActivityHelp.class, asked.intent).setup().get();
        // The key help text must mention rotating the camera.
        assertTrue(((TextView) help.findViewById(R.id.tv_key)).getText().toString().contains("rotate camera"));
        help.findViewById(R.id.btn_example2).performClick();
        assertTrue(help.isFinishing());
        // Result code 112 is what aMain treats as a request to load the example.
        assertEquals(112, shadowOf(help).getResultCode());

        Scene before = Scene.instance;
        shadowOf(activity).receiveResult(asked.intent, 112, null);
        // Loading the example swaps Scene.instance, so the test waits for a different object, not
        // for a changed name.
        AppStart.waitFor(() -> Scene.instance != before && AppStart.appIdle());
        assertNotSame(before, Scene.instance);
        assertTrue(Scene.instance.sceneName.startsWith("Example_"));

        // back on the main screen opens the menu; its help button opens help again
        View back = new View(activity);
        back.setId(270);
        activity.glView.onClick(back);
        ((ModelScreen.MenuState) activity.renderer.currentState).menuView.findViewById(R.id.btn_help_menu).performClick();
        asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ActivityHelp.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(4, asked.requestCode);

        // Close returns no result, and the open project stays
        help = Robolectric.buildActivity(ActivityHelp.class, asked.intent).setup().get();
        help.findViewById(R.id.btn_close).performClick();
        assertTrue(help.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(help).getResultCode());
        Scene example = Scene.instance;
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        AppStart.waitFor(AppStart::appIdle);
        // A cancelled result must not load anything, so the same scene object stays.
        assertSame(example, Scene.instance);
    }
}
