package app.scene;

import java.util.ArrayList;

/**
 * selectedIndex starts at -1, before any valid body index.
 */
public final class ModelState {
    public boolean active = true;
    public ArrayList<SceneObject2> bodies = new ArrayList<>();
    public int selectedIndex = -1;
    /** Position in the scene list while the scene is saved. */
    public int index;

    public ModelState() {
    }
}
