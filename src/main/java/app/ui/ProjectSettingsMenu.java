/*
 * A project settings overlay. show() collects the faces of the selected scene objects and marks
 * them with selectFaces(…, 0). It then inflates the layout, hides the control panel, and binds
 * checkboxes, drag buttons and two spinners to static render and scene settings. hide() removes
 * the view and marks the same faces with selectFaces(…, 1). menuView is set only in show(), so
 * bindCheckboxes() and updateMagnitButton(null) must not run before it. The drag handlers write
 * the static clear-colour channels and scale directly on each touch event; the colour is repacked
 * only when the finger lifts.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.ads.AdHelper;
import app.files.DatabaseHolder;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.listeners.DeleteClickListener;
import app.mesh.RenderState;
import app.mesh3.ViewHelper;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject;
import app.tasks.EditMode;
import tasks.SceneRenderer;

import java.util.ArrayList;

public final class ProjectSettingsMenu extends BaseEyeState {
    /**
     * Null until show() inflates the layout. hide() removes it from the overlay only when it is
     * set.
     */
    private View menuView = null;
    /**
     * Holds the faces marked in show(), so hide() can mark them again with mode 1. It is nulled
     * afterwards, so a second hide() does nothing to them.
     */
    private ArrayList<Face> items2 = null;

    public ProjectSettingsMenu(ModelScreen host) {
        super(host);
        // Registers the single layer id 270 with the base state.
        super.layerIds = new int[]{270};
    }

    /**
     * With a null argument, the button is looked up in menuView, which show() must already have
     * inflated. The label always shows the current AdHelper.defaultScale.
     */
    @SuppressLint("SetTextI18n")
    public void updateMagnitButton(View view1) {
        Button button = view1 == null ? this.menuView.findViewById(R.id.btn_magnit) : (Button) view1;
        button.setText("" + AdHelper.defaultScale);
    }

    /**
     * Each checkbox is set to its current value before its listener is attached. The initial
     * setChecked therefore does not call the listener and rewrite the setting it mirrors.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bindCheckboxes() {
        /*  Checkbox for show/Hide grid */
        CheckBox showGrid = host.mainActivity.overlayLayout.findViewById(R.id.chk_ShowGrid);
        showGrid.setChecked(RenderState.cullEnabled);
        showGrid.setOnCheckedChangeListener(DisplayToggleListener.INSTANCE);
        CheckBox donotmove = host.mainActivity.overlayLayout.findViewById(R.id.chk_donotmoveweapon);
        donotmove.setChecked(AdHelper.enabled);
        donotmove.setOnCheckedChangeListener(FlagToggleListener.INSTANCE);
        CheckBox gameMenuMode = host.mainActivity.overlayLayout.findViewById(R.id.chk_gamemenumode);
        gameMenuMode.setChecked(Scene.instance.useAlt);
        gameMenuMode.setOnCheckedChangeListener(CheckChangeToggle.instance);
        CheckBox drawButton = host.mainActivity.overlayLayout.findViewById(R.id.chk_GamemodeBtnhide);
        drawButton.setChecked(Scene.instance.skipMesh);
        drawButton.setOnCheckedChangeListener(EyeDebugToggleListener.INSTANCE);
        CheckBox lightDisabled = host.mainActivity.overlayLayout.findViewById(R.id.chk_lightDisable);
        lightDisabled.setChecked(RenderState.lightDisabled);
        lightDisabled.setOnCheckedChangeListener(DepthCheckListener.INSTANCE);
        CheckBox gameWithoutActor = host.mainActivity.overlayLayout.findViewById(R.id.chk_GameWithoutActor);
        gameWithoutActor.setChecked(RenderState.gameWithoutActor);
        gameWithoutActor.setOnCheckedChangeListener(CheckChangeListener3.INSTANCE);
        // The reset button is handled by DeleteClickListener with code 5 and this menu as its
        // owner.
        host.mainActivity.overlayLayout.findViewById(R.id.btn_reset).setOnClickListener(new DeleteClickListener(this, 5));
        this.menuView.findViewById(R.id.btn_red).setOnTouchListener(new View.OnTouchListener() {
            // The last touch position and last two-decimal value are kept per listener, so the
            // red, green and blue buttons track their drags separately.
            float lastX = 0, lastY = 0;
            float lastL = 0;

            // Dragging the red button changes SceneRenderer.clearRed. Ticks play on press and
            // whenever the two-decimal value changes, and the colour is packed only on release.
            @SuppressLint("SetTextI18n")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.performClick();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SoundManager.playSoundWithVolume(8, 0.9f);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // On release, the channel is truncated to two decimals, for example 0.379
                    // becomes 0.37, before it is packed into the camera colour.
                    SceneRenderer.clearRed = (int) (SceneRenderer.clearRed * 100) / 100f;
                    applyColorFromRgb();
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float x = event.getX();
                    float y = event.getY();
                    float dx = x - lastX;
                    float dy = -(y - lastY);
                    lastX = x;
                    lastY = y;
                    // Horizontal movement is scaled by 0.1, but vertical movement is used unscaled
                    // when it exceeds the horizontal by more than 2 px. For example, dx 4 and dy
                    // 10 give 10, so red rises by 0.025; dx 20 and dy 5 give 2, so red rises by
                    // 0.005.
                    float mainMove = dx * 0.1f;
                    if (Math.abs(dx) + 2 < Math.abs(dy)) mainMove = dy;
                    SceneRenderer.clearRed += 0.0025f * mainMove;
                    // Clamping to 0..1 keeps the later conversion to 0..255 in applyColorFromRgb
                    // within one byte.
                    if (SceneRenderer.clearRed < 0f) SceneRenderer.clearRed = 0f;
                    if (SceneRenderer.clearRed > 1f) SceneRenderer.clearRed = 1f;
                    float goalVolume = (int) (SceneRenderer.clearRed * 100) / 100f;
                    // A tick plays only when the truncated two-decimal value changes, not on every
                    // move event.
                    if (lastL != goalVolume) {
                        SoundManager.playSoundWithVolume(8, 1.3f);
                        lastL = goalVolume;
                    }

                }
                return true;
            }
        });
        // Same drag rules as the red button, applied to the green channel.
        this.menuView.findViewById(R.id.btn_green).setOnTouchListener(new View.OnTouchListener() {
            float lastX = 0, lastY = 0;
            float lastL = 0;

            @SuppressLint("SetTextI18n")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.performClick();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SoundManager.playSoundWithVolume(8, 0.9f);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    SceneRenderer.clearGreen = (int) (SceneRenderer.clearGreen * 100) / 100f;
                    applyColorFromRgb();
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float x = event.getX();
                    float y = event.getY();
                    float dx = x - lastX;
                    float dy = -(y - lastY);
                    lastX = x;
                    lastY = y;
                    float mainMove = dx * 0.1f;
                    if (Math.abs(dx) + 2 < Math.abs(dy)) mainMove = dy;
                    SceneRenderer.clearGreen += 0.0025f * mainMove;
                    if (SceneRenderer.clearGreen < 0f) SceneRenderer.clearGreen = 0f;
                    if (SceneRenderer.clearGreen > 1f) SceneRenderer.clearGreen = 1f;
                    float goalVolume = (int) (SceneRenderer.clearGreen * 100) / 100f;
                    if (lastL != goalVolume) {
                        SoundManager.playSoundWithVolume(8, 1.3f);
                        lastL = goalVolume;
                    }
                }
                return true;
            }
        });
        // Same drag rules as the red button, applied to the blue channel.
        this.menuView.findViewById(R.id.btn_blue).setOnTouchListener(new View.OnTouchListener() {
            float lastX = 0, lastY = 0;
            float lastL = 0;

            @SuppressLint("SetTextI18n")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.performClick();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SoundManager.playSoundWithVolume(8, 0.9f);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    SceneRenderer.clearBlue = (int) (SceneRenderer.clearBlue * 100) / 100f;
                    applyColorFromRgb();
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float x = event.getX();
                    float y = event.getY();
                    float dx = x - lastX;
                    float dy = -(y - lastY);
                    lastX = x;
                    lastY = y;
                    float mainMove = dx * 0.1f;
                    if (Math.abs(dx) + 2 < Math.abs(dy)) mainMove = dy;
                    SceneRenderer.clearBlue += 0.0025f * mainMove;
                    if (SceneRenderer.clearBlue < 0f) SceneRenderer.clearBlue = 0f;
                    if (SceneRenderer.clearBlue > 1f) SceneRenderer.clearBlue = 1f;
                    float goalVolume = (int) (SceneRenderer.clearBlue * 100) / 100f;
                    if (lastL != goalVolume) {
                        SoundManager.playSoundWithVolume(8, 1.3f);
                        lastL = goalVolume;
                    }
                }
                return true;
            }
        });
        View magnitButton = this.menuView.findViewById(R.id.btn_magnit);
        updateMagnitButton(magnitButton);
        magnitButton.setOnTouchListener(new View.OnTouchListener() {
            float lastX = 0, lastY = 0;
            float lastL = 0;

            @SuppressLint("SetTextI18n")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are ignored while the host's numpad state is active, and the event is
                // still consumed.
                if (host.currentState == host.numpadState) return true;
                v.performClick();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastX = event.getX();
                    lastY = event.getY();
                }
                event.getAction();
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float x = event.getX();
                    float y = event.getY();
                    float dx = x - lastX;
                    float dy = -(y - lastY);
                    // The move is processed only when the position actually changed.
                    if (Math.abs(lastX - x) != 0 || Math.abs(lastY - y) != 0) {
                        lastX = x;
                        lastY = y;
                        float mainMove = dx * 0.1f;
                        if (Math.abs(dx) + 2 < Math.abs(dy)) mainMove = dy;
                        // Small moves accumulate until their total passes 0.01 in either
                        // direction. For example, steady dx 2 with dy 0 adds 0.0015 per event, so
                        // the seventh event (0.0105) applies the change.
                        lastL += 0.0075f * mainMove;
                        float goalL = lastL;
                        if (Math.abs(goalL) > 0.01f) {
                            // The accumulated change is added to the scale, passed through
                            // truncate2, and floored at 0. The accumulator is then reset, so the
                            // next change starts from zero.
                            AdHelper.defaultScale += goalL;
                            AdHelper.defaultScale = GeometryUtils.truncate2(AdHelper.defaultScale);
                            if (AdHelper.defaultScale < 0) AdHelper.defaultScale = 0;
                            updateMagnitButton(null);
                            SoundManager.playWithPan(8, 0.025f, 1.5f);
                            lastL = 0f;
                        }
                    }
                }
                return true;
            }
        });
        View perspectiveButton = this.menuView.findViewById(R.id.btn_Perspective);
        // The perspective and near buttons edit indices 0 and 1 of Scene.instance.shadowParams,
        // each with its own runnable. The numeric arguments are passed through to
        // ButtonDragListener as given.
        View.OnTouchListener abstractTouch1 = new ViewHelper.ButtonDragListener(Scene.instance.shadowParams, 0, perspectiveButton, 1000.0f, 10.0f, -10.0f, 0.0005f, RefreshRunnable.INSTANCE);
        perspectiveButton.setOnTouchListener(abstractTouch1);
        View perspectiveNearButton = this.menuView.findViewById(R.id.btn_Perspective_Near);
        View.OnTouchListener abstractTouch2 = new ViewHelper.ButtonDragListener(Scene.instance.shadowParams, 1, perspectiveNearButton, 1000.0f, 10.0f, 0.0001f, 0.0005f, RefreshRunnable2.INSTANCE);
        perspectiveNearButton.setOnTouchListener(abstractTouch2);
        View daylightButton = this.menuView.findViewById(R.id.btn_daylight);
        // The day and night light buttons edit indices 0 and 1 of Scene.instance.lightColor in the
        // same way.
        View.OnTouchListener abstractTouch3 = new ViewHelper.ButtonDragListener(Scene.instance.lightColor, 0, daylightButton, 100.0f, 3.0f, 0.01f, 0.001f, SetDefaultRunnable.INSTANCE);
        daylightButton.setOnTouchListener(abstractTouch3);
        View nightlightButton = this.menuView.findViewById(R.id.btn_nightlight);
        View.OnTouchListener abstractTouch4 = new ViewHelper.ButtonDragListener(Scene.instance.lightColor, 1, nightlightButton, 100.0f, 1.0f, 0.01f, 0.001f, CopyValueTask.INSTANCE);
        nightlightButton.setOnTouchListener(abstractTouch4);
    }

    /**
     * Auto-save is started before the base class pauses the scene.
     */
    @Override
    public void pauseScene() {
        host.mainActivity.startAutoSave(host.mainActivity);
        super.pauseScene();
    }

    /**
     * Synchronized, so concurrent hide calls cannot both restore items2 or both remove the view.
     */
    @Override
    public synchronized void hide() {
        if (this.menuView != null)
            this.host.mainActivity.overlayLayout.removeView(this.menuView);
        if (items2 != null) {
            AdHelper.selectFaces(items2, 1);
            items2 = null;
        }
        super.hide();
    }

    /**
     * super.show runs first, then menuView is inflated. Binding happens only after that, because
     * bindCheckboxes depends on menuView.
     */
    @SuppressLint({"WrongThread", "ClickableViewAccessibility"})
    @Override
    public void show(BaseTouchHandler action) {
        super.show(action);
        EditMode mode = EditMode.currentMode;
        aMain activity = host.mainActivity;
        // The renderables of every selected object are gathered into one list, then marked with
        // mode 0 and kept for hide().
        java.util.ArrayList<SceneObject> sel = mode.collectSelected(1, Scene.instance);
        java.util.ArrayList<Face> items = new java.util.ArrayList<>();
        for (SceneObject s : sel) items.addAll(s.collectRenderables(Scene.instance));
        items2 = items;
        AdHelper.selectFaces(items, 0);
        this.menuView = ViewHelper.inflateInto(host.mainActivity, R.layout.activity_project_setting);
        host.uiBinding.controlPanel.setVisibility(View.INVISIBLE);
        // uiScale is reset to 1 each time the menu opens.
        RenderState.uiScale = 1;
        // Any exception during binding is only logged, so the menu stays open with whatever
        // controls were bound before the failure.
        try {
            bindCheckboxes();
            Spinner smoothMode = this.menuView.findViewById(R.id.spn_rendersmoothmode);
            ViewHelper.selectSpinnerItem(smoothMode, Scene.instance.selectionSize, R.drawable.my_border1_btn, false);
            smoothMode.setOnItemSelectedListener(new SmoothModeListener());
            Spinner qualityview = this.menuView.findViewById(R.id.spn_render_quality);
            // The quality spinner starts from stored parameter 300, or 0 when nothing is stored.
            ViewHelper.selectSpinnerItem(qualityview, DatabaseHolder.getParamInt(300, 0), R.drawable.my_border1_btn, false);
            qualityview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // The first selection callback is ignored, so setting the initial position does
                // not store it again or force a redraw.
                boolean skipFirst = false;

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    if (!skipFirst) {
                        skipFirst = true;
                        return;
                    }
                    int position = ((Spinner) arg0).getSelectedItemPosition();
                    int previous = RenderState.renderQuality;
                    RenderState.renderQuality = position;
                    // The new position is stored under parameter 300. Buffers are flagged for
                    // recreation only when the quality actually changed, but a render is requested
                    // every time.
                    DatabaseHolder.setParamInt(300, position);
                    if (previous != position) RenderState.recreateBuffers = true;
                    host.uiBinding.requestRender();
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        } catch (Exception e) {
            Log.e("MY_ERROR_RENDER", "Uniform F_Menu_Setting " + e.getMessage());
        }
    }

    /**
     * Each channel is scaled to 0..255 with rounding, and alpha is fixed at 255. For example, red
     * 0.37 gives 94.85, which becomes 94, and pure red packs to 0xFF0000FF.
     */
    public void applyColorFromRgb() {
        int ri = (int) (255 * SceneRenderer.clearRed + 0.5f);
        int gi = (int) (255 * SceneRenderer.clearGreen + 0.5f);
        int bi = (int) (255 * SceneRenderer.clearBlue + 0.5f);
        int ai = (int) (255 + 0.5f);
        // packed as RGBA: red in the highest byte, alpha in the lowest
        int packed = (ri << 24) | (gi << 16) | (bi << 8) | ai;

        // The same packed colour is written to both the camera transform and its copy.
        RenderState.cameraTransform.color = packed;
        RenderState.cameraTransformCopy.color = packed;
        GeometryUtils.colorToFloats(RenderState.cameraTransformCopy.color);
    }
}
