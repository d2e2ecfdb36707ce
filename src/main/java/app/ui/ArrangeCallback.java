/*
 * Deferred action that, when handled with a touch index, passes the stored screen position (x, y,
 * z = 0), the editor, its app context and the callback to onTap on the rope editor's active tool.
 */
package app.ui;

import app.mesh3.RopeEditor;
import app.render.EmptyRunnable;

/** 以 (x, y) 位置把选中的索引交给 RopeEditor 当前工具处理 */
public final class ArrangeCallback extends EmptyRunnable {
    public final WireEditor editor;
    public final int x;
    public final int y;
    public final Runnable callback;

    public ArrangeCallback(WireEditor editor, int x, int y, Runnable callback) {
        super();
        this.editor = editor;
        this.x = x;
        this.y = y;
        this.callback = callback;
    }

    @Override
    public final void handle(int touchIndex) {
        // The active tool is looked up only when handle runs, so a tool switch after construction
        // changes which tool receives the tap.
        RopeEditor.instance.activeTool.onTap(editor.host.appContext, editor, touchIndex, new float[]{x, y, 0.0F}, callback);
    }
}
