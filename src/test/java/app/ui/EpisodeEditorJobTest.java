package app.ui;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import actor.MainHero;
import app.mesh.RenderState;
import app.nav.GraphNode;
import app.scene.CollisionBody;
import app.scene.Scene;

@RunWith(RobolectricTestRunner.class)
public class EpisodeEditorJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics(); // also ends the play threads
    }

    /** 146 opens the episode editor, on a phone-sized surface. */
    private static EpisodeEditor open(aMain activity) throws InterruptedException {
        // the size the GL surface reports on a phone (onSurfaceChanged never runs here)
        RenderState.screenWidth = 1080;
        RenderState.screenHeight = 1920;
        View button = new View(activity);
        button.setId(146);
        activity.glView.onClick(button);
        AppStart.waitFor(() -> true);
        return (EpisodeEditor) activity.renderer.currentState;
    }

    /** A drag of palette icon n out onto the graph adds that node. */
    private static void drag(aMain activity, int n) {
        GridView palette = activity.findViewById(R.id.gr_addnew);
        View icon = palette.getAdapter().getView(n, null, palette);
        long t = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 10, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 10, 0));
    }

    @Test
    public void heroSetValueDraggedOnItsButtonIsTheOnePlayApplies() throws Exception {
        aMain activity = AppStart.launch(null).get();
        EpisodeEditor editor = open(activity);
        drag(activity, 4); // node_hero_set
        long t = SystemClock.uptimeMillis();
        GraphNode node = editor.selectedNode;

        // three drags to the left on the node's value button: -3, a hit of 3 on the hero
        Button value = editor.episodeView.findViewById(R.id.btn_health_delta);
        value.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
        for (int i = 1; i <= 3; i++) {
            value.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, 400 - 30 * i, 100, 0));
        }
        assertEquals("-3", value.getText().toString());

        // play: select all, then the eye; the test then runs the node as the episode's Worker thread does
        activity.onBackPressed();
        View button = new View(activity);
        button.setId(505);
        activity.glView.onClick(button);
        button.setId(777);
        activity.glView.onClick(button);
        AppStart.waitFor(() -> Scene.buffering != null && MainHero.instance != null && !CollisionBody.useCollision);
        float health = MainHero.instance.health;
        node.select(activity, Scene.buffering);
        assertEquals(health - 3, MainHero.instance.health, 0.001f);
    }
}
