/*
 * On a route list click, takes the Bone stored under pos_route, makes it the only selected ambient
 * object, focuses it and highlights its row.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.path.Bone;
import app.scene.Scene;

/** Selects the clicked route list item and marks the matching route in the 3D view. */
public final class RouteItemClickListener implements AdapterView.OnItemClickListener {
    public final RouteListScreen owner;
    public RouteItemClickListener(RouteListScreen owner) { this.owner = owner; }
    @Override public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        RouteListScreen routeListPage = owner;

            Bone route = (Bone) GeometryUtils.getListItemValue(routeListPage.listView, position, "pos_route");
            // Rows holding Bone.NONE are ignored, so nothing is deselected or played.
            if (route != Bone.NONE) {
                // Clearing every ambient object first leaves the clicked route as the single
                // selection.
                Bone.deselectAll(Scene.instance.ambientObjects);
                route.selected = true;
                routeListPage.focusRoute(route);
                routeListPage.selectRow(position);

                SoundManager.playSound(8);
                Log.i("onSelected", "setOnItemClickListener position=" + position + " id=" + id);
            }
    }
}
