package app.ads;

import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;

/**
 * Scene-wide settings saved with the project, and the clean-up run after a project is read.
 */
public final class FieldModifier {
    public static boolean useColor;
    public static float lightPower = 1.0f;

    /**
     * Removes objects that have no faces; returns a note of how many, or null when none.
     */
    public static String clearEmptyObjects(Scene scene) {
        int removed = 0;
        for (int i = scene.objects.size() - 1; i >= 0; i--) {
            if (scene.objects.get(i).faces.isEmpty()) {
                scene.objects.remove(i);
                removed++;
            }
        }
        return removed == 0 ? null : "Empty objects removed: " + removed;
    }

    /**
     * Files before 1234568 keep no normal mode per face: each face goes back to automatic and
     * takes soft or hard from its stored dot normals.
     */
    public static void resetFaces(Scene scene) {
        for (SceneObject2 object : scene.objects) {
            for (Face face : object.faces) {
                face.normalMode = 0;
                face.updateNormalMode();
            }
        }
    }

    /**
     * Files before 1234569 keep no face centres: each face centre is taken from its dots.
     */
    public static void adjustPlanes(Scene scene) {
        for (SceneObject2 object : scene.objects) {
            for (Face face : object.faces) {
                System.arraycopy(face.getCenter(), 0, face.position, 0, 3);
            }
        }
    }
}
