/*
 * Saves a small Scene and loads it back: one material, one object and one triangle face with three
 * vertices. SceneFileCodec.buildSaveBlocks produces the blocks and aMain.writeChunks writes them
 * into the activity's files dir. SceneFileCodec.loadScene then reads the file through a
 * DataInputStream. The test compares material, object, face and vertex fields.
 */
package app.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solrifen.a3dmappro.aMain;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.mesh.SceneMesh;

@RunWith(RobolectricTestRunner.class)
public class SceneFileCodecTest {
    @Test
    public void savedSceneLoadsBackTheSame() throws Exception {
        // setup() runs the full start-up, so getFilesDir has a real directory to write into.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Scene scene = new Scene("round.3dm");
        SceneMesh material = new SceneMesh();
        material.visible = true;
        // Nonzero values in different fields make a dropped or swapped field show up after
        // loading.
        material.position[0] = 0.5f;
        scene.materials.add(material);
        SceneObject2 object = new SceneObject2();
        object.position[1] = 2.0f;
        scene.objects.add(object);
        Face face = new Face(object, material);
        // A negative value checks that the sign survives the round trip.
        face.normalMode = -1;
        object.faces.add(face);
        // Each corner's x is also written as its u, so the order of vertices can be checked
        // through the uv values too.
        float[][] corners = {{0, 0, 0}, {1, 0, 0}, {0, 1, 0}};
        for (float[] corner : corners) {
            Vertex dot = new Vertex(face);
            System.arraycopy(corner, 0, dot.position, 0, 3);
            dot.uv[0] = corner[0];
            dot.normal[2] = 1.0f;
            face.dots.add(dot);
        }

        File file = new File(activity.getFilesDir(), scene.sceneName);
        assertTrue(aMain.writeChunks(activity, file, SceneFileCodec.buildSaveBlocks(scene, activity)));
        Scene loaded;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            loaded = SceneFileCodec.loadScene(scene.sceneName, activity, in, true);
        }

        assertEquals(1, loaded.materials.size());
        assertEquals(0.5f, loaded.materials.get(0).position[0], 0.0f);
        assertEquals(1, loaded.objects.size());
        SceneObject2 loadedObject = loaded.objects.get(0);
        assertEquals(2.0f, loadedObject.position[1], 0.0f);
        assertEquals(1, loadedObject.faces.size());
        Face loadedFace = loadedObject.faces.get(0);
        // assertSame requires the face to point at the loaded material object itself, not at an
        // equal copy.
        assertSame(loaded.materials.get(0), loadedFace.context);
        assertEquals(-1, loadedFace.normalMode);
        assertEquals(3, loadedFace.dots.size());
        for (int i = 0; i < 3; i++) {
            Vertex dot = loadedFace.dots.get(i);
            assertArrayEquals(corners[i], dot.position, 0.0f);
            assertEquals(corners[i][0], dot.uv[0], 0.0f);
            assertEquals(1.0f, dot.normal[2], 0.0f);
        }
    }
}
