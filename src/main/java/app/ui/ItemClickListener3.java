/*
 * Handles list item clicks for three kinds of screen, with mode choosing how the target is cast.
 * Mode 0 selects a row in an episode list, mode 1 selects a named project item, and any other mode
 * treats the item id as a statistics category and shows or opens the matching view.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.ads.ErrorReporter;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.mechanism.Mechanism;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.scene.SoundPlayer;

import java.util.ArrayList;
import java.util.Collections;

public final class ItemClickListener3 implements AdapterView.OnItemClickListener {
    public final int mode;
    public final BaseTouchHandler target;

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (mode) {
            case 0:
                EpisodeListScreen editor = (EpisodeListScreen) target;
                // Reads the row's pos_id value and passes it with the position. The status spinner
                // is rebound after the selection.
                String idStr = GeometryUtils.getListItemString(editor.listView, position, "pos_id");
                editor.selectRow(position, idStr);
                SoundManager.playSound(8);
                editor.bindStatusSpinner();
                Log.i("onSelected", "setOnItemClickListener position=" + position + " id=" + id);
                return;
            case 1:
                ProjectMenu menu = (ProjectMenu) target;
                String name = GeometryUtils.getListItemString(menu.list, position, "pos_name");
                // An empty pos_name ends the click silently, with no selection and no sound.
                if (name.length() == 0) {
                    return;
                }
                menu.selectItem(position, name);
                SoundManager.playSound(8);
                Log.i("onSelected", "setOnItemClickListener position=" + position + " id=" + id);
                return;
            default:
                StatisticsState stats = (StatisticsState) target;
                // The id is saved to mode5 before branching, so even an id with no branch is
                // recorded.
                stats.mode5 = (int) id;
                if (id == 2) {
                    Mechanism mechanism = new Mechanism();
                    stats.host.openMaterialState(mechanism);
                    return;
                } else if (id == 0) {
                    stats.showItems(stats.objectStats());
                    return;
                } else if (id == 4) {
                    // Lists only objects whose sound is neither null nor DEFAULT.
                    ArrayList<SceneObject2> items = Scene.instance.objects;
                    ArrayList<SceneObject2> filtered5 = new ArrayList<>();
                    for (SceneObject2 item : items) {
                        SoundPlayer sp = item.sound;
                        if (!(sp == null || sp == SoundPlayer.DEFAULT)) {
                            filtered5.add(item);
                        }
                    }
                    try {
                        // If sorting throws, the error is reported and the unsorted list is still
                        // shown.
                        Collections.sort(filtered5, SortComparator5.BY_NAME);
                    } catch (Exception e) {
                        ErrorReporter.report(e, androidx.activity.result.a_2.a("Stat calc error2 "), "MY_ERROR");
                    }
                    String[] selectedLabels = new String[filtered5.size()];
                    // itemIds is rebuilt in step with the labels, so index i holds the tag of the
                    // object named at label i.
                    stats.itemIds = new int[filtered5.size()];
                    for (int i = 0; i < filtered5.size(); i++) {
                        SceneObject2 obj = filtered5.get(i);
                        selectedLabels[i] = obj.sound.label;
                        stats.itemIds[i] = obj.tag;
                    }
                    stats.showItems(selectedLabels);
                    return;
                } else if (id == 1) {
                    stats.showItems(stats.mechanicsList());
                    return;
                } else if (id == 3) {
                    stats.host.openPreviewState();
                    return;
                } else {
                    return;
                }
        }
    }

    public ItemClickListener3(BaseTouchHandler handler, int mode) {
        this.mode = mode;
        this.target = handler;
    }
}
