package app.material;

import java.util.ArrayList;

import app.mesh.SceneMesh;
import app.scene.Face;
import app.scene.SceneObject2;

/**
 * The one scene material a glb export binds to. Its name carries the material's createdTime, which
 * OrganismRenderer.load matches to bind the project material again when the actor is imported.
 */
public final class MaterialMatcher {
    public static final MaterialMatcher UNMATCHED = new MaterialMatcher("");
    public final String name;

    public MaterialMatcher(String name) {
        this.name = name;
    }

    /** The material shared by every face of the entities, or UNMATCHED when there are several or none. */
    public static MaterialMatcher match(ArrayList<SceneObject2> entities) {
        SceneMesh found = null;
        for (SceneObject2 entity : entities) {
            for (Face face : entity.faces) {
                if (found == null) {
                    found = face.context;
                } else if (face.context != found) {
                    return UNMATCHED;
                }
            }
        }
        return found == null ? UNMATCHED : new MaterialMatcher("Use_Project3DM_MaterialID_" + found.createdTime);
    }
}
