/*
 * Runs one of three jobs picked by the mode, with target, data and extra cast as each job expects.
 * Mode 0 reads a text file into one string and posts it to the UI thread along with a view. Mode 1
 * appends imported names as rows to the import log list, scrolls to the end, clears the busy flag
 * and reports the import. Any other mode passes its three values to an ad library routine.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.solrifen.a3dmappro.activists.ActivityImportFile;
import com.yandex.mobile.ads.base.model.BiddingSettings;
import com.yandex.mobile.ads.impl.ug1;

import java.util.ArrayList;
import java.util.HashMap;

import actor.Actor;
import app.files.FileUtils;
import app.geometry.GeometryUtils;
import app.ui.ImportLogScreen;

public final class DispatchRunnable implements Runnable {
    private final int mode;
    private final Object target;
    private final Object data;
    private final Object extra;

    public DispatchRunnable(Object target, Object data, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                Activity activity = (ActivityImportFile) this.target;
                String path = (String) this.data;
                View view = (View) this.extra;
                String projectName = ActivityImportFile.updateProjectName;
                StringBuilder builder = new StringBuilder();
                try {
                    // Lines are joined with no separator. A read error is shown, and whatever text
                    // was read before it is still posted.
                    for (String line : FileUtils.readTextLines(activity, path).labels) {
                        builder.append(line);
                    }
                } catch (Exception e) {
                    GeometryUtils.logAndShowOnUi(activity, e.toString());
                }
                String text = builder.toString();
                // The text and view go to the UI thread, where the view can be updated.
                activity.runOnUiThread(new androidx.emoji2.text.e_2(activity, text, view, 2));
                return;
            }
            case 1: {
                ImportLogScreen.ImportListItemTask task = (ImportLogScreen.ImportListItemTask) this.target;
                ArrayList names = (ArrayList) this.data;
                Actor actor = (Actor) this.extra;
                for (String name : (ArrayList<String>) names) {
                    HashMap<String, Object> map = new HashMap<>();
                    // Each row takes nextId and then increments it, so ids keep rising across
                    // batches. For example, nextId 5 with two names gives ids 5 and 6 and leaves
                    // 7.
                    map.put("POS_ID", task.screen.nextId++);
                    map.put("POS_NAME", name);
                    task.screen.items.add(map);
                }
                task.screen.adapter.notifyDataSetChanged();
                ListView listView = task.screen.listView;
                listView.smoothScrollToPosition(listView.getCount() - 1);
                // busy is cleared before onImported is called with the actor and an empty string.
                task.screen.busy = false;
                task.onImported(actor, "");
                return;
            }
            default:
                com.yandex.mobile.ads.base.o_2.a((com.yandex.mobile.ads.base.o_2) this.target, (BiddingSettings) this.data,
                        (ug1) this.extra);
                return;
        }
    }
}
