/*
 * On every layout pass, copies the grid view's left and top position, relative to its parent, into
 * the editor's gridLeft and gridTop, so the editor holds the grid's latest offset.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;

public final class GridOffsetListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final EpisodeEditor owner;
    public final GridView gridView;

    @Override
    public final void onGlobalLayout() {
        EpisodeEditor editor = owner;
        View grid = gridView;
        editor.gridLeft = grid.getLeft();
        editor.gridTop = grid.getTop();
    }

    public GridOffsetListener(EpisodeEditor editor, GridView grid) {
        owner = editor;
        gridView = grid;
    }
}
