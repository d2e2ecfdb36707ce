package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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

import app.mesh.SceneMesh;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.ui.RouteListScreen;
import app.ui.WireEditor;

@RunWith(RobolectricTestRunner.class)
public class LevelObjectsJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    private static void click(aMain activity, int id) {
        View b = new View(activity);
        b.setId(id);
        activity.glView.onClick(b);
    }

    @Test
    public void gizmoLightRouteAndWireButtonsCreateTheirObjects() throws Exception {
        aMain activity = AppStart.launch(null).get();
        Scene scene = Scene.instance;
        int count = scene.objects.size();

        click(activity, 555); // physics cube
        AppStart.waitFor(() -> scene.objects.size() > count);
        SceneObject2 gizmo = scene.objects.get(count);
        assertSame(SceneMesh.PHYSIC_GIZMO, gizmo.faces.get(0).context);

        int lights = scene.faces.size();
        click(activity, 564); // light
        AppStart.waitFor(() -> scene.objects.size() > count + 1);
        assertEquals(3, scene.objects.get(count + 1).nameIndex);
        assertEquals(lights + 1, scene.faces.size());
        assertSame(scene.faces.get(lights), scene.objects.get(count + 1).light);

        click(activity, 565); // routes: the list, then "add" and Ok
        RouteListScreen routes = (RouteListScreen) activity.renderer.currentState;
        int bones = scene.ambientObjects.size();
        routes.rootView.findViewById(R.id.btn_add).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.waitFor(() -> scene.ambientObjects.size() > bones);
        assertEquals(bones + 1, scene.ambientObjects.size());
        assertTrue(scene.ambientObjects.get(bones).name.startsWith("Route_"));

        click(activity, 566); // wires
        assertTrue(activity.renderer.currentState instanceof WireEditor);
    }
}
