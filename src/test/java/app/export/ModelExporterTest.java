package app.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import app.gltf.GltfParser;
import app.mesh.SceneMesh;
import app.scene.Face;
import app.scene.SceneObject2;
import app.scene.Vertex;

@RunWith(RobolectricTestRunner.class)
public class ModelExporterTest {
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
    public void exportedGlbParsesBackWithMeshSkinAndAnimations() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SceneMesh material = new SceneMesh();
        ArrayList<SceneObject2> selection = new ArrayList<>();
        selection.add(triangle(material));
        File out = new File(activity.getFilesDir(), "actor.glb");

        assertEquals(out.getPath(), ModelExporter.export(activity, selection, out.getPath()));

        GltfParser parser = new GltfParser();
        parser.parse(Files.readAllBytes(out.toPath()));
        assertEquals(1, parser.meshes.size());
        assertEquals(3, parser.accessors.get(parser.meshes.get(0).primitives.get(0).positionAccessor).count);
        assertEquals(36, parser.readAccessorBytes(parser.meshes.get(0).primitives.get(0).positionAccessor).length);
        assertEquals("Use_Project3DM_MaterialID_" + material.createdTime, parser.materials.get(0).name);
        assertEquals(1, parser.skins.size());
        assertEquals(0, parser.skins.get(0).jointIndices[0]);
        assertEquals(8, parser.animations.size());
        assertEquals("attack", parser.animations.get(0).name);
        assertEquals("rotation", parser.animations.get(0).channels.get(1).target.path);
    }

    @Test
    public void selectionWithTwoMaterialsIsNotExported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<SceneObject2> selection = new ArrayList<>();
        selection.add(triangle(new SceneMesh()));
        selection.add(triangle(new SceneMesh()));
        File out = new File(activity.getFilesDir(), "two.glb");

        assertEquals("", ModelExporter.export(activity, selection, out.getPath()));
        assertTrue(!out.exists());
    }
}
