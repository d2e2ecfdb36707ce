/*
 * Runnable acting on ObjImporter's fragment. It first hides the progress views. If the fragment
 * has loaded, it opens options for the object id read from parameter 78, and when lastIndex is 1
 * it also inserts an aim row for that id with fixed position, scale, angle and projection values.
 * If the fragment has not loaded, it reloads the list at 0.
 */
package app.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.files.DatabaseHolder;

// Hides the progress views, then opens options and inserts a default aim row, or reloads the list.
public final class InsertAimRecordTask implements Runnable {

    public final WeaponsFragment.ObjImporter host;

    public InsertAimRecordTask(WeaponsFragment.ObjImporter host) {
        this.host = host;
    }

    @Override
    public final void run() {
        WeaponsFragment.ObjImporter host = this.host;
        if (!host.fragment.host.activity.isFinishing()) {
            View viewProgress = host.fragment.progressText;
            // The bar is hidden only when the text view exists, and neither view is touched while
            // the activity is finishing.
            if (viewProgress != null) {
                viewProgress.setVisibility(View.INVISIBLE);
                host.fragment.progressBar.setVisibility(View.INVISIBLE);
            }
        }

        if (host.fragment.loaded) {
            int selectedObject = DatabaseHolder.getParamInt(78, -2488888);
            host.fragment.openOptions(selectedObject);

            if (host.fragment.lastIndex == 1) {
                // The database is opened just for this insert and handed back through
                // DatabaseHolder.release() right after it.
                SQLiteDatabase db = DatabaseHolder.openDatabase(host.fragment.host.activity);
                ContentValues insVal = new ContentValues();
                insVal.put("otherid", selectedObject);
                insVal.put("typeid", 1);
                insVal.put("objX", -0.296f);
                insVal.put("objY", -0.14872508f);
                insVal.put("objZ", 0.0f);
                insVal.put("scaleXYZ", 2.07999f);
                insVal.put("angleX", 0);
                insVal.put("angleY", 0);
                insVal.put("angleZ", 0);
                insVal.put("perspective", 0.008945f);
                insVal.put("zoom", 0.00040439577f);
                insVal.put("near", 0.15747026f);
                db.insert("aim", null, insVal);
                DatabaseHolder.release();
            }
        } else if (!host.fragment.host.activity.isFinishing()) {
            host.fragment.reloadList(0);
        }
    }
}
