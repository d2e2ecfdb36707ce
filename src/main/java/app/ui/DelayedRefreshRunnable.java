/*
 * Runs later for a face editor callback: it first sets hard normals on the editor scene's faces,
 * then calls Vertex.applyObjects with the editor's generation and the index captured at
 * construction.
 */
package app.ui;

import app.scene.Vertex;
import app.tasks.MeshEditOps;

public final class DelayedRefreshRunnable implements Runnable {
    public final FaceEditorController.RefreshCallback outer;
    public final int index;

    @Override
    public final void run() {
        FaceEditorController.RefreshCallback callback = this.outer;
        int idx = this.index;
        MeshEditOps.setHardNormals(callback.editor.scene.faces);
        FaceEditorController editor = callback.editor;
        Vertex.applyObjects(editor.scene.faces, editor.generation, idx);
    }

    public DelayedRefreshRunnable(FaceEditorController.RefreshCallback callback, int index) {
        this.outer = callback;
        this.index = index;
    }
}
