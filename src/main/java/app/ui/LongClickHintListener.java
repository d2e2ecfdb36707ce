package app.ui;

import android.view.View;

import com.solrifen.a3dmappro.aMain;

import app.files.DatabaseHolder;

// On long press pauses the scene and opens the text stored under parameter 110.
public final class LongClickHintListener implements View.OnLongClickListener {

    public final LibraryFragment host;

    public LongClickHintListener(LibraryFragment host) {
        this.host = host;
    }

    @Override
    public final boolean onLongClick(View v) {
        LibraryFragment host = this.host;
        // The scene is paused before the editor opens over it.
        host.pauseScene();
        String assetName = DatabaseHolder.getParamString(110);
        aMain.openFileEditor(host.host.activity, assetName, 2);
        // Returning true consumes the long press so no click follows.
        return true;
    }
}
