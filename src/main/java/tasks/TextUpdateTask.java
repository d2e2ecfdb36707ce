/*
 * Runnable that, for kind 0, sets an aMain's info text to a given string. Any other kind walks a
 * Scene's shapes and has each of their six slots load files from the app's useraudio folder for
 * the given activity.
 */
package tasks;

import android.app.Activity;
import android.util.Log;
import android.widget.TextView;

import com.solrifen.a3dmappro.aMain;

import java.util.Objects;

import app.scene.Scene;
import worktable.WorktableInfo;

public final class TextUpdateTask implements Runnable {
    public final int kind;
    public final Object activity;
    public final Object text;

    public TextUpdateTask(Object activity, Object text, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                aMain activity1 = (aMain) this.activity;
                String s = (String) this.text;

                int i = aMain.operationCount;
                Objects.requireNonNull(activity1);
                try {

                    // Skipped while the activity is finishing. A null glView throws here, and the
                    // catch turns that into a log line.
                    if (!activity1.isFinishing()) {
                        TextView iTV2 = activity1.glView.infoText;
                        if (iTV2 != null) {
                            iTV2.setText(s);
                        }
                    }
                } catch (Exception e) {
                    Log.e("MY_ERROR", " survWT.iTV2 = null");
                }
                break;
            default:
                Scene scene = (Scene) activity;
                Activity hostActivity = (Activity) text;
                // Shapes are handled in iteration order; an empty collection loads nothing.
                for (WorktableInfo workTable : scene.shapes) {
                    // A null entry throws NullPointerException and stops the remaining shapes from
                    // loading.
                    Objects.requireNonNull(workTable);
                    // The path ends with a slash and is rebuilt for each shape; all six slots get
                    // the same one.
                    String audioDir = hostActivity.getFilesDir() + "/useraudio/";
                    workTable.slot0.loadFiles(hostActivity, audioDir);
                    workTable.slot1.loadFiles(hostActivity, audioDir);
                    workTable.slot2.loadFiles(hostActivity, audioDir);
                    workTable.slot3.loadFiles(hostActivity, audioDir);
                    workTable.slot4.loadFiles(hostActivity, audioDir);
                    workTable.slot5.loadFiles(hostActivity, audioDir);
                }
                break;
        }
    }
}
