/*
 * Runs OBJ text through ObjParser.parseObj and then ObjParser.buildMesh, and checks the Scene that
 * comes out. The result should be one object with two faces. The triangle should keep three dots,
 * the quad should become six dots, and texture v values should be stored flipped.
 */
package app.mesh3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.solrifen.a3dmappro.AppStart;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.mesh.SceneMesh;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;

@RunWith(RobolectricTestRunner.class)
public class ObjParserTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    /**
     * Four corners of a unit square in the z = 0 plane, three texture coordinates and one normal.
     * Indices are 1-based. The quad's fourth corner reuses vt 3, so it gets the same uv as the
     * third corner.
     */
    private static final String OBJ = "v 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\n"
            + "vt 0 0\nvt 1 0\nvt 1 0.25\nvn 0 0 1\n"
            + "f 1/1/1 2/2/1 3/3/1\nf 1/1/1 2/2/1 3/3/1 4/3/1\n";

    @Test
    public void objTextBuildsItsFacesWithQuadsSplitAndVFlipped() throws Exception {
        Scene scene = ObjParser.buildMesh(null, SceneMesh.MAT_NULL,
                ObjParser.parseObj(OBJ.toCharArray(), new ArrayList<>(), null));
        assertEquals(1, scene.objects.size());
        SceneObject2 object = scene.objects.get(0);
        assertEquals(2, object.faces.size());
        Face triangle = object.faces.get(0);
        Face quad = object.faces.get(1);
        assertEquals(3, triangle.dots.size());
        // The triangle's third dot comes from index 3, which is v 1 1 0.
        assertArrayEquals(new float[]{1, 1, 0}, triangle.dots.get(2).position, 0f);
        // v is stored flipped: vt 1 0.25 becomes (1, 0.75).
        assertArrayEquals(new float[]{1, 0.75f}, triangle.dots.get(2).uv, 0f);
        // A quad is two triangles in one face: corners 0-1-2, then 2-3-0.
        assertEquals(6, quad.dots.size());
        // The quad's second triangle runs 2-3-0, so dot 4 is the fourth vertex (0,1,0) and dot 5
        // returns to the first vertex (0,0,0).
        assertArrayEquals(new float[]{0, 1, 0}, quad.dots.get(4).position, 0f);
        assertArrayEquals(new float[]{0, 0, 0}, quad.dots.get(5).position, 0f);
    }
}
