/*
 * Forwards a tap on a zip list row to the import screen's selectZipEntry with the row position,
 * then logs the position and id.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.solrifen.a3dmappro.activists.ActivityImportFile;

public final class ImportItemClickListener implements AdapterView.OnItemClickListener {
    private final ActivityImportFile activity;

    public ImportItemClickListener(ActivityImportFile activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        String str = ActivityImportFile.updateProjectName;
        activity.selectZipEntry(position);
        Log.i("onSelected", "setOnItemClickListener position=" + position + " id=" + id);
    }
}
