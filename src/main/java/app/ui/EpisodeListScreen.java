/*
 * Shows the scene's episodes as a name-sorted list with status labels, plus a 3D preview of the
 * selected episode's graph. The constructor builds one row map per episode. show picks the initial
 * row and installs the click listeners and the renderer. selectRow keeps selectedRow and
 * selectedEpisode in step, so the renderer, status spinner and open action all read the same
 * episode. With a listener, the screen picks an episode and returns it; without one, pausing opens
 * the editor for the scene's current episode.
 */
package app.ui;

import android.opengl.GLES20;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import app.listeners.CopyClickListener;
import app.listeners.DeleteClickListener;
import app.listeners.OpenClickListener;
import app.edit.EditAction;
import tasks.SceneRenderer;
import app.geometry.GeometryUtils;
import graphics.render.Renderer;
import app.mesh.RenderState;
import app.mesh.Sprite;
import app.mesh3.ViewHelper;
import app.nav.ActionScope;
import app.nav.Edge;
import app.nav.GraphNode;
import app.scene.Scene;

import com.solrifen.a3dmappro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class EpisodeListScreen extends BaseTouchHandler {

    /**
     * List position of the chosen row, or -1 when none. It indexes the sorted list, not
     * Scene.instance.groups.
     */
    public int selectedRow = -1;
    public int dropdownWidth;
    public final View rootView;
    public final ListView listView;
    public EpisodeListAdapter adapter;
    public ArrayList<HashMap<String, Object>> rows;
    /**
     * Episode the preview renderer draws each frame. It is ActionScope.EMPTY when no valid row is
     * selected.
     */
    public ActionScope selectedEpisode;
    /**
     * Episode to preselect when shown. Null means preselect by the scene's nextId instead.
     */
    public final ActionScope initialEpisode;
    public EpisodeListScreen(ModelScreen host, ActionScope initialEpisode, EditAction listener) {
        super(host);
        // Spinner drop-downs are a quarter of the screen width, for example 270 pixels on a screen
        // 1080 pixels wide.
        dropdownWidth = RenderState.screenWidth / 4;
        this.initialEpisode = initialEpisode;
        rootView = ViewHelper.inflateInto(host.activity, R.layout.activity_episode_list);
        this.listener = listener;
        listView = (ListView) rootView.findViewById(R.id.lvMain);
        ImageView prvw = (ImageView) rootView.findViewById(R.id.iv_screenshot);
        View go = rootView.findViewById(R.id.layout_main);
        View ok = rootView.findViewById(R.id.layout_select);
        if (listener != null) {
            go.setVisibility(View.GONE);
            ok.setVisibility(View.VISIBLE);
        } else {
            go.setVisibility(View.VISIBLE);
            ok.setVisibility(View.GONE);
        }
        ArrayList<ActionScope> episodes = Scene.instance.groups;
        // ================================================== start hashmap list
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        // ================================================== load details for episode list
        final  String[] stats = host.activity.getResources().getStringArray(R.array.episode_status);
        for (int i = 0; i < episodes.size(); i++) {
            ActionScope episode = episodes.get(i);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("pos_name", episode.name);
            // pos_id keeps the episode's index in Scene.instance.groups, which matters because the
            // sort below moves rows. For groups named b then a, row 0 becomes a with pos_id 1.
            map.put("pos_id", i);
            map.put("pos_episode", episode);
            // A negative status, or one past the end of the label array, shows err. With three
            // labels, status 3 shows err.
            map.put("pos_episode_status",  episode.status > -1 && stats.length > episode.status ? stats[episode.status] : "err");
            list.add(map);
        }
        // ================================================== end hashmap list
        Collections.sort(list, SortComparator3.byName);
        rows = list;
        adapter = new EpisodeListAdapter(
                this,
                host.activity,
                list,
                new String[]{
                        "pos_name",
                        "pos_episode_status",
                },
                new int[]{
                        R.id.tv_pos_name,
                        R.id.tv_pos_status
                });
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
    }

    public static void openSelectedEpisode(EpisodeListScreen owner) {
        // The row must exist. Its pos_episode value goes to the listener, and then the screen
        // pauses through the base pauseScene, skipping this class's override. Any exception,
        // including one from the listener, is logged with a prefix instead of propagating.
        if (owner.selectedRow != -1 && owner.selectedRow < owner.listView.getCount()) {
            try {
                final Object value = GeometryUtils.getListItemValue(owner.listView, owner.selectedRow, "pos_episode");
                owner.listener.apply((ActionScope) value);
                owner.pauseSceneBase();
            } catch (Exception e) {
                androidx.recyclerview.widget.p_2.b(e, new StringBuilder("open episode: "));
            }
        } else {
            GeometryUtils.showResourceOnUi(owner.host.activity, R.string.pleaseselectfile);
        }
    }
    public void selectRow(int pos, String id) {
        // Focus from touch lets the checked state and the selection show while in touch mode.
        rootView.requestFocusFromTouch();
        listView.setItemChecked(pos, true);
        listView.setSelection(pos);
        selectedRow = pos;
        adapter.notifyDataSetChanged();
        try {
            // id is the pos_id text, not the list position. A non-numeric id, or one past the end
            // of groups, falls back to EMPTY. The preview matrices are then refreshed for
            // whichever episode results.
            int i = Integer.parseInt(id);
            selectedEpisode = Scene.instance.groups.get(i);
        } catch (Exception e) {
            selectedEpisode = ActionScope.EMPTY;
        }
        EpisodeEditor.updateProjection(selectedEpisode);
        EpisodeEditor.updateViewMatrix(selectedEpisode);
    }
    public final EditAction listener;


    /**
     * On success the host switches to an EpisodeEditor for that group. If the index is out of
     * range or the editor fails to open, the HUD, controls, game speed 1 and system UI are
     * restored, the preview renderer is cleared and the main state is shown.
     */
    public void startRouteAt(int index) {
        try {
            ActionScope audioModule = Scene.instance.groups.get(index);
            host.switchState(new EpisodeEditor(host, audioModule));
        } catch (Exception e) {
            host.uiBinding.hudLayout.setVisibility(View.VISIBLE);
            host.activity.setViewVisible(33, true);
            host.uiBinding.controlsLayout.setVisibility(View.VISIBLE);
            RenderState.gameSpeed = 1;
            host.activity.hideSystemUi(host.uiBinding);
            host.renderContext.activeTask = null;
            host.showMainState();
        }
    }

    public void selectFirstRow(ListView list) {
        if (list.getCount() > 0) {
            // Row 0 is the first name after sorting, so its pos_id, not 0, picks the episode.
            String index = GeometryUtils.getListItemString(list, 0, "pos_id");
            selectRow(0, index);
        } else {
            selectedEpisode = ActionScope.EMPTY;
        }
    }

    public void bindStatusSpinner() {
        Spinner spinner = (Spinner) rootView.findViewById(R.id.spn_episode_status_start);
        // Detaching the listener first keeps the programmatic selection below from running a
        // listener bound to an earlier episode.
        spinner.setOnItemSelectedListener(null);
        try {
            // The episode is read from the selected row once, at binding time. With no valid
            // selectedRow the lookup fails, and the spinner is left without a listener.
            final ActionScope episode = (ActionScope) GeometryUtils.getListItemValue(listView, selectedRow, "pos_episode");
            final int pos  = episode.status;
            ViewHelper.selectSpinnerItem(spinner, pos, R.drawable.spinner_bg_light, true);

            ((ArrayAdapter)spinner.getAdapter()).setDropDownViewResource(R.layout.spinner_drop100);
            spinner.setDropDownWidth(dropdownWidth);
            // add change event
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (selectedRow != -1 && selectedRow < listView.getCount()) {
                        try {
                            // Stores the spinner position as the status, then rewrites this row's
                            // label using the same range check as the constructor.
                            episode.status = i;
                            String[]  stats = host.activity.getResources().getStringArray(R.array.episode_status);
                            GeometryUtils.getListItemMap(listView, selectedRow).put("pos_episode_status", episode.status > -1 && stats.length > episode.status ? stats[episode.status] : "err");
                            adapter.notifyDataSetChanged();
                        } catch (Exception ignored) {
                            GeometryUtils.logError(ignored.toString());
                        }
                    } else {
                        GeometryUtils.showResourceOnUi(host.activity, R.string.pleaseselectitem);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public final synchronized void pauseScene() {
        // Without a listener, pausing opens the editor for the group at Scene.instance.nextId
        // instead of leaving the screen normally.
        if (listener == null) {
            startRouteAt(Scene.instance.nextId);
        } else {
            super.pauseScene();
        }
    }

    @Override
    public final void hide() {
        super.hide();
        if (rootView != null) {
            host.activity.overlayLayout.removeView(rootView);
        }
    }

    @Override
    public final void show(BaseTouchHandler parent) {
        super.show(parent);
        SceneRenderer.needsRedraw = false;
        host.activity.postVisibility(33, false);
        host.uiBinding.hudLayout.setVisibility(View.GONE);
        ActionScope episode = initialEpisode;
        boolean found = false;
        if (episode != null) {
            ListView list = listView;
            final int lvCount = list.getCount();
            for (int i = 0; i < lvCount; i++) {
                final ActionScope value = (ActionScope) GeometryUtils.getListItemValue(list, i, "pos_episode");
                // Rows are matched by identity, so an equal but distinct ActionScope is not found,
                // and the first row is chosen instead.
                if(value == episode) {
                    String index = GeometryUtils.getListItemString(list, i, "pos_id");
                    selectRow(i, index);
                    found = true;
                    break;
                }
            }
            if (found == false) {
                selectFirstRow(list);
            }
        } else {
            // select the scene's current episode by its id
            Scene scene = Scene.instance;
            int current = scene.nextId;
            // When nextId is outside 0..count-1, the first row is picked, or the empty episode if
            // there are no rows.
            if (current >= 0 && current < listView.getCount()) {
                ListView list = listView;
                if (list != null) {
                    // nextId is compared as text with each row's pos_id. For nextId 2, the row
                    // whose pos_id is "2" is selected wherever the sort placed it.
                    String id = "" + scene.nextId;
                    final int lvCount = list.getCount();
                    for (int i = 0; i < lvCount; i++) {
                        String rowId = GeometryUtils.getListItemString(list, i, "pos_id");
                        if (rowId.length() != 0 && rowId.equalsIgnoreCase(id)) {
                            selectRow(i, id);
                            found = true;
                            break;
                        }
                    }
                    if (found == false) {
                        selectFirstRow(list);
                    }
                }
            } else {
                selectFirstRow(listView);
            }
        }
        // Listeners are installed after a row is chosen, because bindStatusSpinner reads the
        // episode of selectedRow.
        listView.setOnItemClickListener(new ItemClickListener3(this, 0));
        bindStatusSpinner();
        rootView.findViewById(R.id.btn_get).setOnClickListener(new ActionClickListener7(this, 0));
        rootView.findViewById(R.id.btn_add).setOnClickListener(new MultiClickListener2(this, 2));
        rootView.findViewById(R.id.btn_open).setOnClickListener(new OpenClickListener(this, 2));
        rootView.findViewById(R.id.btn_del).setOnClickListener(new DeleteClickListener(this, 1));
        rootView.findViewById(R.id.btn_rename).setOnClickListener(new CopyClickListener(this, 1));
        final Sprite go = EpisodeEditor.createGridMesh();
        EpisodeEditor.updateProjection(selectedEpisode);
        EpisodeEditor.updateViewMatrix(selectedEpisode);
        // Each frame clears to dark grey, then draws the grid, the selected episode's nodes and
        // its edges with depth testing off, then the overlay pass. selectedEpisode is read every
        // frame, so later row changes appear without a new renderer.
        Renderer orderView = new Renderer(host.renderContext) {
            @Override
            public void draw() {
                try {
                    host.renderContext.processPendingRequests();
                    GLES20.glClearColor(0.1f, 0.1f, 0.1f, 1.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    GLES20.glEnable(GLES20.GL_DEPTH_TEST);
                    host.renderContext.countFps();
                    GLES20.glDisable(GLES20.GL_DEPTH_TEST);
                    go .drawTinted(RenderState.eyeProgram, RenderState.viewMatrix, RenderState.projectionMatrix, GraphNode.gridColor);
                    for(GraphNode dot: selectedEpisode.nodes)  {
                        dot.draw(RenderState.eyeProgram, RenderState.viewMatrix, RenderState.projectionMatrix);
                    }
                    // The unmodifiable view keeps this loop from altering the edge list, but it
                    // still reflects changes made elsewhere.
                    List<Edge> l = Collections.unmodifiableList(selectedEpisode.edges);
                    for (Edge e : l) {
                        e.draw(RenderState.lineProgram, RenderState.viewMatrix, RenderState.projectionMatrix);
                    }
                    EpisodeListScreen.this.host.renderContext.lineRenderer.drawOverlayPass();
                } catch (Exception ex) {
                    Log.e("MY_ERROR_RENDER", "DRAWFRAME episode " + ex.getMessage());
                }
                GLES20.glDisable(GLES20.GL_DEPTH_TEST);

            }
        };
        host.renderContext.activeTask = orderView;
    }

    private void pauseSceneBase() {
        super.pauseScene();
    }
}
