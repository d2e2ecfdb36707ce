/*
 * Edits an episode as a node graph drawn with OpenGL: a palette grid offers node icons, touches
 * pick, move and link nodes in world coordinates, and a side panel shows the settings of the
 * selected node. The touch callbacks map pixels to world units with offsetX/offsetY,
 * episodeData.offset and episodeData.zoom, either through screenToEpisode or the same formula
 * inline; updateProjection and updateViewMatrix feed those same values to the renderer. onEnter
 * stages a hovered node or a new link, onDestroy moves it as the finger moves, and endDrag commits
 * or drops the link; onSelect hides every panel and then lets selectNode show one. show installs
 * the per-frame draw as the render context's active task and hide clears it. Edge lists in
 * episodeData are replaced with edited copies rather than changed in place, which leaves the draw
 * loop's iteration over the old list intact.
 */
package app.ui;

import static com.solrifen.a3dmappro.aMain.logInfo;
import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import actor.Actor;
import app.files.ControlButton;
import app.files.GameDatabase;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.listeners.DispatchLongClickListener;
import app.mechanism.Mechanism;
import app.mesh.RenderState;
import app.mesh.Sprite;
import app.mesh3.ViewHelper;
import app.nav.ActionScope;
import app.nav.Edge;
import app.nav.EdgeUpdateTask;
import app.nav.GraphNode;
import app.nav.NodePort;
import app.path.Bone;
import app.scene.Scene;
import app.weapon.Stage;
import graphics.render.Renderer;
import tasks.SceneRenderer;

import java.util.ArrayList;
import java.util.Collections;

public final class EpisodeEditor extends BaseEditor {
    /**
     * Divides the screen width to size palette icons, e.g. 1080 / 16 gives 67-pixel icons; the
     * constructor reads it, so a change only affects editors built afterwards.
     */
    public static int gridDivisor = 16;

    public int downX;
    public int gridLeft;
    public int gridTop;

    public int iconSize;
    /**
     * The episode being edited: its nodes and edges are drawn and hit-tested, and its zoom and
     * offset define the camera and the touch conversion.
     */
    public final ActionScope episodeData;
    public View episodeView = null;
    /** The same panel, as the weapon spinner's listener reads it. */
    public View rootView;

    public View selectedTab;

    /**
     * Replaced in the constructor by createGridMesh once the panel is inflated; this initial
     * instance remains only when the constructor returns early.
     */
    public Sprite gridMesh = new Sprite();

    /**
     * The link being drawn out of a port since onEnter, already added to episodeData.edges;
     * endDrag either keeps it or removes it again.
     */
    public Edge draggedLink;
    /**
     * The free end of draggedLink, which onDestroy moves with the finger; onDestroy and endDrag
     * test it for non-null to tell a link drag from a node move or a pan.
     */
    public NodePort draggedPort;
    /**
     * Drawn before the graph nodes each frame whenever it is non-null.
     */
    public GraphNode dragNode = null;
    /**
     * SENTINEL_NODE, not null, marks that no node is selected; onSelect compares against it to
     * decide whether to try picking an edge instead.
     */
    public GraphNode selectedNode = GraphNode.SENTINEL_NODE;
    /**
     * Edges picked by onSelect; a new list is created on every tap.
     */
    public ArrayList<Edge> selectedLinks = new ArrayList<>();

    public int dropDownWidth;
    /**
     * Last NPC mechanism, event mechanism and route seen on a selected node, updated at the end of
     * selectNode.
     */
    public Mechanism lastNpcType;
    public Mechanism lastEventType;
    public Bone lastRoute;
    public ImageView nodeIcon;
    public int offsetX;
    /** A long press on caption4 resets the divider to 10, and step to RenderState.maxValue over it. */
    public static int scaleDivider = 10;
    public int step;
    public int offsetY;

    public EpisodeEditor(ModelScreen data,ActionScope episode) {
        super(data);
        // Palette icon size and spinner drop-down width, e.g. 1080 / 16 = 67 and 1080 / 3 = 360 on
        // a 1080-pixel-wide screen.
        iconSize = RenderState.screenWidth / 16;
        dropDownWidth = RenderState.screenWidth / 3;
        lastEventType = lastNpcType =  Mechanism.NOTHING;
        lastRoute=  Bone.NONE;
        episodeData = episode;
        // Screen centre in pixels; screenToEpisode and onDestroy subtract it so that the centre of
        // the screen maps to episodeData.offset.
        offsetX = RenderState.screenWidth / 2;
        offsetY = RenderState.screenHeight / 2;

        // Recomputed from gridDivisor, so this value, not the one above, sizes the palette icons.
        iconSize = RenderState.screenWidth / gridDivisor;
        dropDownWidth = RenderState.screenWidth / 3;
        aMain activity = data.activity;
        // When the overlay container is missing, the activity is resumed, the scene paused, and
        // the constructor returns with episodeView still null and no panel listeners, grid mesh or
        // palette set up.
        if(activity.overlayLayout== null){
            activity.onResume();
            pauseScene();
            return;
        }
        episodeView = ViewHelper.inflateInto(activity, R.layout.activity_episode);
        rootView = episodeView;
        episodeView.findViewById(R.id.caption4).setOnLongClickListener(new DispatchLongClickListener(this, 1));
        // Copy and delete start hidden until onSelect picks a node or an edge.
        hideCopyDelete();
        View myView = episodeView;
        myView.findViewById(R.id.btn_videohelp).setOnClickListener(new MultiActionClickListener(this, 2));
        myView.findViewById(R.id.btn_delete).setOnClickListener(new LightLink(this, 2));
        myView.findViewById(R.id.btn_copy).setOnClickListener(new ButtonClickHandler(this, 3));
        myView.findViewById(R.id.btn_open_list).setOnClickListener(new ActionClickListener4(this, 1));
        gridMesh = createGridMesh();
        setupNodeGrid();
    }

    /**
     * The node found under the finger at touch-down by onEnter, which onDestroy then moves; null
     * when the touch hit nothing.
     */
    public GraphNode hoveredNode;

    /**
     * Places the camera at (offset x, offset y, zoom) looking straight down the z axis at the same
     * x and y with y up, so the graph plane z = 0 lies zoom units in front of the eye, inside the
     * -1 to 100 depth range of updateProjection for zoom below 100. The cloned identity gives a
     * new array on each call, so anything holding the previous view matrix array keeps its values.
     */
    public static void updateViewMatrix(ActionScope g) {
        RenderState.viewMatrix = GeometryUtils.IDENTITY_MATRIX.clone();
        Matrix.setLookAtM(RenderState.viewMatrix, 0, g.offset[0], g.offset[1], g.zoom, g.offset[0], g.offset[1],
                0.0F, 0.0F, 1.0F, 0.0F);
    }

    /**
     * Builds the background grid once: every vertex holds stride floats, and the fourth and fifth
     * of them are multiplied by 25 for each vertex before uploadMesh, so the edit is part of what
     * gets uploaded.
     */
    public static Sprite createGridMesh() {
        int divisions = RenderState.NODE_SIZE;
        Sprite gridMesh = new Sprite(0.0F, 0.0F, 5000.0F, divisions, 20, 0);

        // vertices.length / stride is the vertex count, e.g. 400 floats at stride 5 give 80
        // vertices.
        for (int i = 0; i < gridMesh.vertices.length / gridMesh.stride; i++) {
            gridMesh.vertices[i * gridMesh.stride + 3] *= 25.0F;
            gridMesh.vertices[i * gridMesh.stride + 4] *= 25.0F;
        }

        gridMesh.uploadMesh();
        return gridMesh;
    }


    /**
     * Orthographic projection whose visible box is zoom times the screen in world units, centred
     * on the camera: on a 1080 x 1920 screen at zoom 2 it spans x from -1080 to 1080 and y from
     * -1920 to 1920, so a larger zoom shows more of the graph at a smaller size.
     */
    public static void updateProjection(ActionScope g) {


        int h = RenderState.screenHeight;
        Matrix.orthoM(RenderState.projectionMatrix, 0,
                -RenderState.screenWidth * g.zoom / 2.0F,
                RenderState.screenWidth * g.zoom / 2.0F,
                -h * g.zoom / 2.0F,
                h * g.zoom / 2.0F,
                -1.0F, 100.0F);
    }
    /**
     * Converts pointer pointerIndex of the last motion event into episode coordinates in out: x =
     * (px - offsetX) * zoom + offset[0], y = (screenHeight - py - offsetY) * zoom + offset[1],
     * flipped because screen y grows downward. On a 1080 x 1920 screen at zoom 1 and offset (0,
     * 0), a touch at (640, 860) gives (100, 100). Pixel values are cut to whole numbers first, and
     * any exception, such as an out-of-range pointer index, yields false so that callers skip the
     * touch.
     */
    public final synchronized boolean screenToEpisode(int pointerIndex, float[] out) {
        try {
            out[0] = (int) context.lastMotionEvent.getX( pointerIndex);
            out[1] = (int) context.lastMotionEvent.getY( pointerIndex);
            out[0] -= offsetX;
            out[0] *= episodeData.zoom;
            out[0] += episodeData.offset[0];
            out[1] = (RenderState.screenHeight - out[1]);
            out[1] -= offsetY;
            out[1] *= episodeData.zoom;
            out[1] += episodeData.offset[1];
            return true;
        } catch (Exception ignored) {}
        return false;
    }
    /**
     * Maps a palette icon to a new node of the matching type placed at (x, y). The icon's view id
     * is its drawable resource id, assigned in NodeIconAdapter.getView, which is why it is
     * compared with R.drawable values; all fourteen palette icons have a branch, so the fallback
     * only serves ids outside the palette, and that node is built at (x, y) directly and returned
     * without moveTo.
     */
    public final GraphNode createNodeForIcon(int x, int y, ImageView icon) {
        int id = icon.getId();
        GraphNode newNode;
        if (id == R.drawable.node_dialog_answer) {
            newNode = ActionScope.createNode( RenderState.NODE_DIALOG_ANSWER, 0, episodeData);
        } else if (id == R.drawable.node_dialog_start) {
            newNode = ActionScope.createNode( RenderState.NODE_DIALOG_START, 0, episodeData);
        } else if (id == R.drawable.node_hero_set) {
            newNode = ActionScope.createNode( RenderState.NODE_HERO_SET, 0, episodeData);
        } else if (id == R.drawable.node_mm_event) {
            newNode = ActionScope.createNode( RenderState.NODE_MECHANIC_EVENT, 0, episodeData);
        } else if (id == R.drawable.node_npc_set) {
            newNode = ActionScope.createNode( RenderState.NODE_NPC_SET, 0, episodeData);
        } else if (id == R.drawable.node_npc_set_target) {
            newNode = ActionScope.createNode( RenderState.NODE_NPC_SET_TARGET, 0, episodeData);
        } else if (id == R.drawable.node_npc_route) {
            newNode = ActionScope.createNode( RenderState.NODE_NPC_ROUTE, 0, episodeData);
        } else if (id == R.drawable.node_episode_set) {
            newNode = ActionScope.createNode( RenderState.NODE_EPISODE_SET, 0, episodeData);
        } else if (id == R.drawable.node_and) {
            newNode = ActionScope.createNode( RenderState.NODE_AND, 0, episodeData);
        } else if (id == R.drawable.node_not) {
            newNode = ActionScope.createNode( RenderState.NODE_NOT, 0, episodeData);
        } else if (id == R.drawable.node_pause) {
            newNode = ActionScope.createNode( RenderState.NODE_PAUSE, 0, episodeData);
        } else if (id == R.drawable.node_button_set) {
            newNode = ActionScope.createNode( RenderState.NODE_BUTTON_SET, 0, episodeData);
        } else if (id == R.drawable.node_weapon) {
            newNode = ActionScope.createNode( RenderState.NODE_WEAPON, 0, episodeData);
        } else if (id == R.drawable.node_diode) {
            newNode = ActionScope.createNode( RenderState.NODE_DIODE, 0, episodeData);
        } else {
            return new GraphNode(x, y, 100.0F, RenderState.NODE_SIZE, 0, episodeData);
        }

        newNode.moveTo(x,y);
        return newNode;
    }
    /**
     * Hides both node tabs and every node settings layout, so that selectNode afterwards shows
     * only the layout of the tapped node; onSelect calls it before picking.
     */
    public final void hideAllPanels() {
        // Hide all content containers
        episodeView.findViewById(R.id.tab_node_main).setVisibility(View.GONE);
        episodeView.findViewById(R.id.tab_node_audio).setVisibility(View.GONE);
        episodeView.findViewById(R.id.layout_audio).setVisibility(View.GONE);
        episodeView.findViewById(R.id.layout_mechanic_event).setVisibility(View.GONE);
        episodeView.findViewById(R.id.layout_dialog_start).setVisibility(View.GONE);
        episodeView.findViewById(R.id.layout_dialog_answer).setVisibility(View.GONE);
        episodeView.findViewById(R.id.layout_npc_set).setVisibility(View.GONE);
        episodeView.findViewById(R.id.layout_hero_set).setVisibility(View.GONE);
        episodeView.findViewById(R.id.layout_episode_status).setVisibility(View.GONE);
        episodeView.findViewById(R.id.layout_pause).setVisibility(View.GONE);
        episodeView.findViewById(R.id.layout_button_set).setVisibility(View.GONE);
        episodeView.findViewById(R.id.layout_weapon).setVisibility(View.GONE);
        episodeView.findViewById(R.id.layout_npc_set_target).setVisibility(View.GONE);
        episodeView.findViewById(R.id.layout_npc_route).setVisibility(View.GONE);

    }
    /**
     * Shows the mechanism type held in node.fillMode.type and binds the text to a click handler
     * for this node.
     */
    public final void showMechanicEvent(final GraphNode node) {
        episodeView.findViewById(R.id.layout_mechanic_event).setVisibility(View.VISIBLE);
        TextView mechanicType = episodeView.findViewById(R.id.tv_mechanic);
        ViewHelper.setMechanicText(context.activity,mechanicType, node.fillMode.type);
        mechanicType.setOnClickListener(new ClickDispatcher2(this, node, 1));
    }
    /**
     * Shows the chosen episode's name, or the not-found string when node.kind is null, and the
     * status spinner preset to node.extra.
     */
    public final void showEpisodeStatus(final GraphNode node) {
        final View layout = episodeView.findViewById(R.id.layout_episode_status);
        layout.setVisibility(View.VISIBLE);
        TextView episodeName = (TextView) episodeView.findViewById(R.id.tv_episode_select);
        episodeName.setText(node.kind != null ? node.kind.name : context.activity.getString(R.string.notfound));
        episodeName.setOnClickListener(new DispatchClickListener(this, node, 0));
        Spinner statusSpinner = layout.findViewById(R.id.spn_episode_status);
        // Detached before the selection is restored, so the restore is not delivered to a listener
        // bound to the previously shown node.
        statusSpinner.setOnItemSelectedListener(null);

        // With no episode chosen (null or ActionScope.EMPTY) the status cannot be edited: the
        // spinner is left disabled and without a listener.
        if (node.kind == null|| node.kind== ActionScope.EMPTY) {
            statusSpinner.setEnabled(false);
        } else {
            statusSpinner.setEnabled(true);

            ViewHelper.selectSpinnerItemInView(layout,
                    R.id.spn_episode_status, node.extra, R.drawable.spinner_bg_light,true);
            ArrayAdapter<?> adapter = (ArrayAdapter<?>) statusSpinner.getAdapter();
            adapter.setDropDownViewResource(R.layout.spinner_drop100);
            statusSpinner.setDropDownWidth(dropDownWidth);
            statusSpinner.setOnItemSelectedListener(new EpisodeStatusSelectListener(layout, node));
        }
    }

    /**
     * Fills the NPC panel: the NPC name, a start-now check box tied to node.marked, and event,
     * mode and animation spinners preset to node.depth, node.order and node.turn.
     */
    public final void showNpcSet(final GraphNode node) {
        final View layout = episodeView.findViewById(R.id.layout_npc_set);
        layout.setVisibility(View.VISIBLE);
        // Mechanism type 8 displays the object generator in place of the stored actor.
        Actor npcActor = node.secondaryFill.type == 8 ? Actor.OBJ_GENERATOR : node.secondaryFill.actor;
        TextView npcToSet = layout.findViewById(R.id.tv_ncp);
        npcToSet.setOnClickListener(null);
        if (npcActor != null && npcActor != Actor.NULL_ACTOR) {
            int index = Scene.instance.textures.indexOf(npcActor);
            // The label is the actor's position in Scene.instance.textures, a dot and its display
            // name, e.g. position 3 named Guard gives 3.Guard.
            npcToSet.setText(String.valueOf(index) + "." + Actor.getDisplayName(npcActor));
        } else {
            npcToSet.setText(R.string.notfound);
        }

        npcToSet.setOnClickListener(new HideAndSendListener(this, node));
        CheckBox markToNow = (CheckBox) episodeView.findViewById(R.id.chk_isStartEventNow);
        // The listener is attached before setChecked, so a state change caused by loading
        // node.marked reaches the listener bound to this node.
        markToNow.setOnCheckedChangeListener(new FlagCheckListener5(node, 0));
        markToNow.setChecked(node.marked);
        Spinner eventSpinner = layout.findViewById(R.id.spn_event);
        Spinner modeSpinner = layout.findViewById(R.id.spn_mode);
        Spinner animationSpinner = layout.findViewById(R.id.spn_animation);
        // All three spinner listeners are removed before any selection is restored, as in
        // showEpisodeStatus.
        eventSpinner.setOnItemSelectedListener(null);
        modeSpinner.setOnItemSelectedListener(null);
        animationSpinner.setOnItemSelectedListener(null);

        // This test reads secondaryFill.actor itself, so a type-8 entry with no actor shows the
        // generator name while the three spinners stay disabled.
        if (node.secondaryFill.actor== null|| node.secondaryFill.actor== Actor.NULL_ACTOR) {
            eventSpinner.setEnabled(false);
            modeSpinner.setEnabled(false);
            animationSpinner.setEnabled(false);
        } else {
            eventSpinner.setEnabled(true);
            modeSpinner.setEnabled(true);
            animationSpinner.setEnabled(true);
            int dropDownWidth = RenderState.screenWidth / 3;

            int currentEventId = node.depth;
            ViewHelper.selectSpinnerItemInView(layout, R.id.spn_event, currentEventId, R.drawable.spinner_bg_light,true);
            ArrayAdapter<?> eventAdapter = (ArrayAdapter<?>) eventSpinner.getAdapter();
            eventAdapter.setDropDownViewResource(R.layout.spinner_drop100);
            eventSpinner.setDropDownWidth(dropDownWidth);
            eventSpinner.setOnItemSelectedListener(new SpinnerEventListener(layout, node));

            int currentModeId = node.order;
            ViewHelper.selectSpinnerItemInView(layout, R.id.spn_mode, currentModeId, R.drawable.spinner_bg_light,true);
            ArrayAdapter<?> modeAdapter = (ArrayAdapter<?>) modeSpinner.getAdapter();
            modeAdapter.setDropDownViewResource(R.layout.spinner_drop100);
            modeSpinner.setDropDownWidth(dropDownWidth);
            modeSpinner.setOnItemSelectedListener(new ModeSpinnerListener(layout, node));

            ArrayList<String> animationNames = node.secondaryFill.actor.organism.getAnimNames();
            // An actor with no animations gets one not-found entry, so the spinner has at least
            // one item for setSelection.
            if (animationNames.size() == 0) {
                animationNames.add(context.activity.getResources().getString(R.string.notfound));
            }
            ArrayAdapter<String> animationAdapter = new ArrayAdapter(context.activity, R.layout.spinner_witetext_alfa, animationNames);
            animationAdapter.setDropDownViewResource(R.layout.spinner_drop100);
            animationSpinner.setAdapter(animationAdapter);
            animationSpinner.setDropDownWidth(dropDownWidth);
            // node.turn is read as a position in this name list.
            animationSpinner.setSelection(node.turn);
            animationSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(layout, node, node.secondaryFill.actor));
        }

    }

    /**
     * Like showNpcSet, shows the acting NPC from secondaryFill, and additionally the target from
     * fillMode under the same type-8 generator rule.
     */
    public final void showNpcSetTarget(final GraphNode node) {
        final View layout = episodeView.findViewById(R.id.layout_npc_set_target);
        layout.setVisibility(View.VISIBLE);
        Actor npcActor = node.secondaryFill.type == 8 ? Actor.OBJ_GENERATOR : node.secondaryFill.actor;
        TextView npcSelect = layout.findViewById(R.id.tv_ncp_select_for_set_target);
        npcSelect.setOnClickListener(null);
        if (npcActor != null && npcActor != Actor.NULL_ACTOR) {
            int index = Scene.instance.textures.indexOf(npcActor);
            npcSelect.setText(String.valueOf(index) + "." + Actor.getDisplayName(npcActor));
        } else {
            npcSelect.setText(R.string.notfound);
        }

        npcSelect.setOnClickListener(new ItemClickListener2(this, node, 0));
        Actor targetActor = node.fillMode.type == 8 ? Actor.OBJ_GENERATOR : node.fillMode.actor;

        TextView targetSelect = (TextView) layout.findViewById(R.id.tv_ncp_target);
        targetSelect.setOnClickListener(null);
        if (targetActor != null && targetActor != Actor.NULL_ACTOR) {
            int index = Scene.instance.textures.indexOf(targetActor);
            targetSelect.setText(String.valueOf(index) + "." + Actor.getDisplayName(targetActor));
        } else {
            // A node without a target actor is shown as targeting the main hero.
            targetSelect.setText(R.string.MainHero);
        }

        targetSelect.setOnClickListener(new ProbeClickListener(this, node));
    }

    /**
     * Shows the NPC, the route held in node.style and the route point: index -1 displays all
     * selected, any other value id=index, e.g. 4 gives id=4.
     */
    public final void showNpcRoute(GraphNode node) {
        View layoutNpcRoute = episodeView.findViewById(R.id.layout_npc_route);
        layoutNpcRoute.setVisibility(View.VISIBLE);
        Actor actor = node.secondaryFill.type == 8 ? Actor.OBJ_GENERATOR : node.secondaryFill.actor;

        TextView tv_ncp =  layoutNpcRoute.findViewById(R.id.tv_ncp_select_for_route);
        tv_ncp.setOnClickListener(null);
        if (actor != null && actor != Actor.NULL_ACTOR) {
            int idx =Scene.instance.textures.indexOf( actor);
            tv_ncp.setText(String.valueOf(idx) + "." + Actor.getDisplayName(actor));
        } else {
            tv_ncp.setText(R.string.notfound);
        }

        tv_ncp.setOnClickListener(new ApplyClickListener(this, node));
        TextView route = (TextView) layoutNpcRoute.findViewById(R.id.tv_ncp_route);
        route.setOnClickListener(null);
        // A null route is normalised to Bone.NONE so that its name can be read here and
        // selectNode's route check sees NONE.
        if(node.style ==null||node.style == Bone.NONE){node.style = Bone.NONE;}
        route.setText(node.style.name);
        route.setOnClickListener(new ClickDispatcher(this, node, 1));
        TextView pointID = (TextView) layoutNpcRoute.findViewById(R.id.tv_route_point_id);
        pointID.setOnClickListener(null);
        int index = node.index;
        pointID.setText((index == -1) ? "all selected" : "id=" + index);
        pointID.setOnClickListener(new MultiClickListener(this, node, 1));
    }

    /**
     * Marks node selected and highlighted, shows the settings layout for its node.level with each
     * widget bound to node fields, and finally remembers its mechanisms and route. Expects
     * hideAllPanels to have run first; a level without a branch shows no layout.
     */
    public final void selectNode(GraphNode node) {
        logInfo("Select Node");
        selectedNode = node;
        node.highlighted = true;

        if (node.level == RenderState.NODE_MECHANIC_EVENT) {
            showMechanicEvent(node);
        } else if (node.level == RenderState.NODE_DIALOG_START) {
            final View layout = episodeView.findViewById(R.id.layout_dialog_start);
            layout.setVisibility(View.VISIBLE);
            showAudioTabs(layout, node);
            TextView dialogQuestionText = episodeView.findViewById(R.id.et_dialog_question);
            dialogQuestionText.setText(node.label);
            dialogQuestionText.setOnEditorActionListener(new TextEditActionListener(node));
            Spinner dialogTypeSpinner = (Spinner) episodeView.findViewById(R.id.spn_dialogType);
            dialogTypeSpinner.setOnItemSelectedListener(null);
            // The dialog type spinner is preset to node.count while its listener is detached.
            ViewHelper.selectSpinnerItemInView(episodeView,
                    R.id.spn_dialogType, node.count, R.drawable.spinner_bg_light, true);
            ArrayAdapter<?> dialogTypeAdapter = (ArrayAdapter<?>) dialogTypeSpinner.getAdapter();
            dialogTypeAdapter.setDropDownViewResource(R.layout.spinner_drop100);
            dialogTypeSpinner.setDropDownWidth(dropDownWidth);
            dialogTypeSpinner.setOnItemSelectedListener(new DialogTypeSelectListener(this, node));
            TextView ifExitTextView = (TextView) episodeView.findViewById(R.id.btn_ifexit);
            // node.weight indexes the exit options array and is also kept as the view's tag; the
            // click listener gets the same array and the node.
            String[] exitOptions = context.activity.getResources().getStringArray(R.array.if_exit_dialog);
            ifExitTextView.setText(exitOptions[node.weight]);
            ifExitTextView.setTag(node.weight);
            ifExitTextView.setOnClickListener(new CycleTextClickListener(ifExitTextView,exitOptions,node));
            CheckBox pauseCheckBox = (CheckBox) episodeView.findViewById(R.id.chk_isGamePause);
            // node.visible drives the pause box and is loaded after the node's listener is
            // attached.
            pauseCheckBox.setOnCheckedChangeListener(new SwitchListener(node, 1));
            pauseCheckBox.setChecked(node.visible);
        } else if (node.level == RenderState.NODE_DIALOG_ANSWER) {
            final View layout = episodeView.findViewById(R.id.layout_dialog_answer);
            layout.setVisibility(View.VISIBLE);
            showAudioTabs(layout, node);
            TextView answerText = (TextView) episodeView.findViewById(R.id.et_answer);
            answerText.setText(node.label);
            answerText.setOnEditorActionListener(new NameEditorActionListener(node));
            CheckBox defaultAnswerCheckBox = (CheckBox) episodeView.findViewById(R.id.chk_isdefault_answer);
            defaultAnswerCheckBox.setOnCheckedChangeListener(new FlagCheckListener(node));
            // node.done marks this answer as the default one.
            defaultAnswerCheckBox.setChecked(node.done);
        } else if (node.level == RenderState.NODE_NPC_SET) {
            showNpcSet(node);
        } else if (node.level == RenderState.NODE_NPC_SET_TARGET) {
            showNpcSetTarget(node);
        } else if (node.level == RenderState.NODE_NPC_ROUTE) {
            showNpcRoute(node);
        } else if (node.level == RenderState.NODE_HERO_SET) {
            episodeView.findViewById(R.id.layout_hero_set).setVisibility(View.VISIBLE);
            Button heroHealthButton = (Button) episodeView.findViewById(R.id.btn_health_delta);
            // Shows node.mode as the hero value; dragging on the button edits it.
            heroHealthButton.setText("" + node.mode);
            heroHealthButton.setOnTouchListener(new DragValueTouchListener(node));
        } else if (node.level == RenderState.NODE_PAUSE) {
            episodeView.findViewById(R.id.layout_pause).setVisibility(View.VISIBLE);
            Button pauseTimeButton = (Button) episodeView.findViewById(R.id.btn_pause);
            // node.limit is scaled by 0.001 before display, e.g. 2500 becomes 2.5.
            pauseTimeButton.setText("" + GeometryUtils.truncate1(0.001F * (float) node.limit));
            pauseTimeButton.setOnTouchListener(new RotationTouchListener(node));
        } else if (node.level == RenderState.NODE_EPISODE_SET) {
            showEpisodeStatus(node);
        } else if (node.level == RenderState.NODE_BUTTON_SET) {
            final View layout = episodeView.findViewById(R.id.layout_button_set);
            layout.setVisibility(View.VISIBLE);
            Spinner uiSpinner = layout.findViewById(R.id.spn_buttonUi);
            uiSpinner.setOnItemSelectedListener(null);
            // Spinner items are the labels of Scene.instance.programs in array order, so
            // node.offset is an index into that array; with no programs a single not-found entry
            // is added.
            ControlButton[] programs = Scene.instance.programs;
            ArrayList<String> programNames = new ArrayList<>();
            for (ControlButton program : programs) {
                programNames.add(program.label);
            }

            if (programNames.size() == 0) {
                programNames.add(context.activity.getResources().getString(R.string.notfound));
            }

            ArrayAdapter<String> uiAdapter = new ArrayAdapter(context.activity, R.layout.spinner_witetext_alfa, programNames);
            uiAdapter.setDropDownViewResource(R.layout.spinner_drop100);
            uiSpinner.setAdapter(uiAdapter);
            uiSpinner.setDropDownWidth(RenderState.spinnerDropWidth);
            uiSpinner.setSelection(node.offset);
            uiSpinner.setOnItemSelectedListener(new ButtonUiSpinnerListener(layout, node));
            CheckBox showCheckBox = (CheckBox) episodeView.findViewById(R.id.chk_isBtnShow);
            showCheckBox.setOnCheckedChangeListener(new ShadowCheckListener(node));
            showCheckBox.setChecked(node.dragging);
        } else if (node.level == RenderState.NODE_WEAPON) {
            episodeView.findViewById(R.id.layout_weapon).setVisibility(View.VISIBLE);
            // The weapon list is fetched again on every selection; the spinner position is one
            // more than what Stage.indexOfStageId returns for node.flags.
            ArrayList<Stage> weapons = GameDatabase.listOthers();
            ArrayList<String> weaponNames = GameDatabase.toNames(weapons);
            Spinner weaponSpinner = (Spinner) episodeView.findViewById(R.id.spn_accessWeapon);
            weaponSpinner.setAdapter(new ArrayAdapter(context.activity, R.layout.spinner_witetext_alfa, weaponNames));
            ViewHelper.styleSpinner(weaponSpinner);
            weaponSpinner.setOnItemSelectedListener(null);
            weaponSpinner.setSelection(Stage.indexOfStageId(weapons, node.flags) + 1);
            weaponSpinner.setOnItemSelectedListener(new WeaponSpinnerListener2(this, weapons, node));
            Spinner actionSpinner = episodeView.findViewById(R.id.spn_weapon_action);
            ViewHelper.styleSpinner(actionSpinner);
            actionSpinner.setOnItemSelectedListener(null);
            // The action spinner is only preset from node.code and bound when weapons exist;
            // otherwise a not-found message is logged and shown and the spinner keeps no listener.
            if (weaponNames.size() > 0) {
                actionSpinner.setSelection(node.code);
                actionSpinner.setOnItemSelectedListener(new WeaponActionSelectListener(this, node));
            } else {
                GeometryUtils.logAndShowOnUi(context.activity, context.activity.getString(R.string.weaponlist)
                        + ": " + context.activity.getString(R.string.notfound));
            }
        }

        // Remembered only when meaningful: a secondaryFill of type 7 or 8, a fillMode other than
        // NOTHING, a route other than NONE.
        Mechanism info = node.secondaryFill;
        if (info.type == 8 || info.type == 7) {
            this.lastNpcType = info;
        }
        info = node.fillMode;
        if (info != Mechanism.NOTHING) {
            this.lastEventType = info;
        }
        Bone route = node.style;
        if (route != Bone.NONE) {
            this.lastRoute = route;
        }
    }
    /**
     * Plays sound 8, records tab as selectedTab and, for the main tab, shows contentLayout and
     * hides the audio layout, or for the audio tab the reverse; the tab shown gets the selected
     * background and the other the unselected one. Any other view only updates selectedTab.
     */
    public final void switchTab(View tab, View contentLayout )
    {
        SoundManager.playSound(8);
        selectedTab = tab;

        if (tab.getId() == R.id.tab_node_main) {
            episodeView.findViewById(R.id.tab_node_audio).setBackgroundResource(R.drawable.tabs_unselected);
            episodeView.findViewById(R.id.layout_audio).setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            tab.setBackgroundResource(R.drawable.tabs_selected);
        } else if (tab.getId() == R.id.tab_node_audio) {
            episodeView.findViewById(R.id.tab_node_main).setBackgroundResource(R.drawable.tabs_unselected);
            contentLayout.setVisibility(View.GONE);
            episodeView.findViewById(R.id.layout_audio).setVisibility(View.VISIBLE);
            tab.setBackgroundResource(R.drawable.tabs_selected);
        }
    }
    /**
     * Pans by the distance between targetTouch and the newest secondTouch position: each pixel
     * counts as 1000 * zoom / screen size world units, e.g. zoom 1 on a 1080-wide screen gives
     * about 0.93, so a 100-pixel move right lowers offset[0] by about 93 and the graph follows the
     * finger. Y is subtracted because screen y runs downward. targetTouch is then set to that
     * position, so the next call moves only by new movement.
     */
    public final void panView() {
        float scaledUnitPerPixelX = (1000.0f * episodeData.zoom) / RenderState.screenWidth;
        float scaledUnitPerPixelY = (1000.0f * episodeData.zoom) / RenderState.screenHeight;
        episodeData.offset[0] += scaledUnitPerPixelX *
                (host.targetTouch.x - host.secondTouch.lastX);
        episodeData.offset[1] -= scaledUnitPerPixelY * (host.targetTouch.y - host.secondTouch.lastY);
        host.targetTouch.y = host.secondTouch.lastY;
        host.targetTouch.x = host.secondTouch.lastX;
    }
    /**
     * Fills the palette grid from NodeIconAdapter, two icons wide plus 6 pixels, e.g. 2 * 67 + 6 =
     * 140, and attaches click, touch and layout listeners bound to this editor.
     */
    public final void setupNodeGrid() {
        GridView gridView = (GridView) context.activity.findViewById(R.id.gr_addnew);
        NodeIconAdapter adapter = new NodeIconAdapter(context.activity);
        gridView.setAdapter(adapter);
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        layoutParams.width = 2 * iconSize + 6;
        gridView.setLayoutParams(layoutParams);
        gridView.setOnItemClickListener(new ItemClickLogger(this));
        gridView.setOnTouchListener(new DrawTouchListener(this));
        gridView.getViewTreeObserver().addOnGlobalLayoutListener (
                new GridOffsetListener(this, gridView));
    }

    /**
     * Palette adapter: one square icon per entry of nodeIcons, with the position used as item id.
     */
    public final class NodeIconAdapter extends BaseAdapter {
        public final Context context;
        public final EpisodeEditor editor = EpisodeEditor.this;

        // icons of the node types that can be added
        public Integer[] nodeIcons = {

                R.drawable.node_mm_event,

                R.drawable.node_npc_set,
                R.drawable.node_dialog_start,
                R.drawable.node_dialog_answer,
                R.drawable.node_hero_set,
                R.drawable.node_episode_set,
                R.drawable.node_and,
                R.drawable.node_not,
                R.drawable.node_button_set,
                R.drawable.node_weapon,
                R.drawable.node_npc_set_target,
                R.drawable.node_npc_route,
                R.drawable.node_pause,
                R.drawable.node_diode,
        };

        public NodeIconAdapter(Context c) {
            context = c;
        }

        @Override
        public final int getCount() {
            return nodeIcons.length;
        }

        @Override
        public final Object getItem(int position) {
            return nodeIcons[position];
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when given; each call sets the image and the view id to the drawable
         * for position, which createNodeForIcon reads back, and attaches a new touch listener.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;

            if (convertView == null) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new AbsListView.LayoutParams(iconSize, iconSize));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView = (ImageView) convertView;
            }

            imageView.setImageResource(nodeIcons[position]);
            imageView.setId(nodeIcons[position]);
            imageView.setOnTouchListener(new TouchCaptureListener(this));
            return imageView;
        }
    }

    /**
     * Shows the main and audio tabs for a dialog node, reopens whichever tab was last selected
     * (the main tab the first time) through switchTab, and fills the audio fields: node.label as
     * text, node.maxSteps as duration, node.tag as track and node.scale on the volume button,
     * which VolumeTouchListener changes by dragging.
     */
    public final void showAudioTabs(final View layout, GraphNode node) {
        View mainTab = episodeView.findViewById(R.id.tab_node_main);
        mainTab.setVisibility(View.VISIBLE);
        mainTab.setOnClickListener(new DelegatingClickListener(this, layout, 0));
        View audioTab = episodeView.findViewById(R.id.tab_node_audio);
        audioTab.setVisibility(View.VISIBLE);
        audioTab.setOnClickListener(new ViewActionListener(this, layout, 0));
        if (selectedTab == null) {
            selectedTab = mainTab;
        }

        switchTab(selectedTab, layout);
        TextView nodeTextView = (TextView) episodeView.findViewById(R.id.tv_audio_nodetext);
        nodeTextView.setText("" + node.label);
        TextView duration = (TextView) episodeView.findViewById(R.id.tv_duration);
        duration.setText("" + node.maxSteps);
        TextView audioTrack = (TextView) episodeView.findViewById(R.id.tv_audiotrack);
        audioTrack.setText(node.tag);
        // The track listener receives the track and duration views along with the node.
        audioTrack.setOnClickListener( new ActionClickListener6(this, node, audioTrack, duration));
        Button volumeButton = (Button) episodeView.findViewById(R.id.btn_volume);
        volumeButton.setText("" + GeometryUtils.truncate2(node.scale));
        volumeButton.setOnTouchListener(new VolumeTouchListener(node));
    }

    public final void hideCopyDelete() {
        episodeView.findViewById(R.id.layout_copydel).setVisibility(View.GONE);
    }

    /**
     * Starts the activity's autosave before the base class pauses the scene.
     */
    @Override
    public final synchronized void pauseScene() {
        context.activity.startAutoSave(context.activity);
        super.pauseScene();
    }
    /**
     * On touch-down, converts the touch and hit-tests nodes in list order, and the first hit wins;
     * hitTest gives 0 for a miss, 2 and 3 for the left and right ports, other values for the rest
     * of the node. When isTargetSet holds, a port hit stages a new link and any other hit does
     * nothing; otherwise a hit makes the node hoveredNode. Ignored while thirdTouch is active.
     */
    @Override
    public final void onEnter() {
        super.onEnter();
        float[] po = new float[2];
        if (context.thirdTouch.id > -1) {
            return;
        }
        if (!this.screenToEpisode(context.pointerIndex, po)) {
            return;
        }
        // Clears the previous gesture's state, so onDestroy pans unless this touch finds
        // something.
        hoveredNode = null;
        draggedPort = null;
        draggedLink = null;
        for (GraphNode node : episodeData.nodes) {
            int hit = node.hitTest(po[0], po[1]);
            if (hit != 0) {
                if (context.isTargetSet()) {
                    Edge newEdge = new Edge();
                    if (hit == 2) {         // left point hit
                        newEdge.fromPort = node.leftPoint;
                        // The free end starts on a copy of the port's position, so moving it
                        // leaves the node's own port in place.
                        newEdge.toPort = new NodePort(newEdge.fromPort.position.clone());
                    } else if (hit == 3) {  // right point hit
                        newEdge.fromPort = node.rightPoint;
                        newEdge.toPort = new NodePort(newEdge.fromPort.position.clone());
                    } else {
                        newEdge = Edge.EMPTY_EDGE;
                        return;
                    }

                    // stage the new link
                    draggedLink = newEdge;
                    draggedLink.update();
                    // The list is replaced with a copy holding the new link rather than appended
                    // to, so the draw loop iterating the old list is not disturbed.
                    ArrayList<Edge> currentEdges = new ArrayList<>(episodeData.edges);
                    currentEdges.add(draggedLink);
                    episodeData.edges = currentEdges;

                    draggedPort = draggedLink.toPort;
                    context.activity.startBackgroundTask("Zlink " + draggedLink.toString());
                    SoundManager.playSoundWithVolume(8, 2.0f);
                    return;
                }
                this.hoveredNode = node;
                SoundManager.playSoundWithVolume(8, 1.0F);
                break;
            }

        }
    }
    /**
     * On a tap: clears selection, panels and highlights, selects the first node hit, and only when
     * no node was hit picks an edge with Edge.pickEdge. Afterwards the copy and delete panel is
     * visible exactly when a node or an edge is selected.
     */
    @Override
    public final void onSelect() {
        float[] po = new float[2];
        synchronized (this) {
            if (!screenToEpisode(context.pointerIndex, po)) {
                return;
            }
            // reset selections
            selectedLinks = new ArrayList<>();
            selectedNode = GraphNode.SENTINEL_NODE;

            hideAllPanels();
            this.clearNodeFlags();

            for (GraphNode node : episodeData.nodes) {
                int hit = node.hitTest(po[0], po[1]);
                if (hit != 0) {
                    selectNode(node);
                    break;
                }
            }
            ArrayList<Edge> edges = episodeData.edges;
            // Every edge is deselected first, iterating a read-only view of the list.
            for (Edge e : Collections.unmodifiableList(edges)) {
                e.selected = false;
            }
            if (selectedNode == GraphNode.SENTINEL_NODE) {
                boolean[] inlet = new boolean[1];
                Edge hit = Edge.pickEdge(episodeData.edges, po, inlet);
                if (hit != null) {
                    selectedLinks.add(hit);
                    SoundManager.playSoundWithVolume(8, 2.0F);

                    // Highlight selected edge (deselect others)
                    for (Edge e : episodeData.edges) {
                        e.selected = (hit == e);
                    }

                    // When the pick reports the flag, move the edge to the front of the list
                    if (inlet[0]) {
                        // Reordering also goes through a copy, as in onEnter, so the draw loop
                        // keeps a stable list.
                        ArrayList<Edge> currentEdges = new ArrayList<>(episodeData.edges);
                        currentEdges.remove(hit);
                        currentEdges.add(0, hit);
                        episodeData.edges = currentEdges;
                    }
                }
            }
            if (selectedNode == GraphNode.SENTINEL_NODE && selectedLinks.size() == 0) {
                this.hideCopyDelete();
            } else {
                View layout = episodeView.findViewById(R.id.layout_copydel);
                layout.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Restores the model-mode interface, removes the panel from the overlay when it was inflated,
     * and clears activeTask, which stops the episode draw installed by show.
     */
    @Override
    public final void hide() {
        super.hide();
        RenderState.sceneMode = RenderState.SCENE_MODE_MODEL;
        context.uiBinding.backButton.setVisibility(View.VISIBLE);
        context.activity.setViewVisible(33, true);
        context.uiBinding.panelLayout.setVisibility(View.VISIBLE);
        context.uiBinding.titleButton.setText("<<");

        if (episodeView != null) {
            context.activity.overlayLayout.removeView(episodeView);
        }

        RenderState.timeScale = 1.0F;
        context.activity.hideSystemUi(context.uiBinding);
        host.renderContext.activeTask = null;
    }
    /** Rebuilds the projection for the current zoom and redraws the graph. */
    public final void updateView() {
        updateProjection(episodeData);
        host.uiBinding.requestRender();
    }

    /** Moves the node dragged in from the palette to the touch, as a one-finger drag does. */
    public final void refreshDrag() {
        onDestroy();
    }

    /**
     * Handles finger movement in one of four ways: with targetTouch active and no link end dragged
     * it pans; otherwise it moves hoveredNode, or else the free end of the staged link, to the
     * converted touch, and pans when neither exists. Returns at once while either screen dimension
     * is still 0. Each branch copies lastX and lastY into x and y of the touch it consumed.
     */
    @Override
    public final void onDestroy() {
        int width =  RenderState.screenWidth;
        int height =  RenderState.screenHeight;
        if (width== 0) {return;}
        if (height == 0) {return;}
        if (context.targetTouch.id > -1 && this.draggedPort == null) {
            this.panView();
            host.secondTouch.x = host.secondTouch.lastX;
            host.secondTouch.y = host.secondTouch.lastY;
            // The render worker is only started when refreshing is enabled.
            if( RenderState.refreshEnabled){
                context.renderContext.startWorkerThread();
            }
        } else {
            if (this.hoveredNode != null) {
                TouchPoint point = context.secondTouch;
                float deltaX = point.lastX;
                float deltaY = point.lastY;
                // Same screen-to-episode conversion as screenToEpisode, applied to secondTouch's
                // latest position.
                deltaX -= offsetX;
                deltaY = height - deltaY;
                deltaY -= offsetY;
                float z = episodeData.zoom;
                hoveredNode.moveTo(
                        deltaX * z + episodeData.offset[0],
                        deltaY * z + episodeData.offset[1]
                );
                // Edges attached to the moved node are recomputed on a new thread; each move
                // increments Edge.sequence and passes the new value to the task.
                ArrayList<Edge> vis = Edge.collectEdges(episodeData.edges, hoveredNode);
                int seq = ++Edge.sequence;

                Thread edgeWorker = new Thread(
                        new EdgeUpdateTask(vis, seq)
                );
                edgeWorker.start();
                point.x = point.lastX;
                point.y = point.lastY;

                host.activity.startBackgroundTask("currControl " + (hoveredNode.body!= null ? hoveredNode.body.layer : 0) + GeometryUtils.formatCoords(hoveredNode.body.positions));
            } else if (this.draggedPort != null) {
                TouchPoint point = context.secondTouch;
                int prevX = point.lastX;
                int prevY = point.lastY;
                float localX = (float) prevX - offsetX;
                float localY = (float) height - prevY;
                localY -= offsetY;
                float z = episodeData.zoom;
                localX *= z;
                localX += episodeData.offset[0];
                localY *= z;
                localY += episodeData.offset[1];
                draggedPort.position[0] = localX;
                draggedPort.position[1] = localY;
                point.x = prevX;
                point.y = prevY;
                Edge draggedLink = this.draggedLink;

                NodePort fromPort = draggedLink.fromPort;
                GraphNode fromNode = fromPort.node;
                float nodeX = fromNode.body.positions[0];

                // Keeps the link leaving from the side that faces its free end: the port is
                // unchanged when it already faces it, else it becomes the right port when the end
                // lies right of the node and the left port otherwise. E.g. a node at x 0 leaving
                // from its right port with the end dragged to x -50 reaches the last branch and
                // switches to the left port.
                if (nodeX < draggedLink.toPort.position[0] && fromPort == fromNode.rightPoint) {

                } else if (fromNode.body.positions[0] > draggedLink.toPort.position[0] && fromPort == fromNode.leftPoint) {

                } else if (fromNode.body.positions[0] < draggedLink.toPort.position[0]) {
                    draggedLink.fromPort = fromNode.rightPoint;
                } else {
                    draggedLink.fromPort = fromNode.leftPoint;
                }

                draggedLink.update();
                context.activity.startBackgroundTask("currZlink " + this.draggedLink.toString());
            } else {
                this.panView();
                TouchPoint point = context.secondTouch;
                point.x = point.lastX;
                point.y = point.lastY;
            }
        }
    }
    /**
     * Two-finger zoom: x holds each touch's position from the previous call, so x minus lastX is
     * minus the new movement, and the branches order the fingers so that spreading them gives a
     * negative change. The summed x and y changes are scaled by zoom * 0.005; at zoom 1, fingers
     * moving 20 pixels apart each along x give -40 * 0.005 = -0.2, so zoom drops to 0.8 and the
     * view magnifies.
     */
    @Override
    public final synchronized void handleDrag() {
        float mul = episodeData.zoom * 0.005F;
        float deltaX = 0.0F;
        TouchPoint target = context.thirdTouch;
        if (target.lastX > host.secondTouch.lastX) {
            deltaX = (float) (target.x - target.lastX) -
                    (host.secondTouch.x - host.secondTouch.lastX);
        } else {
            deltaX = (float) (host.secondTouch.x - host.secondTouch.lastX)
                    - (target.x - target.lastX);
        }
        deltaX *= mul;
        float targetProgress = deltaX;

        float deltaY = 0.0F;
        if (target.lastY > host.secondTouch.lastY) {
            deltaY = (float) (target.y - target.lastY) -
                    (host.secondTouch.y - host.secondTouch.lastY);
        } else {
            deltaY = (float) (host.secondTouch.y - host.secondTouch.lastY) -
                    (target.y - target.lastY);
        }
        deltaY *= mul;
        targetProgress += deltaY;
        float targetProgressPlus = targetProgress + episodeData.zoom;

        // Growth that would pass 2.9 and shrinking that would fall below 0.35 are not applied,
        // e.g. 2.8 + 0.2 and 0.4 - 0.1 both leave zoom unchanged; every other change updates zoom
        // and the projection.
        if (targetProgress > 0.0F && targetProgressPlus > 2.9F) {
        } else if (targetProgress >= 0.0F || targetProgressPlus >= 0.35F) {
            this.episodeData.zoom = targetProgressPlus;
            updateProjection(this.episodeData);
        }
        // Marks both touches consumed so the next call sees only fresh movement.
        target.y = target.lastY;
        target.x = target.lastX;
        host.secondTouch.x = host.secondTouch.lastX;
        host.secondTouch.y = host.secondTouch.lastY;
    }
    /**
     * On release, if a link end was being dragged and the touch converts, attaches it to a node
     * under the finger and keeps it only when that yields a single link between the two ports;
     * otherwise removes it from episodeData.edges. Both drag fields are then cleared before the
     * base class ends the drag.
     */
    @Override
    public final void endDrag() {
        if (context.thirdTouch.id == context.savedTarget) {
            host.targetTouch.y = host.secondTouch.lastY;
            host.targetTouch.x = host.secondTouch.lastX;
        }

        if (draggedPort != null && draggedLink != null) {
            float[] touchPosition = new float[2];
            if( screenToEpisode(context.pointerIndex, touchPosition)) {
                for (GraphNode node : episodeData.nodes) {
                    int hit = node.hitTest(touchPosition[0], touchPosition[1]);
                    if (hit== 0) {
                        continue;
                    }
                    // A node is never linked to itself.
                    if (draggedLink.fromPort.node == node) {
                        continue;
                    }

                    // A link from a left port ends on the target's right port and vice versa.
                    if (draggedLink.fromPort == draggedLink.fromPort.node.leftPoint) {
                        draggedLink.toPort = node.rightPoint;
                    } else {
                        draggedLink.toPort = node.leftPoint;
                    }

                    // Counts links between the two ports in either direction; the staged link is
                    // already in the list, so a count of 1 means no duplicate, and clearing
                    // draggedPort keeps the link.
                    int edgeCount = 0;

                    for (Edge edge : node.graph.edges) {
                        if (edge.fromPort== this.draggedLink.fromPort
                                && edge.toPort== this.draggedLink.toPort) {
                            edgeCount++;
                        }
                        if (edge.fromPort== this.draggedLink.toPort
                                && edge.toPort== this.draggedLink.fromPort) {
                            edgeCount++;
                        }
                    }

                    if (edgeCount == 1) {
                        draggedLink.update();
                        draggedPort = null;
                    }
                }

                // Still set means no hit node accepted the link, so it is dropped through a copy
                // of the list.
                if (draggedPort != null) {
                    ArrayList<Edge> currentEdges = new ArrayList<>(episodeData.edges);
                    currentEdges.remove(draggedLink);
                    episodeData.edges = currentEdges;
                }

                this.draggedPort = null;
                draggedLink = null;
            }
        }
        super.endDrag();
    }
    /**
     * Shows the panel, switches the interface into episode mode, sets the projection for the
     * current zoom and installs a draw callback as activeTask. layerIds is assigned before
     * super.show so it is in place when the base class runs.
     */
    @Override
    public final void show(BaseTouchHandler prev) {
        this.layerIds = new int[]{270};
        super.show(prev);
        episodeView.setVisibility(View.VISIBLE);
        TextView title = episodeView.findViewById(R.id.caption);
        title.setText(episodeData.name);
        RenderState.sceneMode = RenderState.SCENE_MODE_EPISODE;
        context.uiBinding.titleButton.setText("<<<");
        context.activity.setViewVisible(33, false);
        context.uiBinding.panelLayout.setVisibility(View.VISIBLE);
        context.uiBinding.backButton.setVisibility(View.GONE);
        RenderState.timeScale = 1.0F;
        SceneRenderer.needsRedraw = true;
        updateProjection(episodeData);
        // Each frame: processes pending requests, clears to dark grey, rebuilds the view matrix,
        // and with depth testing off draws grid, dragNode, nodes and then edges, so later items
        // paint over earlier ones and edges end up on top. Exceptions are logged so that a failing
        // frame does not escape draw.
        Renderer callback = new Renderer(context.renderContext) {
            @Override
            public final void draw() {
                try {
                    context.renderContext.processPendingRequests();
                    GLES20.glClearColor(0.1f, 0.1f, 0.1f, 1.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    GLES20.glEnable(GLES20.GL_DEPTH_TEST);
                    context.renderContext.countFps();
                    updateViewMatrix(episodeData);
                    GLES20.glDisable(GLES20.GL_DEPTH_TEST);

                    gridMesh.drawTinted(RenderState.eyeProgram,
                            RenderState.viewMatrix, RenderState.projectionMatrix,
                            GraphNode.colorClear);

                    if (dragNode != null) {
                        dragNode.draw(RenderState.eyeProgram, RenderState.viewMatrix, RenderState.projectionMatrix);
                    }

                    for (GraphNode node : episodeData.nodes) {
                        node.draw(RenderState.eyeProgram, RenderState.viewMatrix, RenderState.projectionMatrix);
                    }

                    // Iterates whichever list episodeData.edges holds at this moment; edits
                    // elsewhere replace the list instead of changing it.
                    for (Edge e : Collections.unmodifiableList(episodeData.edges)) {
                        e.draw(RenderState.lineProgram, RenderState.viewMatrix, RenderState.projectionMatrix);
                    }


                    host.renderContext.drawPostOverlay();
                    if( SceneRenderer.reflectionEnabled)
                        context.renderContext.lineRenderer.drawOverlayPass();
                    context.renderContext.handlePicking();
                } catch (Exception e) {
                    Log.e("MY_ERROR_RENDER", "DRAWFRAME episode " + e.getMessage());
                }

                GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            }
        };
        host.renderContext.activeTask = callback;
    }

    /**
     * Removes the highlight from every node; onSelect calls it before making a new selection.
     */
    public final void clearNodeFlags() {
        for (GraphNode node :this.episodeData.nodes) {
            node.highlighted = false;
        }
    }
}
