/*
 * Dialog button handler that closes the dialog, requests a render, removes the bone from the scene
 * and then repairs the route list's backing rows and selection. Any exception from the removal or
 * the list update is caught and reported with an open Route prefix.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.ListView;

import app.geometry.GeometryUtils;
import app.path.Bone;
import app.scene.Scene;

import java.util.HashMap;
import java.util.Objects;

public final class RouteRemoveListener implements DialogInterface.OnClickListener {
    public final RouteListScreen owner;
    public final Bone route;

@Override
public void onClick(DialogInterface dialogInterface, int i) {
    RouteListScreen routeListScreen = owner;
    Bone routeR = route;
    Objects.requireNonNull(routeListScreen);
    dialogInterface.cancel();
    dialogInterface.dismiss();
    routeListScreen.host.uiBinding.requestRender();
    try {
        Bone.removeBone(Scene.instance, routeR);
        ListView view = routeListScreen.listView;
        HashMap item = null;
        boolean found = false;
        int count = view.getCount();
        // Finds the row whose pos_route value is this exact bone object, compared by reference;
        // item stays null when no row matches.
        for (int p = 0; p < count; p++) {
            if (((Bone) GeometryUtils.getListItemValue(view, p, "pos_route")) == routeR) {
                item = GeometryUtils.getListItemMap(view, p);
                found = true;
                break;
            }
        }
        if (!found && view.getCount() > 0) {
            routeListScreen.selectRow(0);
        }
        int indexOf = routeListScreen.routeRows.indexOf(item);
        routeListScreen.routeRows.remove(item);
        // Selection steps back one row from the removed entry, e.g. removing index 3 selects 2;
        // when the index is 0 the stored selectedIndex is kept.
        if (indexOf > 0) {
            indexOf--;
            routeListScreen.selectedIndex = indexOf;
        }
        routeListScreen.selectRow(routeListScreen.selectedIndex);
    } catch (Exception e) {
        androidx.recyclerview.widget.p_2.b(e, androidx.activity.result.a_2.a("open Route: "));
    }
}

    public RouteRemoveListener(RouteListScreen routeListScreen, Bone route) {
        this.owner = routeListScreen;
        this.route = route;
    }
}
