package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.mesh.RenderState;
import game.action.TargetAction;
import app.nav.ActionScope;
import app.scene.Scene;

@RunWith(RobolectricTestRunner.class)
public class EpisodeEditorJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    @Test
    public void episodeButtonOpensTheEditorAndDraggingAPaletteIconAddsThatNode() throws Exception {
        aMain activity = AppStart.launch(null).get();
        // the size the GL surface reports on a phone (onSurfaceChanged never runs here)
        RenderState.screenWidth = 1080;
        RenderState.screenHeight = 1920;
        View button = new View(activity);
        button.setId(146);
        activity.glView.onClick(button);
        AppStart.waitFor(() -> true);
        EpisodeEditor editor = (EpisodeEditor) activity.renderer.currentState;
        ActionScope episode = Scene.instance.groups.get(Scene.instance.episodeIndex);
        assertSame(episode, editor.episodeData);
        int before = episode.nodes.size();

        GridView palette = activity.findViewById(R.id.gr_addnew);
        View icon = palette.getAdapter().getView(0, null, palette); // node_mm_event
        long t = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 10, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 10, 0));

        assertEquals(before + 1, episode.nodes.size());
        assertEquals(TargetAction.class, episode.nodes.get(before).getClass());
    }
}
