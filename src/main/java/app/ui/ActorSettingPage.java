/*
 * Builds and drives a three-tab actor settings panel over a live preview. show inflates the
 * layout, wires the tab buttons and opens the tab held in the static currentTab. It also swaps the
 * render state's scene arrays and time scale for preview defaults and installs a fresh renderer;
 * hide reverses each of those steps. showTab hides all three panels, then fills and wires one of
 * them: tab 0 edits the actor's own values, tab 1 the current animation's settings, and tab 2
 * lists the model's meshes. The many listeners are built with this page as their argument.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import actor.Actor;
import app.anima.MotionConfig;
import app.anima.ActorBase;
import app.anima.OrganismRenderer;
import tasks.SceneRenderer;
import app.gltf.GltfParser;
import graphics.render.Renderer;
import app.gltf.mesh.Bone;
import app.mesh.RenderState;
import app.mesh.Sprite;
import app.ads.ErrorReporter;
import app.files.SoundManager;
import app.mesh3.ValueButton;
import app.mesh3.ViewHelper;
import app.geometry.GeometryUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class ActorSettingPage extends ObjectMoveHandler {

    /**
     * Motion settings of the animation the target is currently on; refreshAnimaPanel reloads it
     * each time it runs.
     */
    public MotionConfig currentPart;
    public TextView tv_setting;
    public TextView captionAnima;
    /**
     * Time scale captured when the page is constructed, not when it is shown; hide writes it back
     * after show has forced the scale to 1.
     */
    public float timeHolder = RenderState.timeScale;
    /**
     * Scene arrays that were active before show replaced them with the defaults; hide restores
     * both of them.
     */
    public float[] savedSceneA;
    public float[] savedSceneB;
    /**
     * Rows of the kit list, one map per mesh with the keys POS_NAME, POS_ISSHOW and POS_MESH;
     * replaced on each visit to tab 2.
     */
    public ArrayList<HashMap<String, Object>> kitItems = new ArrayList<>();
    /**
     * One listener, built with this page and 0, is shared by all three tab buttons.
     */
    public ButtonClickListener2 tabClickListener = new ButtonClickListener2(this, 0);
    public ListView kitList;
    /**
     * Static, so the selected kit row outlives the page and is reselected the next time tab 2 is
     * built.
     */
    public static int selectedKit;
    public MeshListAdapter meshAdapter;
    /**
     * Static tab index that show opens and onSelect checks; 1 means the animation tab.
     */
    public static int currentTab;
    /** The edited actor; the base's target, which the preview draws, is the same. */
    public Actor actor;
    /** The page's panel; the base's rootView is the same view. */
    public View view;
    /**
     * Flipped sprite created in the constructor and also stored as the base's flippedSprite.
     */
    public Sprite sprite;
    /** The first warp's radius of the actor's model, 0.1 without warps. */
    public float warpRadius;
    /** Other names the value listeners use for the edited actor. */
    public Actor player, stats, selectedObject;
    /** The caption (tv_setting) where the value listeners show the value being changed. */
    public TextView settingTitleView;

    /**
     * Both string lookups pass straight to loadString with the same resource id.
     */
    public final String getString(int resId) {
        return loadString(resId);
    }

    public final String getStringText(int resId) {
        return loadString(resId);
    }

    /**
     * Points target, actor and the three listener aliases at the same actor, so edits made through
     * any of them reach one object.
     */
    public ActorSettingPage(ModelScreen screen, Actor actor) {
        super(screen);
        this.target = this.actor = actor;
        this.player = this.stats = this.selectedObject = actor;
        sprite = Sprite.createFlipped();
        flippedSprite = sprite;
    }

    /** The kit row's name was tapped. */
    public final void onRowSelected(int position) {
        selectKit(position);
    }

    /** A kit row's show flag or colour changed: the list draws the rows again. */
    public final void refreshItem(int position) {
        meshAdapter.notifyDataSetChanged();
    }

    /**
     * Selection runs its side effects in this order: it plays sound 8, pulls focus in touch mode
     * so the selection shows, moves to and checks the row, stores the row in the static
     * selectedKit, then redraws the rows.
     */
    public final void selectKit(int position) {
        SoundManager.playSound(8);
        kitList.requestFocusFromTouch();
        kitList.setSelection(position);
        kitList.setItemChecked(position, true);
        selectedKit = position;
        meshAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the current animation's settings from target.animationStates, indexed by animationId,
     * and writes them into the four anima buttons and the default-step checkbox; the button ids do
     * not match the fields they show, e.g. btn_volume shows blendTime.
     */
    public final void refreshAnimaPanel() {
        currentPart = target.animationStates[target.animationId];
        ((Button) view.findViewById(R.id.btn_animaspeed)).setText("" + GeometryUtils.truncate1(currentPart.scale));
        Button soundCount = (Button) view.findViewById(R.id.btn_soundCount);
        // mode is shown with its fraction dropped, e.g. 2.7 shows as 2.
        soundCount.setText("" + (int) (float) currentPart.mode);
        ((Button) view.findViewById(R.id.btn_volume)).setText("" + GeometryUtils.truncate1(currentPart.blendTime));
        ((Button) view.findViewById(R.id.btn_far)).setText("" + GeometryUtils.truncate1(currentPart.speedLimit));
        ((CheckBox) view.findViewById(R.id.chk_use_default_step)).setChecked(
                currentPart.looping);
    }

    /**
     * All three panels are hidden and all three tab buttons greyed first, so at most one panel is
     * visible afterwards; a tab other than 0, 1 or 2 leaves all three hidden.
     */
    public final void showTab(int tab, View root) {
        //隐藏设置主面板
        root.findViewById(R.id.actor_setting_main).setVisibility(View.GONE);
        root
                .findViewById(R.id.btn_set_actor_setting_main)
                .setBackgroundResource(R.drawable.my_border1_gray_vithoutborder);
        //隐藏动画面板
        root.findViewById(R.id.actor_setting_anima).setVisibility(View.GONE);
        root
                .findViewById(R.id.btn_set_actor_setting_anima)
                .setBackgroundResource(R.drawable.my_border1_gray_vithoutborder);
        //隐藏kit面板
        root.findViewById(R.id.actor_setting_kit).setVisibility(View.GONE);
        root.findViewById(R.id.btn_set_actor_setting_kit)
                .setBackgroundResource(R.drawable.my_border1_gray_vithoutborder);
        //动画面板刷新事件，第0个面板点击后，显示主面板
        if (tab == 0) {
            root.findViewById(R.id.actor_setting_main).setVisibility(View.VISIBLE);
            root
                    .findViewById(R.id.btn_set_actor_setting_main)
                    .setBackgroundResource(R.drawable.actor_animaset_switch);
            // Each value below goes on a button whose touch listener drags it, next to a label
            // whose click listener gets the panel view; values cast to int lose their fraction,
            // e.g. a weight of 72.9 shows 72.
            View x = this.view;
            CheckBox freezeFrame = (CheckBox) x.findViewById(R.id.chk_animaFreezeFrame);
            // Freeze frame is checked only when fixedFrames is positive.
            freezeFrame.setChecked(target.fixedFrames > 0);
            freezeFrame.setOnCheckedChangeListener(
                    new CheckedChangeListener4(this, 0));
            Button btn_speedgo = (Button) x.findViewById(R.id.btn_speedgo);
            btn_speedgo.setOnTouchListener(new SpeedTouchListener2(this));
            btn_speedgo.setText("" + GeometryUtils.truncate1(target.walkSpeed));
            x.findViewById(R.id.tv_speedgo)
                    .setOnClickListener(
                            new SpeedGoClickListener(this, x));
            Button btn_speedrun = (Button) x.findViewById(R.id.btn_speedrun);
            btn_speedrun.setOnTouchListener(new SpeedTouchListener3(this));
            btn_speedrun.setText("" + GeometryUtils.truncate1(target.attackRange));
            x.findViewById(R.id.tv_speedrun)
                    .setOnClickListener(
                            new SpeedrunClickListener(this, x));
            Button valueButton = (Button) x.findViewById(R.id.btn_weight);
            valueButton.setOnTouchListener(new WeightTouchListener(this));
            valueButton.setText("" + (int) actor.weight);
            x.findViewById(R.id.tv_weight)
                    .setOnClickListener(
                            new WeightButtonListener(this, x));
            valueButton = (Button) x.findViewById(R.id.btn_health);
            valueButton.setOnTouchListener(new HealthDragListener(this));
            valueButton.setText("" + (int) actor.health);
            x.findViewById(R.id.tv_health)
                    .setOnClickListener(
                            new HealthButtonClickListener(this, x));
            valueButton = (Button) x.findViewById(R.id.btn_damage);
            valueButton.setOnTouchListener(new DamageTouchListener(this));
            valueButton.setText("" + (int) target.viewDistance);
            x.findViewById(R.id.tv_damage)
                    .setOnClickListener(
                            new DamageButtonListener(this, x));
            valueButton = (Button) x.findViewById(R.id.btn_scale);
            valueButton.setOnTouchListener(new SizeTouchListener(this));
            // Scale keeps two decimals through truncate2, unlike the one-decimal speeds.
            valueButton.setText("" + GeometryUtils.truncate2(target.scale));
            x.findViewById(R.id.tv_size)
                    .setOnClickListener(
                            new ScaleResetClickListener(this, x));
            valueButton = (Button) x.findViewById(R.id.btn_detect_far);
            valueButton.setOnTouchListener(new SliderTouchListener(this));
            valueButton.setText("" + (int) actor.detectRange);
            x.findViewById(R.id.tv_detect)
                    .setOnClickListener(
                            new ActionClickListener3(this, x, 1));
            // Near detection is a ValueButton over 0 to 100 in steps of 0.01, with ValueProvider
            // and ValueAccessor as its callbacks.
            ValueButton.fromView(0.0F, 100.0F, 0.01F, 10, x, R.id.btn_detect_near, new ValueProvider(this), new ValueAccessor(this));
            PageValueSource angleSource = new PageValueSource(this, 1);
            AnimatedValueListener angleReader = new AnimatedValueListener(this, 0);
            View angleView = x.findViewById(R.id.btn_detect_angle);
            // The angle button works on a value from 0 to 1 in steps of 0.001, but its label shows
            // acosDegrees of that value, truncated to a step of 10, rather than the value itself.
            ValueButton angleButton = new ValueButton(0.0F, 1.0F, 0.001F, 10, angleView, angleSource, angleReader);
            angleButton.formatted = true;
            ((Button) angleButton.view)
                    .setText("" + GeometryUtils.truncateToStep(GeometryUtils.acosDegrees(angleSource.getValue()), 10));
            CheckBox checkBox = (CheckBox) x.findViewById(R.id.chk_useEyeforDetectTarget);
            checkBox.setChecked(target.needsLineOfSight);
            checkBox.setOnCheckedChangeListener(
                    new CheckListenerAdapter(this));
            checkBox = (CheckBox) x.findViewById(R.id.chk_useGravity);
            checkBox.setChecked(actor.useGravity);
            checkBox.setOnCheckedChangeListener(
                    new SwitchListener(this, 0));
            valueButton = (Button) x.findViewById(R.id.btn_reborn);
            valueButton.setOnTouchListener(new ScaleTouchListener(this));
            valueButton.setText("" + (int) target.respawnDelay);
            x.findViewById(R.id.tv_reborn)
                    .setOnClickListener(
                            new RebornClickListener(this, x));
            // setAnimation(0) resets the preview to animation 0 before the warp radius is read. A
            // null organism, or one that is not an OrganismRenderer, throws here; the exception is
            // reported, and warpRadius and the caption stay unchanged.
            try {
                target.setAnimation(0);
                OrganismRenderer renderer = (OrganismRenderer) (actor.organism);
                if (renderer.model.warps.size() > 0) {
                    warpRadius = renderer.model.warps.get(0).radius;
                } else {
                    warpRadius = 0.1F;
                }
                updateCaption();
            } catch (Exception e) {
                ErrorReporter.report(e, new StringBuilder(), "MY_ERROR_RENDER");//render error
            }
        } else if (tab == 1) {//动画面板刷新事件，第二个面板点击后，显示Anima面板
            // The anima panel's listeners are recreated each time this tab opens;
            // refreshAnimaPanel then fills in the current animation's values.
            updateCaption();
            root.findViewById(R.id.actor_setting_anima).setVisibility(View.VISIBLE);
            root
                    .findViewById(R.id.btn_set_actor_setting_anima)
                    .setBackgroundResource(R.drawable.actor_animaset_switch);
            View x = this.view;
            x.findViewById(R.id.btn_soundgroup)
                    .setOnClickListener(
                            new ButtonClickHandler(this, 1));
            x.findViewById(R.id.btn_animaspeed).setOnTouchListener(new ZoomTouchListener(this));
            x.findViewById(R.id.btn_soundCount).setOnTouchListener(new SliderTouchListener3(this));
            x.findViewById(R.id.btn_volume).setOnTouchListener(new ZoomTouchListener2(this));
            x.findViewById(R.id.btn_far).setOnTouchListener(new ValueDragTouchListener2(this));
            ((CheckBox)
                    x.findViewById(R.id.chk_use_default_step))
                    .setOnCheckedChangeListener(
                            new CheckBoxListener(this));
            refreshAnimaPanel();
        } else if (tab == 2) {
            //动画面板刷新事件，第三个面板点击后，显示kit面板
            root.findViewById(R.id.actor_setting_kit).setVisibility(View.VISIBLE);
            root.findViewById(R.id.btn_set_actor_setting_kit)
                    .setBackgroundResource(R.drawable.actor_animaset_switch);
            // The static selection is read before the adapter is rebuilt, and selectKit restores
            // it at the end.
            int savedKit = selectedKit;
            Actor kitActor = actor;
            ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
            ActorBase organism = kitActor.organism;
            // A null organism, null model, null mesh list or empty mesh list each shows a numbered
            // load error and yields an empty list; the adapter is still rebuilt, so the list then
            // shows no rows.
            if (organism == null) {
                GeometryUtils.logAndShowOnUi(
                        screen.app, "457. " + screen.app.getResources().getString(R.string.ErrorOrganismLoad));
                items = new ArrayList<HashMap<String, Object>>();
            } else {
                OrganismRenderer renderer = (OrganismRenderer) (organism);
                GltfParser organismModel = renderer.model;
                if (organismModel == null) {
                    GeometryUtils.logAndShowOnUi(
                            screen.app,
                            "432-gf. "
                                    + screen.app.getResources().getString(R.string.ErrorOrganismLoad));
                    items = new ArrayList<HashMap<String, Object>>();
                } else {
                    ArrayList<Bone> meshes = organismModel.meshes;
                    if (meshes == null) {
                        GeometryUtils.logAndShowOnUi(
                                screen.app,
                                "435-meshes. "
                                        + screen.app.getResources().getString(R.string.ErrorOrganismLoad));
                        items = new ArrayList<HashMap<String, Object>>();
                    } else if (meshes.size() == 0) {
                        GeometryUtils.logAndShowOnUi(
                                screen.app,
                                "437 meshes=0. "
                                        + screen.app.getResources().getString(R.string.ErrorOrganismLoad));
                        items = new ArrayList<HashMap<String, Object>>();
                    } else {
                        // Each mesh becomes one row; e.g. a visible mesh Shirt on node Body gives
                        // POS_NAME "Body - Shirt" and POS_ISSHOW "show", with the Bone itself
                        // stored under POS_MESH.
                        for (int i = 0; i < renderer.model.meshes.size(); i++) {
                            Bone mesh = renderer.model.meshes.get(i);
                            HashMap<String, Object> item = new HashMap<String, Object>();
                            item.put("POS_NAME", "" + mesh.node.name + " - " + mesh.name);
                            item.put("POS_MESH", mesh);
                            if (mesh.hidden) {
                                item.put("POS_ISSHOW", "hide");
                            } else {
                                item.put("POS_ISSHOW", "show");
                            }
                            items.add(item);
                        }
                    }
                }
            }
            kitItems = items;
            // The adapter binds only POS_NAME and POS_ISSHOW to the row's two text views; POS_MESH
            // rides along in the map.
            meshAdapter = new MeshListAdapter(
                    this,
                    screen.app,
                    items,
                    new String[]{"POS_NAME", "POS_ISSHOW"},
                    new int[]{R.id.tv_pos_name, R.id.tv_pos_isshow});
            kitList.setAdapter(meshAdapter);
            kitList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Reselecting the row also plays the selection sound.
            selectKit(savedKit);
        }
    }

    /** After the caption's click: the caption and, on tab 1, the anima buttons are shown again. */
    public final void refreshCaption() {
        updateCaption();
    }

    public final void refreshAnimaButtons() {
        refreshAnimaPanel();
    }

    /**
     * Shows the organism's label for the actor, or "---" when there is no organism; any exception,
     * such as a caption that show has not yet found, is logged and the text is left as it was.
     */
    public final void updateCaption() {
        try {
            TextView caption = captionAnima;
            Actor current = actor;
            ActorBase organism = current.organism;
            caption.setText(
                    (organism != null) ? organism.getLabel(current)
                            : "---");
        } catch (Exception e) {
            GeometryUtils.logError("ActorAnima" + e.fillInStackTrace());
        }
    }

    /**
     * After the base's selection handling, refreshes the caption, and refreshes the anima buttons
     * only when the animation tab is current.
     */
    @Override
    public final synchronized void onSelect() {
        super.onSelect();
        updateCaption();
        if (currentTab == 1) {
            refreshAnimaPanel();
        }
    }

    /**
     * Undoes show: restores view 33, the toolbar overlay and the "<<" back label, removes the page
     * view, puts back the time scale, resets zoom to 1, hides the system UI, restarts auto-save,
     * restores the saved scene arrays and clears the active render task.
     */
    @Override
    public final void hide() {
        super.hide();
        screen.app.setViewVisible(33, true);
        screen.toolbar.overlayLayout.setVisibility(View.VISIBLE);
        screen.toolbar.backLabel.setText("<<");
        View pageView = view;
        if (pageView != null)
            screen.app.overlayLayout.removeView(pageView);
        // The restored scale is the one captured at construction.
        RenderState.timeScale = timeHolder;
        RenderState.zoomFactor = 1.0F;
        ModelScreen owner = screen;
        owner.app.hideSystemUi(owner.toolbar);
        aMain main = screen.app;
        main.startAutoSave(main);
        RenderState.activeSceneA = savedSceneA;
        RenderState.activeSceneB = savedSceneB;
        screen.renderContext.activeTask = null;
    }

    /**
     * layerIds is set before super.show runs. The view is then inflated and stored as both view
     * and rootView, the listeners and the current tab are set up, and only after that is the
     * render state switched to the preview defaults.
     */
    @Override
    public final void show(BaseTouchHandler handler) {
        layerIds = new int[]{270};
        super.show(handler);
        view = ViewHelper.inflateInto(screen.app, R.layout.activity_actorsetting);
        rootView = view;
        kitList = (ListView) view.findViewById(R.id.lvKit);
        kitList.setOnItemClickListener(new ItemSelectListener2(this));
        tv_setting = (TextView) view.findViewById(R.id.tv_setting);
        settingTitleView = tv_setting;
        captionAnima = (TextView) view.findViewById(R.id.captionAnima);
        captionAnima.setOnClickListener(new MultiActionClickListener(this, 0));
        View x = view;
        x.findViewById(R.id.btn_set_actor_setting_main)
                .setOnClickListener(tabClickListener);
        x.findViewById(R.id.btn_set_actor_setting_anima)
                .setOnClickListener(tabClickListener);
        x.findViewById(R.id.btn_set_actor_setting_kit)
                .setOnClickListener(tabClickListener);
        x.findViewById(R.id.actor_setting_anima)
                .setOnClickListener(
                        ClickLogListener.instance);
        showTab(currentTab, view);
        // surfaceBusy stays true from here until the new renderer is installed at the end.
        RenderState.surfaceBusy = true;
        screen.toolbar.backLabel.setText("<<<");
        screen.app.setViewVisible(33, false);
        screen.toolbar.overlayLayout.setVisibility(View.INVISIBLE);
        RenderState.zoomFactor = 1.0F;
        RenderState.timeScale = 1.0F;
        SceneRenderer.needsRedraw = false;
        // The active scene arrays are saved before the defaults replace them; hide puts them back.
        savedSceneA = RenderState.activeSceneA;
        savedSceneB = RenderState.activeSceneB;
        RenderState.activeSceneA = RenderState.defaultSceneA;
        RenderState.activeSceneB = RenderState.defaultSceneB;

        // A fresh renderer becomes the screen's active task for the preview; hide sets the active
        // task back to null.
        Renderer renderer = createRenderer();
        screen.renderContext.activeTask = renderer;
        RenderState.surfaceBusy = false;
    }
}
