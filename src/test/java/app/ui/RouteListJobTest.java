package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.path.Bone;
import app.scene.Scene;

@RunWith(RobolectricTestRunner.class)
public class RouteListJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    @Test
    public void routesButtonAddsANamedRouteAndItsEditorAddsAPoint() throws Exception {
        aMain activity = AppStart.launch(null).get();
        View button = new View(activity);
        button.setId(565);
        activity.glView.onClick(button);
        AppStart.waitFor(() -> true);
        RouteListScreen list = (RouteListScreen) activity.renderer.currentState;

        list.rootView.findViewById(R.id.btn_add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.waitFor(() -> true);
        assertTrue(activity.renderer.currentState instanceof RouteEditor);
        RouteEditor editor = (RouteEditor) activity.renderer.currentState;
        Bone route = editor.route;
        assertTrue(Scene.instance.ambientObjects.contains(route));
        assertTrue(route.name.startsWith("Route_"));

        editor.editorView.findViewById(R.id.btn_add).performClick();
        assertEquals(1, route.joints.size());
    }
}
