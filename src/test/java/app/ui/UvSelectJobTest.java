/*
 * Tests the texture screen that id 141 opens without a held target: Create cube and Create plane
 * each add an object whose UVs lie inside the screen's crop. The cube test first imports a shared
 * OBJ with its material and texture, so a material is current and every cube face must use it. The
 * helper follows the share path: files written to the cache, an ACTION_SEND_MULTIPLE intent to the
 * import activity, then the aMain that Import starts.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;
import com.solrifen.a3dmappro.activists.ActivityImportFile;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import app.mesh.RenderState;
import app.mesh.SceneMesh;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.scene.Vertex;

@RunWith(RobolectricTestRunner.class)
public class UvSelectJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    /**
     * An OBJ whose faces take a material by usemtl, shared with its .mtl and texture as a user shares them: the
     * import screen's Import starts aMain, which imports them while the app runs with its project.
     */
    private static aMain launchAfterASharedObjWithItsMaterial() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every permission the manifest requests is granted and external storage is mounted, so
        // the import is not stopped by a permission or storage check.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A first launch has aMain running with its project before the share arrives.
        AppStart.launch(null);
        ArrayList<Uri> files = new ArrayList<>();
        // The OBJ holds four vertices, one texture coordinate and a single quad face under usemtl
        // Wood. The mtl maps Wood to wood.png, whose content is just the three bytes of the text
        // png.
        String[][] texts = {{"box.obj", "mtllib box.mtl\no Box\nv 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 1\nvt 0 0\nusemtl Wood\nf 1/1 2/1 3/1 4/1\n"},
                {"box.mtl", "newmtl Wood\nmap_Kd wood.png\n"}, {"wood.png", "png"}};
        for (String[] text : texts) {
            File file = new File(app.getCacheDir(), text[0]);
            Files.write(file.toPath(), text[1].getBytes());
            files.add(Uri.fromFile(file));
        }
        // The file Uris from the cache go into EXTRA_STREAM, as a share of several files would
        // send them.
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        ActivityImportFile screen = Robolectric.buildActivity(ActivityImportFile.class, share.setClass(app, ActivityImportFile.class)).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) ; // what the running aMain started (help)
        screen.findViewById(R.id.btn_import).performClick();
        AppStart.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // Import starts aMain, and that started intent is launched as a new aMain so the import
        // runs in it.
        aMain activity = AppStart.launch(shadowOf(screen).getNextStartedActivity()).get();
        // Returns only once the main swipe state is current and RenderState.status is 0.
        AppStart.waitFor(() -> activity.renderer.currentState instanceof SwipeControlScene && RenderState.status == 0);
        return activity;
    }

    @Test
    public void textureButtonOpensTheTextureScreenAndCreateCubeAddsACubeInTheCurrentMaterialMappedToTheCrop() throws Exception {
        aMain activity = launchAfterASharedObjWithItsMaterial();
        View button = new View(activity);
        button.setId(141);
        activity.glView.onClick(button);
        UvSelectScreen screen = (UvSelectScreen) activity.renderer.currentState;
        // The current mesh is taken before the cube is made, and every cube face must refer to
        // this same object.
        SceneMesh material = activity.renderer.currentObject();
        int objects = Scene.instance.objects.size();

        screen.rootView.findViewById(R.id.createcube_btn).performClick();
        AppStart.waitFor(() -> Scene.instance.objects.size() > objects);

        // The cube is read as the last object, the one just added.
        SceneObject2 cube = Scene.instance.objects.get(Scene.instance.objects.size() - 1);
        assertFalse(cube.faces.isEmpty());
        for (Face face : cube.faces) {
            assertSame(material, face.context);
            for (Vertex dot : face.dots) {
                // Each UV must lie inside the crop rectangle, with its edges counted as inside.
                assertTrue(dot.uv[0] >= screen.cropX && dot.uv[0] <= screen.cropX + screen.cropWidth);
                assertTrue(dot.uv[1] >= screen.cropY && dot.uv[1] <= screen.cropY + screen.cropHeight);
            }
        }
    }

    @Test
    public void createPlaneAddsOneFaceMappedToTheCrop() throws Exception {
        aMain activity = AppStart.launch(null).get();
        View button = new View(activity);
        button.setId(141);
        activity.glView.onClick(button);
        UvSelectScreen screen = (UvSelectScreen) activity.renderer.currentState;
        int objects = Scene.instance.objects.size();

        screen.rootView.findViewById(R.id.createplane_btn).performClick();
        AppStart.waitFor(() -> Scene.instance.objects.size() > objects);

        assertEquals(objects + 1, Scene.instance.objects.size());
        SceneObject2 plane = Scene.instance.objects.get(objects);
        assertEquals(1, plane.faces.size());
        // The minimums start at 1 and the maximums at 0, so any UV in the range 0 to 1 replaces
        // them at the first vertex.
        float minU = 1, maxU = 0, minV = 1, maxV = 0;
        for (Vertex dot : plane.faces.get(0).dots) {
            minU = Math.min(minU, dot.uv[0]);
            maxU = Math.max(maxU, dot.uv[0]);
            minV = Math.min(minV, dot.uv[1]);
            maxV = Math.max(maxV, dot.uv[1]);
        }
        // the crop of a new screen: a tenth of the picture from its corner (setFloorQuad pulls the far edges in)
        assertEquals(screen.cropX, minU, 1e-6f);
        assertEquals(screen.cropY, minV, 1e-6f);
        // The far edges are compared with a wider tolerance of 0.001, unlike the near corner's
        // 1e-6.
        assertEquals(screen.cropX + screen.cropWidth, maxU, 0.001f);
        assertEquals(screen.cropY + screen.cropHeight, maxV, 0.001f);
        // A width strictly between 0 and 1 rules out both an empty crop and the whole picture.
        assertTrue(screen.cropWidth > 0 && screen.cropWidth < 1);
    }
}
