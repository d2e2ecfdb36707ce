/*
 * On a long press, asks the import screen to unzip the held item's image URI, as a string, in the
 * background. It always consumes the event.
 */
package app.listeners;

import android.view.View;

import com.solrifen.a3dmappro.activists.ActivityImportFile;

import app.geometry.ModelInfo;

public final class ImportItemLongClickListener implements View.OnLongClickListener {
    private final ActivityImportFile activity;
    private final ModelInfo item;

    public ImportItemLongClickListener(ActivityImportFile activity, ModelInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        String str = ActivityImportFile.updateProjectName;
        // item is fixed at construction, so the URI used is the one the item held when the
        // listener was created.
        activity.unzipInBackground(item.imageUri.toString());
        return true;
    }
}
