/*
 * Checks the renderer's task slots as screens change. After launch no task is active and only the
 * overlay draws. Button 141 installs a UvSelectRenderer as the active task. Back must then clear
 * both activeTask and fallbackTask.
 */
package tasks;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import graphics.render.UvSelectRenderer;

@RunWith(RobolectricTestRunner.class)
public class EditorFrameJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    @Test
    public void afterTheFirstProjectTheEditorFrameDrawsAndAScreenThatSwapsItGivesItBack() throws Exception {
        aMain activity = AppStart.launch(null).get();
        SceneRenderer renderer = activity.glView.renderer;
        assertNull("the renderer still draws only the overlay", renderer.activeTask);

        View button = new View(activity);
        button.setId(141); // the texture screen draws with its own task
        activity.glView.onClick(button);
        assertTrue(renderer.activeTask instanceof UvSelectRenderer);

        // Leaving the texture screen must give the frame back rather than leave its task or a
        // saved fallback in place.
        activity.onBackPressed();
        assertNull(renderer.activeTask);
        assertNull(renderer.fallbackTask);
    }
}
