/*
 * Handles long presses in two ways chosen by the mode, and both consume the event. Mode 0 shows
 * file info for the import screen's launch intent. Any other mode sets the episode editor's shared
 * scale divider to 10, recomputes its step and refreshes the view.
 */
package app.listeners;

import android.view.View;

import com.solrifen.a3dmappro.activists.ActivityImportFile;

import app.mesh.RenderState;
import app.ui.EpisodeEditor;

public final class DispatchLongClickListener implements View.OnLongClickListener {
    private final int mode;
    private final Object target;

    public DispatchLongClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.mode) {
            case 0: {
                ActivityImportFile importFile = (ActivityImportFile) this.target;
                importFile.showFileInfo(importFile.launchIntent);
                return true;
            }
            default: {
                EpisodeEditor episodeEditor = (EpisodeEditor) this.target;
                EpisodeEditor.scaleDivider = 10;
                // The divider is static, so every editor sees 10 afterwards. For example, a
                // maxValue of 1000 gives a step of 100.
                episodeEditor.step = RenderState.maxValue / EpisodeEditor.scaleDivider;
                episodeEditor.updateView();
                return true;
            }
        }
    }
}
