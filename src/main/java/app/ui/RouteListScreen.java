/*
 * Lists the scene's routes, lets the user choose one in the list or by tapping it in the 3D view,
 * and frames the camera on the chosen route. show inflates the layout, fills the list sorted by
 * name and wires the buttons. It also saves the active render task and pick mode, clears the task,
 * sets pick mode 7 and installs RouteListRenderer as the fallback. hide puts the saved values
 * back, so show must run before hide. mode3 picks which layout is shown and receives the route
 * that openRoute picks.
 */
package app.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.solrifen.a3dmappro.R;

import app.edit.EditAction;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.mesh3.ViewHelper;
import app.path.Bone;
import app.path.Joint;
import app.scene.Scene;
import graphics.render.Renderer;
import tasks.SceneRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public final class RouteListScreen extends BaseEditor {

    /**
     * Static, so the list's shown state carries over into the next show; setListVisible writes it.
     */
    public static boolean listVisible;
    /**
     * Route to preselect on show; null means none.
     */
    public final Bone initialRoute;

    public final EditAction mode3;
    /**
     * Pick mode saved in show and restored in hide; 0 until show runs.
     */
    public int savedMode;

    /**
     * Row last chosen through selectRow; -1 until then.
     */
    public int selectedIndex = -1;
    /**
     * Render task saved in show and put back in hide; null until show runs.
     */
    public Renderer savedRenderer;
    public View rootView;
    /**
     * One map per route, keyed pos_name, pos_route and pos_count.
     */
    public ArrayList<HashMap<String, Object>> routeRows;
    public HighlightingListAdapter adapter;
    public ListView listView;

    public RouteListScreen(ModelScreen ctx, Bone pickedRoute, EditAction dilatePick) {
        super(ctx);
        this.initialRoute = pickedRoute;
        this.mode3 = dilatePick;
    }

    /**
     * With no selected route (Bone.NONE), this only shows a please-select message; otherwise mode3
     * gets the route and the screen is left. Errors are reported, not thrown.
     */
    public static void openRoute(final RouteListScreen screen) {
        try {
            final Bone selected = Bone.getSelectedBone(Scene.instance.ambientObjects);
            if (selected == Bone.NONE) {
                GeometryUtils.showResourceOnUi(screen.host.main, R.string.pleaseselectRoute);
            } else {
                screen.mode3.apply(selected);
                screen.superPauseScene();
            }
        } catch (Exception e) {
            androidx.recyclerview.widget.p_2.b(e, androidx.activity.result.a_2.a("open route: "));
        }
    }

    /**
     * Focus is requested from touch before the row is checked and scrolled to, then the index is
     * stored and the adapter is notified so row highlighting can be redrawn.
     */
    public final void selectRow(int i) {
        this.rootView.requestFocusFromTouch();
        this.listView.setItemChecked(i, true);
        this.listView.setSelection(i);
        this.selectedIndex = i;
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds routeRows and the adapter on each call: each route gives one row with its name, the
     * Bone itself and its joint count. The rows are sorted by name, and only name and count are
     * shown.
     */
    public final void fillRoutes(final Scene scene) {
        final ArrayList<Bone> routeCopy = scene.ambientObjects;
        final ArrayList list = new ArrayList<>();
        for (int i = 0; i < routeCopy.size(); i++) {
            final Bone routeData = routeCopy.get(i);
            final HashMap map = new HashMap();
            map.put("pos_name", routeData.name);
            map.put("pos_route", routeData);
            map.put("pos_count", routeData.joints.size());
            list.add(map);
        }
        Collections.sort(list, ItemComparator.BY_NAME);
        this.routeRows = list;
        this.adapter = new HighlightingListAdapter(this, this.host.main, this.routeRows, new String[]{"pos_name", "pos_count"}, new int[]{R.id.tv_pos_name, R.id.tv_pos_count});
        this.listView.setAdapter(this.adapter);
        this.listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
    }

    /**
     * Computes the axis-aligned bounds of the route's joint positions and sends the camera 10
     * values: min x,y,z, max x,y,z, centre x,y,z and joint count. Example: joints at (0,0,0) and
     * (4,2,-2) give min (0,0,-2), max (4,2,0), centre (2,1,-1) and count 2.
     */
    public final void focusRoute(final Bone bone) {
        final float[] minimums = new float[]{Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        // -3.4028235E38 is -Float.MAX_VALUE, so the first joint sets every maximum; with no joints
        // the bounds keep these extremes and the count is 0.
        final float[] maximums = new float[]{-3.4028235E38f, -3.4028235E38f, -3.4028235E38f};
        int n = 0;
        final Iterator iterator = bone.joints.iterator();
        while (iterator.hasNext()) {
            final Joint joint = (Joint) iterator.next();
            ++n;
            final float[] position = joint.positions;
            if (position[0] < minimums[0]) {
                minimums[0] = position[0];
            }
            if (position[1] < minimums[1]) {
                minimums[1] = position[1];
            }
            if (position[2] < minimums[2]) {
                minimums[2] = position[2];
            }
            if (position[0] > maximums[0]) {
                maximums[0] = position[0];
            }
            if (position[1] > maximums[1]) {
                maximums[1] = position[1];
            }
            if (position[2] > maximums[2]) {
                maximums[2] = position[2];
            }
        }
        this.host.uiBinding.setTargetCamera(new float[]{minimums[0], minimums[1], minimums[2], maximums[0], maximums[1], maximums[2], (maximums[0] + minimums[0]) * 0.5f, (maximums[1] + minimums[1]) * 0.5f, (maximums[2] + minimums[2]) * 0.5f, n});
    }

    /**
     * Matches rows by identity of the stored Bone, not equals. If none matches but the list has
     * rows, row 0 is selected and -1 is still returned.
     */
    public final int findRouteRow(final ListView list, final Bone route) {
        final int count = list.getCount();
        for (int i = 0; i < count; ++i) {
            final Bone bone = (Bone) GeometryUtils.getListItemValue(list, i, "pos_route");
            if (bone == route) {
                this.selectRow(i);
                return i;
            }
        }
        if (list.getCount() > 0) {
            this.selectRow(0);
        }
        return -1;
    }

    /**
     * Stores the flag statically and shows the list or sets it to GONE, so it takes no space.
     * needsRedraw is set to the opposite: false while the list is visible, true while it is
     * hidden.
     */
    public final void setListVisible(boolean visible) {
        listVisible = visible;
        if (visible) {
            this.listView.setVisibility(View.VISIBLE);
        } else {
            this.listView.setVisibility(View.GONE);
        }
        if (listVisible) {
            SceneRenderer.needsRedraw = false;
        } else {
            SceneRenderer.needsRedraw = true;
        }
    }

    /**
     * Holds the same lock as onSelect, so leaving cannot interleave with a pick.
     */
    @Override
    public final synchronized void pauseScene() {
        super.pauseScene();
    }

    @Override
    public final void onSelect() {
        synchronized (this) {
            // Results above 0 are taken as a route index; 0 or below means nothing was hit.
            final int pickAtPointer = this.host.pickAtPointer();
            if (pickAtPointer > 0) {
                final ArrayList<Bone> ambientObjects = Scene.instance.ambientObjects;
                Bone bone = Bone.NONE;
                try {
                    // Matches on Bone.index; if iteration throws, the pick counts as a miss.
                    final Iterator<Bone> iterator = ambientObjects.iterator();
                    while (iterator.hasNext()) {
                        final Bone bone2 = iterator.next();
                        if (bone2.index == pickAtPointer) {
                            bone = bone2;
                            break;
                        }
                    }
                } catch (Exception ex) {
                    bone = Bone.NONE;
                }
                if (bone == Bone.NONE) {
                    return;
                }
                // Unless a target is set, every route is deselected first, so at most one stays
                // selected; with a target set, taps add routes to the selection or remove them.
                if (!ModelScreen.isTargetSet()) {
                    Bone.deselectAll(ambientObjects);
                }
                // Toggles, so tapping a selected route deselects it; the camera is framed only
                // when the route becomes selected.
                bone.selected=!bone.selected;
                SoundManager.playSound(8);
                this.host.main.startBackgroundTask("Route ID=" + pickAtPointer + ": " + bone.name);
                if (bone.selected) {
                    this.focusRoute(bone);
                }
            }
        }
    }


    @Override
    public final void hide() {
        super.hide();
        Bone.showNormals = false;
        View view = this.rootView;
        if (view != null) {
            this.host.main.overlayLayout.removeView(view);
        }
        // Undoes the render changes made in show; without a prior show this sets a null task and
        // pick mode 0.
        this.host.renderContext.fallbackTask = null;
        SceneRenderer.pickMode = savedMode;
        this.host.renderContext.activeTask = savedRenderer;
    }


    @Override
    public final void show(final BaseTouchHandler parent) {
        Bone.showNormals = true;
        super.show(parent);
        this.listView = (this.rootView = ViewHelper.inflateInto(host.main, R.layout.activity_route_list)).findViewById(R.id.lvMain);
        View viewById = this.rootView.findViewById(R.id.layout_main);
        View viewById2 = this.rootView.findViewById(R.id.layout_select);
        // Any mode other than SELECT shows the select layout in place of the main one.
        if (this.mode3 != EditAction.SELECT) {
            viewById.setVisibility(View.GONE);
            viewById2.setVisibility(View.VISIBLE);
        } else {
            viewById.setVisibility(View.VISIBLE);
            viewById2.setVisibility( View.GONE);
        }
        this.fillRoutes(Scene.instance);
        // Reapplies the static visibility, which also sets needsRedraw.
        this.setListVisible(RouteListScreen.listVisible);
        this.host.main.postVisibility(33, false);
        this.host.uiBinding.bottomBar.setVisibility(View.GONE);
        // Preselects the given route in the list and makes it the only selected route in the
        // scene.
        if (this.initialRoute != null) {
            this.findRouteRow(this.listView, this.initialRoute);
            Bone.deselectAll(Scene.instance.ambientObjects);
            this.initialRoute.selected = true;
        }
        for (final Bone bone : Scene.instance.ambientObjects) {
            bone.rebuildLineBuffer();
        }
        this.rootView.findViewById(R.id.btn_videohelp).setOnClickListener(new MenuActionListener(this, 3));
        CheckBox chk_show_in_gamemode= this.rootView.findViewById(R.id.chk_show_in_gamemode);
        chk_show_in_gamemode.setChecked(Bone.showWireframe);
        chk_show_in_gamemode.setOnCheckedChangeListener(ToggleStateListener.INSTANCE);
        this.listView.setOnItemClickListener(new RouteItemClickListener(this));
        this.rootView.findViewById(R.id.btn_showgrid).setOnClickListener(new ActionClickListener11(this, 4));
        this.rootView.findViewById(R.id.btn_get).setOnClickListener(new MultiClickListener3(this, 3));
        this.rootView.findViewById(R.id.btn_add).setOnClickListener(new ButtonClickListener2(this, 8));
        this.rootView.findViewById(R.id.btn_open).setOnClickListener(new ClickDispatcher3(this, 6));
        this.rootView.findViewById(R.id.btn_del).setOnClickListener(new MultiActionClickListener(this, 9));
        this.rootView.findViewById(R.id.btn_rename).setOnClickListener(new LightLink(this, 7));
        // Saves the active task and pick mode before changing them, so hide can put them back.
        final SceneRenderer renderContext2 = this.host.renderContext;
        this.savedRenderer = renderContext2.activeTask;
        renderContext2.activeTask = null;
        this.savedMode = SceneRenderer.pickMode;
        SceneRenderer.pickMode = 7;
        renderContext2.fallbackTask = new RouteListRenderer(renderContext2);
    }

    /** Leaves the screen without taking this screen's lock. */
    private void superPauseScene() {
        super.pauseScene();
    }

}
