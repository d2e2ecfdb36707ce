package app.ui;

/**
 * Runs after an undo or redo of a face editor change (kind 0: the extrude's face replacement):
 * the faces the editor holds were swapped, so it reloads its selection.
 */
public final class FaceEditorCallback implements Runnable {
    public final FaceEditor editor;
    public final int kind;

    public FaceEditorCallback(FaceEditor editor, int kind) {
        this.editor = editor;
        this.kind = kind;
    }

    @Override
    public final void run() {
        editor.loadSelection();
    }
}
