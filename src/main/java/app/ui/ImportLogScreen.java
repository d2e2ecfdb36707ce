package app.ui;

import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import actor.Actor;

/**
 * The rows of a list of imported names (POS_ID, POS_NAME). app.listeners.DispatchRunnable kind 1
 * appends a batch of names, scrolls to the last row, clears busy and reports to the task.
 */
public class ImportLogScreen {
    public int nextId;
    public final ArrayList<HashMap<String, Object>> items = new ArrayList<>();
    public BaseAdapter adapter;
    public ListView listView;
    public boolean busy;

    /** One import into a screen; told once its names are listed. */
    public abstract static class ImportListItemTask {
        public ImportLogScreen screen;

        public abstract void onImported(Actor actor, String message);
    }
}
