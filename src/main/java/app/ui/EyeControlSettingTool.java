/*
 * Edit state for placing, sizing and texturing on-screen control sprites. show inflates a settings
 * panel, wires its buttons and builds the sprite list from Scene.instance. onEnter selects the
 * sprite under the pointer and starts tracking that pointer in ModelScreen.secondTouch; onDestroy
 * moves the selection to the tracked position; endDrag writes the position into the matching
 * ControlButton of Scene.instance.programs and frees the touch slots. hide clears the control
 * frame task, makes the game frame task active and stores the programs in Scene.buffering.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import app.files.ControlButton;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.mesh.Sprite;
import app.mesh3.ViewHelper;
import app.scene.CollisionBody;
import app.scene.Scene;
import tasks.SceneRenderer;

import com.solrifen.a3dmappro.R;

import java.util.ArrayList;

public final class EyeControlSettingTool extends BaseTouchHandler {
    /**
     * The sprite hit by the last onEnter, or null. Every editing path checks it first, and its
     * layer indexes Scene.instance.programs.
     */
    public Sprite selectedControl;

    public EyeControlSettingTool(ModelScreen mainScreenView) {

        super(mainScreenView);

    }

    /**
     * Panel created by show; onEnter looks up its visibility checkbox, so show must run before any
     * onEnter.
     */
    public View settingView = null;

    @Override
    public final void pauseScene() {
        this.host.mainActivity.hideSystemUi(this.host.uiBinding);
        CollisionBody.isReady = false;
        // Sync threads are started only when the activity reports it is idle; the state is then
        // popped and autosave started.
        if (this.host.mainActivity.isIdle()) {
            this.host.mainActivity.startSyncThreads();
        }
        this.host.popStateOrDefault(true, true);
        this.host.mainActivity.startAutoSave(this.host.mainActivity);
    }

    @Override
    public final void onEnter() {
        float[] point = new float[2];
        // A pointer that cannot be mapped to a normalized point returns early and leaves
        // selectedControl unchanged.
        if (!host.toNormalizedPoint(ModelScreen.pointerIndex, point)) {
            return;
        }
        for (int i = 0; i < items.size(); ++i) {
            // The normalized y is flipped before the hit test, matching the flipped y that
            // onDestroy stores. For example, point (0.3, 0.2) is tested as (0.3, 0.8).
            if (items.get(i).containsPoint(point[0], 1.0f - point[1])) {
                selectedControl = items.get(i);
                SoundManager.playSoundWithVolume(8, 1.5f);
                host.mainActivity.startBackgroundTask("currControl " + items.get(i).layer);
                ControlButton cItem = Scene.instance.programs[items.get(i).layer];
                CheckBox chk = settingView.findViewById(R.id.chk_show);
                // The checkbox is set from the selected control's program, so the panel shows that
                // control's visible flag.
                chk.setChecked(cItem.visible);
                ModelScreen.secondTouch.id = ModelScreen.savedTarget;
                TouchPoint touchPoint = ModelScreen.secondTouch;
                // Current and last coordinates both start at the pointer, so the first drag step
                // has zero offset.
                touchPoint.lastX  = touchPoint.x = (int) host.lastMotionEvent.getX( ModelScreen.pointerIndex);
                touchPoint.lastY  = touchPoint.y = (int) host.lastMotionEvent.getY( ModelScreen.pointerIndex);
                ModelScreen.secondTouch.id =  ModelScreen.savedTarget;
                return;
            }
        }
        // A touch that hits no sprite clears the selection.
        selectedControl = null;
    }


    @Override
    public final void onDestroy() {
        // Skipped until the screen size is known, which also keeps the divisions below from
        // dividing by zero.
        if (RenderState.screenWidth != 0 && RenderState.screenHeight != 0) {
            if (selectedControl != null) {
                // Positions are stored as screen fractions with y flipped. A touch at (540, 480)
                // on a 1080 by 1920 screen gives (0.5, 0.75).
                selectedControl.positions[0] = 1.0f * ModelScreen.secondTouch.lastX * 1.0f / RenderState.screenWidth;
                selectedControl.positions[1] = ((1.0f * ModelScreen.secondTouch.lastY) * 1.0f / RenderState.screenHeight);
                selectedControl.positions[1] = 1.0f - selectedControl.positions[1];
                // x and y are synced to the last position after the move is applied, so the touch
                // offset is consumed.
                ModelScreen.secondTouch.x = ModelScreen.secondTouch.lastX;
                ModelScreen.secondTouch.y = ModelScreen.secondTouch.lastY;
                selectedControl.checkRotation();
            }
        }
    }

    @Override
    public final void endDrag() {
        if (selectedControl != null) {
            // The x fraction goes into the program's sizeY and the y fraction into its opacity;
            // these are the fields this state uses to store a control's position.
            Scene.instance.programs[selectedControl.layer].sizeY = selectedControl.positions[0];
            Scene.instance.programs[selectedControl.layer].opacity = selectedControl.positions[1];
        }

        // Each touch slot is released only if this pointer owns it, so tracking for another finger
        // is kept.
        if (ModelScreen.secondTouch.id == ModelScreen.savedTarget)
            ModelScreen.secondTouch.id = -1;


        if (ModelScreen.thirdTouch.id == ModelScreen.savedTarget)
            ModelScreen.thirdTouch.id = -1;

    }

    @Override
    public final void onMediaSelected(int requestCode, String action, String path, ArrayList<Uri> uris, String[] labels) {
        // With no control selected, the chosen media is dropped; a sound plays and a message is
        // shown.
        if (selectedControl == null) {
            SoundManager.playSoundWithVolume(5, 0.9f);
            GeometryUtils.showResourceOnUi(host.mainActivity, R.string.pleaseselectobjfirst);
            return;
        }
        // The chosen path becomes the program's name, and the sprite list is rebuilt before
        // texturePending is raised for the renderer.
        Scene.instance.programs[selectedControl.layer].name = path;
        rebuildControls();
        SceneRenderer.texturePending = true;


            host.mainActivity.hideSystemUi(host.uiBinding);



    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void show(BaseTouchHandler prevState) {
        super.show(prevState);

        // hide later removes this view from overlayLayout.
        settingView = ViewHelper.inflateInto(this.host.mainActivity, R.layout.activity_eyecontrol_setting);
        Button button4 = settingView.findViewById(R.id.btn_scale);
        button4.setOnTouchListener(new View.OnTouchListener() {
            // Drag state for this listener: lastX is the finger's previous x, and lastValue is the
            // size at the time of the last tick sound.
            float lastX = 0;
            float lastValue = 0;
            float value = 0;


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (selectedControl != null) {
                    // value is reset on every event, so each move applies only its own offset on
                    // top of the current size.
                    value = 0;
                    if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                        SoundManager.playSoundWithVolume(8, 0.9f);
                        lastX = event.getX();
                        event.getY();
                    }


                    if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                        if (selectedControl != null) {
                            float oldVal = selectedControl.tangents[0];
                            // On release, the sprite's current x size is saved as the program's
                            // sizeX, so only the final size is stored.
                            Scene.instance.programs[selectedControl.layer].sizeX = oldVal;
                        }
                    }


                    if (event.getAction() == android.view.MotionEvent.ACTION_MOVE) {
                        float xCurr = event.getX();
                        float xDiff = xCurr - lastX;
                        lastX = xCurr;
                        // Each pixel adds 0.25 times 0.0002, which is 0.00005, so a 100-pixel move
                        // to the right grows the size by 0.005.
                        value = xDiff * 0.25f * 0.0002f + value;
                        float oldVal = selectedControl.tangents[0];
                        selectedControl.tangents[0] = oldVal + value;
                        // Both tangents get the same value, so the control scales evenly.
                        selectedControl.tangents[1] = oldVal + value;

                        // A tick sound plays whenever the size has moved more than 0.002 since the
                        // previous tick.
                        if (Math.abs(lastValue - selectedControl.tangents[0]) > 0.002f) {
                            lastValue = selectedControl.tangents[0];
                            SoundManager.playWithPan(8, 0.05f, 1.3f);
                        }

                    }
                }
                // Returning true for every event, including ACTION_DOWN, keeps the move and up
                // events coming to this listener.
                return true;
            }
        });

        Button butTexture = settingView.findViewById(R.id.btn_texture);
        butTexture.setOnClickListener(new ActionClickListener10(this, 0));
        Button button3 = settingView.findViewById(R.id.btn_reset);
        button3.setOnLongClickListener(new ResetLongClickListener(this));

        button3.setOnClickListener(new MenuActionListener(this, 0));
        CheckBox chk = settingView.findViewById(R.id.chk_show);
        chk.setOnCheckedChangeListener(new ModeCheckListener(this, 0));
        CheckBox chkLog = settingView.findViewById(R.id.chk_showLogEye);
        chkLog.setChecked(Scene.instance.debugEye);
        // The log checkbox starts from Scene.instance.debugEye and shares the rigidToggle
        // listener.
        chkLog.setOnCheckedChangeListener(CheckChangeAdapter.rigidToggle);


        // Updates are suppressed while showAll, the sprite list, the camera and the projection
        // matrix are switched, and re-enabled only after all four are set.
        RenderState.suppressUpdates = true;
        Sprite.showAll = true;
        rebuildControls();
        RenderState.savedCameraA = RenderState.defaultCamera;
        RenderState.projMatrix = RenderState.frustumMatrix;
        RenderState.suppressUpdates = false;



    }


    /**
     * Collects sprites from the scene into a new list and shares that same list as this state's
     * items and the game frame task's entries, so hit tests and drawing use the same sprites.
     */
    public final void rebuildControls() {
        ArrayList<Sprite> items = new ArrayList<>();
        items.clear();
        RenderTicker.collectSprites(items, host, Scene.instance);
        this.items = items;
        host.renderContext.gameFrameTask.entries = items;


    }

    @Override
    public final void hide() {
        Sprite.showAll = false;

        // The control frame task gets an empty list, and the game frame task becomes the active
        // task.
        this.host.renderContext.controlFrameTask.entries = new ArrayList<>();

        CollisionBody.isReady = false;
        SceneRenderer renderContext = this.host.renderContext;
        renderContext.activeTask = renderContext.gameFrameTask;


            if (this.settingView != null) {
                this.host.mainActivity.overlayLayout.removeView(this.settingView);
            }
        // When the state closes, Scene.buffering receives the programs array of Scene.instance
        // after it passes through ControlButton.copyAll.
        Scene.buffering.programs = ControlButton.copyAll(Scene.instance.programs);


    }

}
