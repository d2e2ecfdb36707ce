/*
 * Shows the scene's actors (Scene.instance.textures) in a list, lets the user pick one, and adds
 * the picked actor to the scene as a generator placed on a gizmo mesh. The constructor finds the
 * actor of an already selected generator so that show() reopens on it through the static
 * selectedIndex. show() inflates the layout, wires its buttons and hands a preview renderer to the
 * host, and hide() undoes that and restores the camera state saved earlier. selectActor() points
 * several aliased fields and the base target at the chosen actor, and refreshActorInfo() rebuilds
 * the price line from the actor's first price entry and the paid-view count kept in flags.
 * updateActor() reloads one actor's model in place and reports failure as false.
 */
package app.ui;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;
import app.actions.BehaviorSetClickListener;
import app.listeners.DispatchClickListener;
import app.listeners.ImportActionClickListener;
import app.listeners.ShareClickListener;
import actor.Actor;
import app.anima.OrganismRenderer;
import app.edit.EditAction;
import app.geometry.GeometryUtils;
import app.gltf.GltfParser;
import app.mechanism.Mechanism;
import app.mesh.RenderState;
import app.mesh.SceneMesh;
import app.mesh.Sprite;
import app.mesh2.MeshEditor;
import app.mesh3.ViewHelper;
import app.files.SoundManager;
import app.scene.Scene;
import app.scene.SceneObject;
import app.scene.SceneObject2;
import app.tasks.EditMode;
import app.tasks.MeshEditOps;
import graphics.render.Renderer;
import tasks.ActionDispatchTask;
import tasks.ObjectSettingView;
import tasks.RecognizeTask;
import tasks.SceneRenderer;

import java.util.ArrayList;
import java.util.HashMap;

public final class ActorListScreen extends ObjectMoveHandler {
    public ListView actorListView;
    /**
     * One map per actor in scene order, keyed pos_name, pos_name_id, pos_name_file and
     * pos_download, so row i matches textures index i.
     */
    public ArrayList<HashMap<String, Object>> rowData;
    /**
     * Row last passed to selectActor(); it is set even when the actor lookup that follows fails.
     */
    public int selectedPos;
    /**
     * Rebuilt by each loadActorList() call, and it displays only the pos_name_id key.
     */
    public ActorListAdapter adapter;

    /**
     * Actor of the first selected shell when that shell's mechanism is of type 7, as found by the
     * constructor; null otherwise.
     */
    public Actor selectedActor = null;
    /** The actor chosen in the list; the base's target, which the preview draws, is set with it. */
    public Actor currentActor;
    /** The same chosen actor, as the delete dialog reads it. */
    public Actor organism;
    /** The same chosen actor, as the list's listeners read it. */
    public Actor actor, selectedItem;
    /** The actor list, as the create button's listener reads it. */
    public ListView listView;
    /** The first price entry's ratio, 0.1 without one. */
    public float costRatio;
    /**
     * Zoom at construction time: show() forces zoom to 1 and hide() writes this value back.
     */
    public float savedZoom = RenderState.zoom;
    /**
     * Rotation and offset that were active before show() swapped in the defaults; hide() restores
     * them, so hide() must follow a show() that got that far.
     */
    public float[] savedRotation;
    public float[] savedOffset;
    /**
     * Static so the chosen row outlives this object: the constructor or selectActor() sets it, and
     * the next show() reselects that row.
     */
    public static int selectedIndex;
    public static int lastIndex = -1;

    /**
     * When elements are not being edited and the first selected shell is a type-7 generator with
     * an actor, records that actor and its index in Scene.instance.textures; the return on a match
     * only ends the scan. With no selection, another mechanism type or an actor missing from the
     * list, selectedIndex keeps its previous value.
     */
    public ActorListScreen(ModelScreen host) {
        super(host);
        this.flippedSprite = Sprite.createFlipped();
        if (!EditMode.isEditingElements()) {
            ArrayList<SceneObject2> selected = MeshEditOps.getSelectedElements(Scene.instance);
            if (selected.size() > 0) {
                SceneObject2 shell = selected.get(0);
                Mechanism mechanism = shell.kind;
                // Type 7 is the mechanism type that spawnCube() creates, so reopening this screen
                // over one of its generators lands on that generator's actor.
                if (mechanism != null && mechanism.type == 7) {
                    Actor actor = mechanism.actor;
                    if (actor != null) {
                        this.selectedActor = actor;
                        ArrayList<Actor> textures = Scene.instance.textures;
                        for (int i = 0; i < textures.size(); i++) {
                            Actor candidate = textures.get(i);
                            if (this.selectedActor == candidate) {
                                selectedIndex = i;
                                return;
                            }
                        }
                    }
                }
            }
        }
    }



    /**
     * Only an old renderer whose runtime class is exactly OrganismRenderer, not a subclass, resets
     * flags to 0; the actor then stays visible only if the newly loaded model has at least one
     * image. Any other old renderer class hides the actor. Example: a new model with 2 images
     * gives flags 0 and hidden false, while an empty image list gives hidden true.
     */
    public static void updateActorFlags(Actor actor, OrganismRenderer oldRenderer) {
        if (OrganismRenderer.class == oldRenderer.getClass()) {
            actor.flags = 0;
            GltfParser model = ((OrganismRenderer) actor.organism).model;
            if (model == null || model.images == null || model.images.size() == 0) {
                actor.hidden = true;
            } else {
                actor.hidden = false;
            }
            return;
        }
        actor.hidden = true;
    }

    /**
     * Reloads actor n from the named source into its existing Actor object, rebinds its animations
     * to the new renderer using the old one, updates flags and visibility, marks the render state
     * for refresh and posts a RecognizeTask for n to the UI thread. Any exception, such as n
     * outside scene.textures, is logged and makes the result false. actorUpdateState reads 2 only
     * while this runs, because the finally block resets it to 0 on both paths.
     */
    public static boolean updateActor(aMain aMain2, Scene scene, int n, String name) {
        GeometryUtils.logError("Update actor 3.87");
        boolean result = true;
        try {
            RenderState.actorUpdateState = 2;
            Actor actor = scene.textures.get(n);
            // The old renderer is read before loadOrganism() so that bind() and updateActorFlags()
            // can still reach it afterwards.
            OrganismRenderer oldRenderer = (OrganismRenderer) actor.organism;
            actor.loadOrganism(aMain2, name, scene);
            if (actor.animations != null && actor.organism != null && oldRenderer != null) {
                actor.organism.bind(actor.animations, oldRenderer);
            }
            updateActorFlags(actor, oldRenderer);
            RenderState.needsRefresh = true;
            aMain2.runOnUiThread(new RecognizeTask(aMain2, n));
        } catch (Exception exception) {
            GeometryUtils.logError("Actors update error 1.22 " + exception);
            result = false;
        } finally {
            RenderState.actorUpdateState = 0;
        }
        return result;
    }


    /**
     * Adds a generator for currentActor: it computes a drop point, then has the GL view build the
     * actor gizmo mesh from R.raw.x_obj_cub1 and runs the callback on that mesh. currentActor and
     * its animations must be non-null, because the callback dereferences both.
     */
    public final void spawnCube() {
        EditMode editMode = EditMode.currentMode;
        aMain aMain2 = this.host.activity;
        ArrayList<SceneObject> selected = editMode.collectSelected(0, Scene.instance);
        // Final so the anonymous callback can capture it; only slots 0 to 2 are written or read.
        final float[] pos = new float[6];
        // With a selection, the point sits on the first selected object's bounds at indices 6, 4
        // and 8, lifted 0.05 on y, so bounds[4] = 1.2 gives y = 1.25. Without a selection, the
        // point is 0.5 above the camera position.
        if (selected.size() > 0) {
            SceneObject object = selected.get(0);
            float[] bounds = object.getBounds(Scene.instance);
            pos[0] = bounds[6];
            pos[1] = bounds[4] + 0.05f;
            pos[2] = bounds[8];
        } else {
            float[] cameraPos = ObjectSettingView.getCameraPosition();
            pos[0] = cameraPos[0];
            pos[1] = cameraPos[1] + 0.5f;
            pos[2] = cameraPos[2];
        }

        host.activity.glView.runWithCallback(SceneMesh.ACTOR_GIZMO, new EditAction<MeshEditor>() {
            @Override
            public final void apply(MeshEditor editor) {
                // Each shell of the new mesh becomes a type-7 generator linked to currentActor,
                // with its own Mechanism registered in Scene.instance.
                for (SceneObject2 shell : editor.shells) {
                    shell.objectId = 0;
                    shell.scaleFactor = 2;
                    shell.nameIndex = 2;

                    Mechanism mechanism = Mechanism.createAndAdd(7, Scene.instance);
                    shell.kind = mechanism;
                    mechanism.isGeneratorFlag = true;

                    mechanism.actor = ActorListScreen.this.currentActor;
                    // The generator takes its animation from copy() of the actor's animations
                    // rather than from the actor's own object.
                    mechanism.animation = mechanism.actor.animations.copy();

                    shell.kind.generatorKind = 0;
                }
                editor.setSizeAxis(1, 0.1f);
                editor.setAxisPosition(0, pos[0], -1, false);
                editor.setAxisPosition(1, pos[1], -1, false);
                editor.setAxisPosition(2, pos[2], -1, false);
                // The edited scene is applied first, and then an auto-save is started for the
                // activity.
                aMain.applyScene(editor.scene);
                final aMain aMain22 = ActorListScreen.this.host.activity;
                aMain22.startAutoSave(aMain22);
            }
        },  R.raw.x_obj_cub1);
    }

    /**
     * Показать/обновить данные по текущему действору
     */
    /** A row's name was tapped: that actor becomes the current one. */
    public final void populateList(int pos) {
        selectActor(pos);
    }

    /**
     * Plays the tap sound, checks and scrolls to row pos, then points the base target and all five
     * actor aliases at textures[pos] and redraws the info panel. An index outside the list, for
     * example 0 on an empty scene, clears all of them to null and leaves the static selectedIndex
     * unchanged. refreshActorInfo() catches its own failures.
     */
    public final void selectActor(int pos)
    {
        SoundManager.playSound(8);
        this.actorListView.requestFocusFromTouch();
        this.actorListView.setSelection(pos);
        this.actorListView.setItemChecked(pos, true);
        this.selectedPos = pos;
        this.adapter.notifyDataSetChanged();
        try {
            this.target = this.actor = this.organism = this.selectedItem = this.currentActor = Scene.instance.textures.get(pos);
            this.refreshActorInfo();
            selectedIndex = pos;
        }
        catch (Exception e) {
            this.target = this.actor = this.organism = this.selectedItem = this.currentActor = null;
            Log.e("MY_ERROR", "lookActor: ");
        }
    }

    /**
     * Builds the upgrade dialog for actorIndex: the file button gets a ShareIntentTask for that
     * index, the store button gets an ActionDispatchTask with code 1, and the back button gets no
     * action. Each of the three listeners also receives the dialog.
     */
    public final void showUpgradeDialog(int actorIndex) {
        aMain activity = host.activity;
        ShareIntentTask loadAction = new ShareIntentTask(this, actorIndex);
        ActionDispatchTask downloadAction = new ActionDispatchTask(this, 1);

        Dialog dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.my_transparent);
        dialog.setContentView(R.layout.dialog_organism_upgrate);

        View fileBtn = dialog.findViewById(R.id.btn_fromfile);
        fileBtn.setOnClickListener(new MultiClickListener(dialog, loadAction, 0));

        View storeBtn = dialog.findViewById(R.id.btn_fromstore);
        storeBtn.setOnClickListener(new ClickDispatcher2(dialog, downloadAction, 0));

        View backBtn = dialog.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new ClickDispatcher5(dialog, 0));
        dialog.show();
    }

    /**
     * Fills the info panel from currentActor: the cos button shows weaponId cut to an int, and a
     * zero turnAngle is replaced by the actor's radius. The cost line and the create button come
     * from comparing the first price entry with flags, the count of views already paid. Example:
     * with price 3 and flags 1, the costXads text shows 2 and the button reads pay; with flags 3
     * it shows paid and create. Any exception, such as a null actor or renderer, clears all actor
     * references.
     */
    public final void refreshActorInfo()
    {
        try {
            // actor info screen
            Button cos = (Button) rootView.findViewById(R.id.btn_cos);
            cos.setText("" + (int) this.currentActor.weaponId);
            if(this.currentActor.turnAngle==0){this.currentActor.turnAngle = this.currentActor.getRadius();}
            String sCo = "";
            TextView tvCo = (TextView) rootView.findViewById(R.id.tv_cost);
            int cost = 1;
            OrganismRenderer aR = (OrganismRenderer) this.currentActor.organism;
            // Without a price entry, the name stays empty and the ratio falls back to 0.1, so the
            // actor is shown as free.
            if (aR.model.adsList.size() > 0) {
                sCo = aR.model.adsList.get(0).name;
                cost = aR.model.adsList.get(0).price;
                this.costRatio = aR.model.adsList.get(0).ratio;
            } else {
                this.costRatio = 0.1f;
            }
            Button btnAddActor = (Button) rootView.findViewById(R.id.btn_createActorGeneratorMM);
            if (sCo == "") {
                tvCo.setText(R.string.costfree);
                btnAddActor.setText(R.string.create);
            } else if (this.currentActor.flags >= cost) {
                tvCo.setText(R.string.costpaid);
                btnAddActor.setText(R.string.create);
            } else {
                tvCo.setText(String.format(this.host.activity.getString(R.string.costXads),  (cost - this.currentActor.flags)));
                btnAddActor.setText(R.string.pay);
            }
        }
        catch (Exception e) {
            this.target = this.actor = this.organism = this.selectedItem = this.currentActor = null;
            Log.e("MY_ERROR", "refreshActorInfo: ");
        }
    }


    /**
     * Rebuilds the rows from Scene.instance.textures and selects one. An argument of -1 means keep
     * the checked row, and any negative result, such as when no row is checked, becomes 0. The
     * parameter shadows the static selectedIndex.
     */
    public final void loadActorList(int selectedIndex)
    {
        ArrayList<Actor> textures = Scene.instance.textures;
        int index = selectedIndex;
        if(index==-1) {index = this.actorListView.getCheckedItemPosition();}
        if(index <0){index=0;}

        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        for(int i = 0; i < textures.size(); i++ )
        {
            HashMap<String, Object> map = new HashMap<String, Object>();
            String actorLabel;
            // A row shows the actor's label, or its formatted source name when the label is empty,
            // prefixed by its index, so row 3 reads "3. " followed by the name.
            if(textures.get(i).label.length() > 0)
            {
                actorLabel = textures.get(i).label;
            }
            else
            {
                actorLabel = Actor.formatSourceName(textures.get(i).sourceName);
            }
            map.put("pos_name", actorLabel);
            map.put("pos_name_id", i + ". " + actorLabel);
            map.put("pos_name_file", textures.get(i).sourceName);
            // pos_download is 1 only when the actor's load error equals FileNotFoundException,
            // ignoring case.
            if (textures.get(i).loadError.equalsIgnoreCase("FileNotFoundException")) {
                map.put("pos_download", 1);
            }
            else
            {
                map.put("pos_download", 0);
            }
            data.add(map);
        }

        this.rowData = data;
        this.adapter = new ActorListAdapter(this, host.activity, data,
                new String[] { "pos_name_id" }, new int[] { R.id.tv_pos_name_id });
        this.actorListView.setAdapter(this.adapter);
        this.actorListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Selection runs after the new adapter is set, so the check mark and the actor fields
        // follow the rebuilt rows.
        this.selectActor(index);
    }


    /**
     * Counts one more paid view for the current actor and refreshes its info.
     */
    /** The create button, once the model's licence allows it: adds the generator. */
    public final void openSelected() {
        spawnCube();
    }

    /**
     * The model's licence was bought (purchase 730): its version is recorded for the current
     * actor, so the create button no longer asks for it.
     */
    public final void confirmPurchase() {
        // The version of the model's first licence is stored on the actor before the panel is
        // refreshed; any failure, such as an empty licence list, shows the outofmemory string
        // instead.
        try {
            this.currentActor.licensedVersion = ((OrganismRenderer) this.currentActor.organism).model.licenses.get(0).version;
            this.refreshActorInfo();
        } catch (Exception e) {
            GeometryUtils.showResourceOnUi(this.host.activity, R.string.outofmemory);
        }
    }

    /**
     * Adds one paid view to flags and refreshes the panel, so the third call on a price-3 actor
     * switches the button from pay to create. A failure shows the outofmemory string.
     */
    public final void onCostPaid() {
        try {
            this.currentActor.flags += 1;
            this.refreshActorInfo();
        } catch (Exception e) {
            GeometryUtils.showResourceOnUi(this.host.activity, R.string.outofmemory);
        }
    }

    @Override
    public final synchronized void pauseScene() {
        // The auto-save starts before the base class pauses the scene.
        host.activity.startAutoSave(host.activity);
        super.pauseScene();
    }

    /**
     * Undoes show(): it restores the zoom saved at construction and the rotation and offset saved
     * by show(), shows the host overlay again, resets the back button to <<, detaches the layout
     * and drops the preview renderer from the render context.
     */
    @Override
    public final void hide() {
        super.hide();
        RenderState.zoom = this.savedZoom;
        this.host.activity.setViewVisible(33, true);
        this.host.uiBinding.overlayPanel.setVisibility(View.VISIBLE);
        this.host.uiBinding.backButton.setText("<<");
        if (rootView != null) {
            this.host.activity.overlayLayout.removeView(rootView);
        }

        RenderState.cameraScale = 1.0f;
        ModelScreen modelScreen = this.host;
        modelScreen.activity.hideSystemUi(modelScreen.uiBinding);
        RenderState.activeRotation = savedRotation;
        RenderState.activeOffset = savedOffset;
        this.host.renderContext.fallbackTask = null;
    }

    /**
     * Sets layer 270 before the base show(), and calls the activity's onResume() and stops if
     * there is no overlay layout yet. Otherwise it inflates the list layout, loads the list at the
     * static selectedIndex, wires the buttons and hides the host overlay. It then resets camera
     * scale and zoom to 1, saves the current rotation and offset and swaps in the defaults, and
     * installs a new renderer as the fallback task.
     */
    @Override
    public final void show(BaseTouchHandler previous) {
        this.layerIds = new int[]{270};
        super.show(previous);
        aMain activity = this.host.activity;
        // Returning here leaves the layout and the list view unbuilt.
        if(activity.overlayLayout == null){activity.onResume(); return;
        }
        this.rootView  = ViewHelper.inflateInto(activity, R.layout.activity_actorlist);
        actorListView = (ListView) rootView.findViewById(R.id.lvMain);
        listView = actorListView;
        actorListView.setOnItemClickListener(new ItemSelectListener(this));
        actorListView.setOnItemLongClickListener(new ListItemLongClickListener(this));
        // Runs after the list view and its item listeners exist; the static selectedIndex
        // reselects the row chosen last or found by the constructor.
        loadActorList(selectedIndex);

        ImageView imageUpdateButton = (ImageView) rootView.findViewById(R.id.btn_netstore);
        imageUpdateButton.setOnClickListener(new ShareClickListener(this, 1));
        // добавить события
        Button btnBehaviorSet = (Button) rootView.findViewById(R.id.btn_behavior_set);
        btnBehaviorSet.setOnClickListener(new BehaviorSetClickListener(this, 1));
        Button btnActorSetting = (Button) rootView.findViewById(R.id.btn_setting);
        btnActorSetting.setOnClickListener(new ButtonClickListener3(this, 0));
        Button btnNext = (Button) rootView.findViewById(R.id.btn_example1);
        btnNext.setOnClickListener(new ButtonClickDispatcher(this, 0));
        Button button = (Button) rootView.findViewById(R.id.btn_add);// Добавить
        button.setOnClickListener(new ImportActionClickListener(this, 1));
        button.setOnLongClickListener(new LongClickHandler(this));
        Button btnAddActor = (Button) rootView.findViewById(R.id.btn_createActorGeneratorMM);
        btnAddActor.setOnClickListener(new MainClickListener(this, 0));
        Button delButton = (Button) rootView.findViewById(R.id.btn_del);
        delButton.setOnClickListener(new DispatchClickListener(this, 1));
        delButton.setOnLongClickListener(new LongClickDeleteListener(this));
        rootView.findViewById(R.id.btn_backGround).setOnTouchListener(new RotateTouchListener(this));
        View cos = rootView.findViewById(R.id.btn_cos);
        cos.setOnClickListener(new ActionClickListener(this, 1));
        cos.setOnTouchListener(new RotateTouchListener2(this));
        this.host.uiBinding.backButton.setText("<<<");
        this.host.activity.setViewVisible(33, false);
        this.host.uiBinding.overlayPanel.setVisibility(View.INVISIBLE);
        float f1 = 1.0f;
        RenderState.cameraScale = f1;
        RenderState.zoom = f1;
        SceneRenderer.needsRedraw = false;
        // The current rotation and offset are saved before the defaults replace them, and hide()
        // relies on that order to put them back.
        savedRotation = RenderState.activeRotation;
        savedOffset = RenderState.activeOffset;
        RenderState.activeRotation = RenderState.defaultRotation;
        RenderState.activeOffset = RenderState.defaultOffset;
        // hide() clears this fallback task again.
        Renderer updated = createRenderer();
        this.host.renderContext.fallbackTask = updated;
    }
}
