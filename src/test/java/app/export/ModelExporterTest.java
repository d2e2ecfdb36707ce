/*
 * Builds one-triangle objects and checks that ModelExporter.export refuses a selection whose faces
 * use different SceneMesh instances, returning an empty string and leaving no file behind.
 */
package app.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import app.mesh.SceneMesh;
import app.scene.Face;
import app.scene.SceneObject2;
import app.scene.Vertex;

@RunWith(RobolectricTestRunner.class)
public class ModelExporterTest {
    /**
     * Gives the object one face on the given material, with three vertices at the origin, (1,0,0)
     * and (0,1,0), each with normal +z.
     */
    private static SceneObject2 triangle(SceneMesh material) {
        SceneObject2 object = new SceneObject2();
        Face face = new Face(object, material);
        float[][] corners = {{0, 0, 0}, {1, 0, 0}, {0, 1, 0}};
        for (float[] corner : corners) {
            Vertex v = new Vertex(face);
            System.arraycopy(corner, 0, v.position, 0, 3);
            v.normal[2] = 1;
            face.dots.add(v);
        }
        object.faces.add(face);
        return object;
    }

    @Test
    public void selectionWithTwoMaterialsIsNotExported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<SceneObject2> selection = new ArrayList<>();
        // Two separately made SceneMesh objects count as two materials, even though both are new
        // and alike.
        selection.add(triangle(new SceneMesh()));
        selection.add(triangle(new SceneMesh()));
        File out = new File(activity.getFilesDir(), "two.glb");

        // The empty string is the result expected for a rejected export, and the output path must
        // stay absent.
        assertEquals("", ModelExporter.export(activity, selection, out.getPath()));
        assertTrue(!out.exists());
    }
}
