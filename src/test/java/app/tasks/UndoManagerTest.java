package app.tasks;

import static org.junit.Assert.assertSame;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.mesh.SceneMesh;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;

@RunWith(RobolectricTestRunner.class)
public class UndoManagerTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    @Test
    public void undoRestoresTheMaterialAnEditChangedAndRedoReappliesIt() {
        Scene scene = new Scene("undo");
        Scene.instance = scene;
        SceneMesh stone = SceneMesh.createAndRegister(scene, "stone", "-2");
        SceneMesh wood = SceneMesh.createAndRegister(scene, "wood", "-3");
        SceneObject2 object = new SceneObject2();
        Face face = new Face(object, stone);
        object.faces.add(face);
        object.selected = true;
        scene.objects.add(object);
        aMain activity = Robolectric.buildActivity(aMain.class).get();

        MeshEditOps.setMaterialOnFaces(scene, wood);
        assertSame(wood, face.context);
        UndoManager.undo(activity);
        assertSame(stone, face.context);
        UndoManager.redo(activity);
        assertSame(wood, face.context);
    }
}
