/*
 * Checks that a route made in the route editor and a node dragged onto the episode graph both
 * return after the app is paused, destroyed, cleared and launched again. The test records the
 * route's first joint transform and the class of the added node, then compares both with the
 * reloaded scene. RenderState's screen size is static, so it is set by hand for the test and
 * zeroed again in tearDown.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.files.DatabaseHolder;
import app.mesh.RenderState;
import app.nav.ActionScope;
import app.path.Bone;
import app.scene.Scene;

/** A route and an episode node made on their screens are in the project when the app starts again. */
@RunWith(RobolectricTestRunner.class)
public class RouteEpisodeReloadJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
        RenderState.screenWidth = 0; // as before the GL surface reports its size
        RenderState.screenHeight = 0;
    }

    private static void click(aMain activity, int id) {
        View b = new View(activity);
        b.setId(id);
        activity.glView.onClick(b);
    }

    @Test
    public void routeWithItsPointAndEpisodeNodeSurviveSaveAndTheNextStart() throws Exception {
        ActivityController<aMain> first = AppStart.launch(null);
        aMain activity = first.get();
        // the size the GL surface reports on a phone (onSurfaceChanged never runs here)
        RenderState.screenWidth = 1080;
        RenderState.screenHeight = 1920;
        click(activity, 565); // routes: Add, a name, Ok, then a point in the route editor
        ((RouteListScreen) activity.renderer.currentState).rootView.findViewById(R.id.btn_add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Patrol");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Ok on the name dialog moves the app to the route editor, and the wait stops the cast
        // below from reading the state before that switch.
        AppStart.waitFor(() -> activity.renderer.currentState instanceof RouteEditor);
        RouteEditor editor = (RouteEditor) activity.renderer.currentState;
        editor.editorView.findViewById(R.id.btn_add).performClick();
        // The transform is cloned so that later changes to the live joint cannot alter the
        // expected values.
        float[] point = editor.route.joints.get(0).transform.clone();

        click(activity, 146); // episode: a palette icon dragged onto the graph adds its node
        ActionScope episode = Scene.instance.groups.get(Scene.instance.episodeIndex);
        // The drop must add exactly one node to the episode's list.
        int nodes = episode.nodes.size() + 1;
        GridView palette = activity.findViewById(R.id.gr_addnew);
        View icon = palette.getAdapter().getView(0, null, palette);
        long t = SystemClock.uptimeMillis();
        // The down event reaches the icon and then the grid, followed by a move of 190 pixels to
        // the right and an up. The palette treats that gesture as a drop of the icon's node.
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 10, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 10, 0));
        assertEquals(nodes, episode.nodes.size());
        // The new node's class is kept so that the reload can be checked to bring back the same
        // kind of node.
        Class<?> node = episode.nodes.get(nodes - 1).getClass();

        String name = Scene.instance.sceneName;
        File saved = new File(activity.projectsDir() + name);
        first.pause(); // the app saves the project when it goes to the background
        // The wait ends only when the file has content, parameter 82 names this project and the
        // app is idle, so the next start opens this same project.
        AppStart.waitFor(() -> saved.length() > 8 && name.equals(DatabaseHolder.getParamString(82)) && AppStart.appIdle());
        first.stop().destroy();
        // With the statics cleared, what the second launch shows has to come from what was saved.
        AppStart.clearStatics();

        AppStart.launch(null);
        assertEquals(name, Scene.instance.sceneName);
        Bone route = null;
        // Looks for the route by name among ambientObjects, and if more than one matches the last
        // one wins.
        for (Bone b : Scene.instance.ambientObjects) {
            if ("Patrol".equals(b.name)) route = b;
        }
        assertNotNull(route);
        assertEquals(1, route.joints.size());
        // The 1e-4 tolerance allows for float rounding on the way through save and load.
        assertArrayEquals(point, route.joints.get(0).transform, 1e-4f);
        ActionScope reloaded = Scene.instance.groups.get(Scene.instance.episodeIndex);
        assertEquals(nodes, reloaded.nodes.size());
        assertEquals(node, reloaded.nodes.get(nodes - 1).getClass());
    }
}
