/*
 * Edit callback that copies the chosen SceneFiles name onto a behavior Entry, then shows that name
 * in the name label, asks the list screen to reload the entry's sounds and writes its formatted
 * duration into the info label. An exception in any step is logged, and the steps after it are
 * skipped.
 */
package app.ui;

import android.widget.TextView;

import app.edit.EditAction;
import app.behavior.Entry;
import app.geometry.GeometryUtils;
import app.scene.SceneFiles;

public final class RouteInfoUpdater extends EditAction<SceneFiles> {
    public final TextView nameView;

    public final BehaviorListScreen routeList;

    public final Entry route;

    public final TextView infoView;

    public RouteInfoUpdater(BehaviorListScreen listScreen, Entry entry, TextView textView, TextView textView2) {
        this.routeList = listScreen;
        this.route = entry;
        this.nameView = textView;
        this.infoView = textView2;
    }

    @Override
    public final void apply(SceneFiles sceneEntry) {
        try {
            Entry entry = this.route;
            entry.name = sceneEntry.name;
            this.nameView.setText(entry.name);
            this.routeList.reloadSounds(this.route);
            this.infoView.setText(this.routeList.formatDuration(this.route));
        } catch (Exception e2) {
            GeometryUtils.logError(e2.getMessage());
        }
    }

}
