package app.render;

import app.mesh.SceneMesh;

public class ShapeRenderer {
    public boolean locked;
    public boolean paused;
    public boolean visible;

    public ShapeRenderer() {
        this.paused = false;
        this.locked = false;
        this.visible = true;
    }

    public void draw(SceneMesh mesh, float[] matrix) {
        // Throws NullPointerException unless a subclass overrides it.
        throw null;
    }

    /** The texture screen's set-UV button hands its material and crop rectangle on through draw. */
    public final void rebindItemUvCoords(SceneMesh mesh, float[] rect) {
        draw(mesh, rect);
    }

    public void onStart() {
    }
}
