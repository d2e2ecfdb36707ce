/*
 * Lets the user set, for each event, the animation, behaviour mode and sound entry an actor uses,
 * while the actor is previewed. The constructor picks the behaviour set: the actor's own, or the
 * mechanism's, sharing a new one when the mechanism has none. It then loads every entry's sound.
 * show inflates the layout, wires the list and spinners, calls loadControls, and swaps the global
 * render state (time scale, zoom, overlay tint and alpha) for the preview; hide puts those values
 * back. The static selectedEvent, set by selectItem, is the index that loadControls, the spinner
 * listeners and updateRenderScale use into the set's arrays.
 */
package app.ui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import actor.Actor;
import app.ads.ErrorReporter;
import app.anima.ActorObject;
import app.anima.OrganismRenderer;
import app.behavior.Behavior;
import app.behavior.BehaviorSet;
import app.behavior.Entry;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.mechanism.Mechanism;
import app.mesh.RenderState;
import app.mesh.Sprite;
import app.mesh3.ViewHelper;
import tasks.SceneRenderer;
import com.solrifen.a3dmappro.R;
import graphics.render.Renderer;

import java.util.ArrayList;
import java.util.HashMap;

public final class BehaviorListScreen extends ObjectMoveHandler {
    /**
     * One map per event row, keyed pos_event, pos_anima, pos_mode and pos_audio, rebuilt on every
     * populateList call.
     */
    public ArrayList<HashMap<String, Object>> rowData;
    public BehaviorListAdapter rowAdapter;
    public long lastChangeTime;
    public ListView behaviorList;
    public View listLayout;
    /** The same list layout, and the whole panel, as the list and track buttons read them. */
    public View listPanel, contentPanel;
    /**
     * Mechanism whose behaviour set is edited instead of the actor's own; null means the actor's
     * animations are edited directly.
     */
    public final Mechanism sourceInfo;
    public BehaviorSet behaviorSet;
    /**
     * Overlay tint and alpha that were active when show ran, held so hide can restore them after
     * the preview's defaults.
     */
    public float[] savedFloatsA, savedFloatsB;

    /**
     * Shared index into animIds, modes and entries of the behaviour set; being static, a reopened
     * screen starts on the last event edited.
     */
    public static int selectedEvent; // not reinited
    /**
     * Time scale captured at construction; show forces 1, and hide writes this value back.
     */
    public final float savedSpeed;
    /** The actor whose behaviours are edited; the base's target, which the preview draws, is the same. */
    public Actor actor;
    /** The first frame's duration of the actor's model, 0.1 without frames. */
    public float renderScale;

    /**
     * With a mechanism, its animation set is used, or one made by Actor.shareBehaviors when it has
     * none, and the actor is pointed at that set so both edit the same object.
     */
    public BehaviorListScreen(ModelScreen activity, Actor actor, Mechanism weaponProfile) {
        super(activity);
        this.savedSpeed = RenderState.timeScale;
        flippedSprite = Sprite.createFlipped();
        this.target = this.actor = actor;
        this.sourceInfo = weaponProfile;
        if (weaponProfile == null) behaviorSet = actor.animations;
        else {
            behaviorSet = weaponProfile.animation;
            if (behaviorSet == null)
                behaviorSet = Actor.shareBehaviors(weaponProfile, actor);
            this.actor.animations = behaviorSet;
        }
        // Each entry's sample is loaded up front so sounds can play before any entry is edited.
        for (Entry event : this.actor.animations.entries) SoundManager.loadSampleFile(owner.activity, event);
    }

    public String formatDuration(Entry slot) {
        return buildTimingLabel(slot);
    }

    /**
     * Duration 0 gives "0"; one part gives the duration alone; otherwise duration, count and
     * product, e.g. duration 2 with 3 parts shows 2 * 3 = 6.
     */
    public String buildTimingLabel(Entry slot) {
        if (slot.partDuration == 0) return "0";
        if (slot.partCount == 1)
            return "" + slot.partDuration;
        return "" + slot.partDuration + " * " + slot.partCount + " = " + (slot.partDuration * slot.partCount);
    }

    /**
     * Taking focus from touch lets the selection show in touch mode; the adapter is refreshed so
     * rows redraw their checked state, then the preview switches to the event's animation.
     */
    public void selectItem(int eventIndex) {
        SoundManager.playSound(8);
        behaviorList.requestFocusFromTouch();
        behaviorList.setSelection(eventIndex);
        behaviorList.setItemChecked(eventIndex, true);
        selectedEvent = eventIndex;
        rowAdapter.notifyDataSetChanged();
        updateRenderScale();
    }

    /**
     * Applies the selected event's animation to the actor, then reads the first frame duration
     * from the organism's model into renderScale.
     */
    public void updateRenderScale() {
        actor.setAnimation(behaviorSet.animIds[selectedEvent]);
        Class<?> actorClass = actor.organism.getClass();
        // The check is by exact class, so only a plain ActorObject skips the frame lookup.
        if (ActorObject.class == actorClass) return;
        // Any other organism is cast to OrganismRenderer; a failed cast or model lookup is
        // reported and renderScale keeps its old value.
        try {
            OrganismRenderer model = (OrganismRenderer) actor.organism;
            if (model.model.frames.size() > 0)
                renderScale = model.model.frames.get(0).duration;
            else renderScale = 0.1f;
        } catch (Exception e) {
            ErrorReporter.report(e, new StringBuilder(), "MY_ERROR_RENDER");
        }
    }

    public void populateList(int selectIndex) {
        // -1 means keep the row that is checked now.
        if (selectIndex == -1) selectIndex = behaviorList.getCheckedItemPosition();
        // No checked row gives a negative position, which falls back to the first row.
        if (selectIndex < 0) selectIndex = 0;
        Actor actor = this.actor;
        final ArrayList<HashMap<String, Object>> items = new ArrayList<>();
        String[] eventNames = owner.activity.getResources().getStringArray(R.array.events);
        String[] gearNames = owner.activity.getResources().getStringArray(R.array.modes);
        ArrayList<String> animaNames = actor.organism.getAnimNames();
        // Uses the actor's set, falling back to the mechanism's when the actor has none.
        BehaviorSet eventSlots = actor.animations != null ? actor.animations :
                sourceInfo.animation;
        // A mechanism with a non-zero generatorKind always shows its own set instead.
        if (sourceInfo != null && sourceInfo.generatorKind != 0)
            eventSlots = sourceInfo.animation;
        for (int i = 0; i < eventNames.length; i++) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("pos_event", eventNames[i]);
            // An animation id past the end of the name list is reset to 0 in the set itself, e.g.
            // id 5 with 3 names becomes 0.
            if (animaNames.size() <= eventSlots.animIds[i]) eventSlots.animIds[i] = 0;
            item.put("pos_anima", animaNames.get(eventSlots.animIds[i]));
            item.put("pos_mode", gearNames[eventSlots.modes[i].id]);
            // True when the entry has a sound file name.
            item.put("pos_audio", eventSlots.entries[i].name.length() > 0);
            items.add(item);
        }
        rowData = items;
        // Only the first three keys are bound to the row's three views by this key and id mapping.
        this.rowAdapter = new BehaviorListAdapter(this, owner.activity, items,
                new String[]{"pos_event", "pos_anima", "pos_mode"},
                new int[]{R.id.spn_pos_event, R.id.spn_pos_anima, R.id.spn_pos_mode});
        behaviorList.setAdapter(rowAdapter);
        // Single choice lets setItemChecked in selectItem keep exactly one row checked.
        behaviorList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        selectItem(selectIndex);
    }

    public void loadControls() {
        // Records the event on the actor so the preview follows the edited event.
        if (actor != null) actor.lastEvent = selectedEvent;
        Entry slot = behaviorSet.entries[selectedEvent];
        final TextView durationText = rootView.findViewById(R.id.tv_duration);
        durationText.setText(buildTimingLabel(slot));
        Button timingBtn = rootView.findViewById(R.id.audio_gears);
        // Both listeners get the entry and the duration label so changes to the entry can update
        // the shown timing.
        timingBtn.setOnClickListener(new AudioDialogClickListener(this, slot, durationText));
        final TextView trackLabel = rootView.findViewById(R.id.tv_audiotrack);
        trackLabel.setText("" + slot.name);
        trackLabel.setOnClickListener(new ShowDetailClickListener(this, slot, trackLabel, durationText));
        try { // bmodes
            AdapterView.OnItemSelectedListener noopListener = null;
            Spinner presetSpinner = rootView.findViewById(R.id.spn_mode);
            // Detaches the previous listener so selecting the stored mode below is not handled by
            // it.
            presetSpinner.setOnItemSelectedListener(noopListener);
            // A missing mode for this event makes assignModes run on the edited set before
            // the index is read.
            if (behaviorSet.modes[selectedEvent] == null)
                BehaviorSet.assignModes(actor, behaviorSet, 1);
            // The mode id doubles as the spinner position; the listener maps positions back
            // through Behavior.ALL, so that array must follow the same order.
            int presetValue = behaviorSet.modes[selectedEvent].id;
            ViewHelper.selectSpinnerItemInView(rootView, R.id.spn_mode, presetValue, R.drawable.my_border1, true);
            // Each selection is written straight into the behaviour set; there is no separate save
            // step.
            presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                    try {
                        int selectedBMode = ViewHelper.getSpinnerPosition(rootView, R.id.spn_mode);
                        //saved every select:
                        behaviorSet.modes[selectedEvent] = Behavior.ALL[selectedBMode];
                    } catch (Exception e) {
                        GeometryUtils.logError(e.toString());
                        GeometryUtils.logAndShowOnUi(owner.activity, "bmodes set error");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception ex) {
            GeometryUtils.logError(ex.toString());
            GeometryUtils.logAndShowOnUi(owner.activity, "bmodes load error");
        }
        try { //animations
            Spinner animSpinner = rootView.findViewById(R.id.spn_animation);
            // Detached for the same reason as the mode spinner, before the adapter and selection
            // are replaced.
            animSpinner.setOnItemSelectedListener(null);
            ArrayList<String> presetLabels = actor.organism.getAnimNames();
            // An empty name list is only logged; the spinner is still filled with it.
            if (presetLabels.size() == 0) {
                GeometryUtils.logError("animations not found :(");
            }
            // An id past the name list is reset to 0 so setSelection below gets a valid position.
            if (behaviorSet.animIds[selectedEvent] >= presetLabels.size()) {
                GeometryUtils.logError("animations count < animaid :(");
                behaviorSet.animIds[selectedEvent] = 0;
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(owner.activity, R.layout.spinner_witetext, presetLabels);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            animSpinner.setAdapter(adapter);
            animSpinner.setSelection(behaviorSet.animIds[selectedEvent]);
            animSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                    try {
                        String selectedName = ViewHelper.getSpinnerText(rootView, R.id.spn_animation);
                        // The id is looked up by the selected name through findBoneIndex, not
                        // taken from the spinner position, and the preview is refreshed at once.
                        behaviorSet.animIds[selectedEvent] = actor.findBoneIndex(selectedName);
                        updateRenderScale();
                    } catch (Exception ex) {
                        GeometryUtils.logError(ex.toString());
                        GeometryUtils.logAndShowOnUi(owner.activity, "animations set error");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception ex) {
            GeometryUtils.logError(ex.toString());
            GeometryUtils.logAndShowOnUi(owner.activity, "animations load error");
        }
        // Applies the event's animation even when no spinner selection fires.
        updateRenderScale();
    }

    /**
     * Unloads every part sound from the pool and clears the id array, so loadSampleFile starts
     * from an empty set of ids.
     */
    public void reloadSounds(Entry slot) {
        for (int slotId : slot.partSoundIds)
            SoundManager.soundPool.unload(slotId);
        slot.partSoundIds = new int[0];
        SoundManager.loadSampleFile(owner.activity, slot);
    }

    @Override
    public synchronized void pauseScene() {
        // While the list layout is visible, a pause closes the list and returns to the controls
        // instead of leaving the screen.
        if (listLayout == null || listLayout.getVisibility() != View.VISIBLE) {
            super.pauseScene();
        } else hideListAndReload();
    }

    public void hideListAndReload() {
        // The event spinner is re-synced to selectedEvent before the controls are rebuilt for it.
        listLayout.setVisibility(View.GONE);
        Spinner eventSpinner = rootView.findViewById(R.id.spn_event);
        eventSpinner.setSelection(selectedEvent);
        loadControls();
    }

    @Override
    public void hide() {
        super.hide();
        owner.activity.setViewVisible(33, true);
        owner.uiBinding.toolbarView.setVisibility(View.VISIBLE);
        owner.uiBinding.titleLabel.setText("<<");
        // Removes the inflated layout from the overlay, if show created one.
        if (rootView != null) owner.activity.overlayLayout.removeView(rootView);
        RenderState.zoomLevel = 1f;
        // Restores the speed and overlay values that show replaced.
        RenderState.timeScale = savedSpeed;
        owner.activity.hideSystemUi(owner.uiBinding);
        owner.activity.startAutoSave(owner.activity);
        RenderState.overlayTint = savedFloatsA;
        RenderState.overlayAlpha = savedFloatsB;
        // Clears the preview renderer that show installed.
        host.renderContext.activeTask = null;
        ArrayList<Actor> stopActors = new ArrayList<>();
        // Only this actor's sounds are stopped.
        stopActors.add(actor);
        Actor.stopSounds(stopActors);
    }

    @Override
    public void show(BaseTouchHandler previous) {
        layerIds = new int[]{270};
        super.show(previous);
        // An unset turn angle starts from the actor's radius.
        if (actor.turnAngle == 0) actor.turnAngle = actor.getRadius();
        rootView = ViewHelper.inflateInto(owner.activity, R.layout.activity_behaviors);
        behaviorList = rootView.findViewById(R.id.lvMain);
        behaviorList.setOnItemClickListener(new ListItemClickListener(this, 0));
        behaviorList.setOnItemLongClickListener(new ItemLongClickListener2(this));
        listLayout = rootView.findViewById(R.id.l_list);
        // Both aliases point at views of this layout, for the list and track buttons.
        listPanel = listLayout;
        contentPanel = rootView;
        rootView.findViewById(R.id.btn_to_list).setOnClickListener(new ClickDispatcher3(this, 0));
        View mainLayout = rootView;
        AdapterView eventSelector = mainLayout.findViewById(R.id.spn_event);
        // The stored event is selected before its listener is attached.
        ViewHelper.selectSpinnerItemInView(mainLayout, R.id.spn_event, selectedEvent, R.drawable.my_border1, true);
        eventSelector.setOnItemSelectedListener(new EventSpinnerListener(this, mainLayout));
        //current mode selector
        ((Spinner) mainLayout.findViewById(R.id.spn_selectpattern)).setOnItemSelectedListener(new PatternSpinnerListener(this, mainLayout));
        //default
        Button btnDefault = mainLayout.findViewById(R.id.btn_default);
        // The default button is offered only when the mechanism has an actor with an animation
        // set; otherwise it is invisible but keeps its space.
        if (sourceInfo != null && sourceInfo.actor != null && sourceInfo.actor.animations != null) {
            btnDefault.setVisibility(View.VISIBLE);
            btnDefault.setOnClickListener(new ButtonClickHandler(this, 0));
        } else btnDefault.setVisibility(View.INVISIBLE);
        loadControls();
        // Rendering is paused while settings and the renderer are swapped, and resumed once the
        // preview renderer is active.
        RenderState.paused = true;
        owner.uiBinding.titleLabel.setText("<<<");
        owner.activity.setViewVisible(33, false);
        owner.uiBinding.toolbarView.setVisibility(View.INVISIBLE);
        RenderState.zoomLevel = 1f;
        // The preview plays at normal speed whatever the scene speed; hide restores savedSpeed.
        RenderState.timeScale = 1f;
        SceneRenderer.needsRedraw = false;
        // The current overlay values are kept for hide before the defaults are applied.
        savedFloatsA = RenderState.overlayTint;
        savedFloatsB = RenderState.overlayAlpha;
        RenderState.overlayTint = RenderState.defaultTint;
        RenderState.overlayAlpha = RenderState.defaultAlpha;
        // The base's renderer becomes the active task, drawing the target actor.
        Renderer new_orenderer = createRenderer();
        host.renderContext.activeTask = new_orenderer;
        RenderState.paused = false;
    }
}
