package app.ui;

import app.scene.Vertex;
import app.tasks.MeshEditOps;

/**
 * Deferred refresh of normals on the object editor's faces, using the index captured at creation.
 */
public final class DelayedRefreshRunnable implements Runnable {
    public final ObjectEditor.RefreshCallback outer;
    public final int index;

    @Override
    public final void run() {
        ObjectEditor.RefreshCallback callback = this.outer;
        int idx = this.index;
        // All faces get hard normals first. After that, normals around the selected vertices are
        // updated with the stored index.
        MeshEditOps.setHardNormals(callback.editor.scene.faces);
        ObjectEditor editor = callback.editor;
        Vertex.updateNormals(editor.scene.faces, editor.selectedVertices, idx);
    }

    public DelayedRefreshRunnable(ObjectEditor.RefreshCallback callback, int index) {
        this.outer = callback;
        this.index = index;
    }
}
