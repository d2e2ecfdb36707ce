/*
 * Hosts the editor's OpenGL surface and turns taps on its overlay buttons, list rows and raw
 * touches into calls on the activity's renderer, the current EditMode and MeshEditOps. buildUi
 * creates the overlay widgets. onClick drops input while RenderState.building or inputLocked is
 * set, closes transient panel states, then dispatches on the widget id. Camera changes go through
 * RenderState statics: moveCamera and both setTargetCamera overloads edit targetStyle and raise
 * cameraDirty unless cameraFrozen is set. Exports and store uploads bake textures asynchronously
 * and hand off to task objects, and ad-gated actions pass through runAfterAd or
 * showOnlyAdsMessage. While economyMode is on the surface draws only on request, so each input
 * handler ends with requestRender.
 */
package tasks;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.opengl.GLSurfaceView;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.edit.EditAction;
import actor.Actor;
import app.ads.AdHelper;
import app.nav.ActionScope;
import app.export.ModelExporter;
import app.files.DatabaseHolder;
import app.files.GameDatabase;
import app.files.SoundManager;
import app.files.Style;
import app.geometry.GeometryUtils;
import app.gizmo.Gizmo;
import app.mechanism.Mechanism;
import app.mesh.RenderState;
import app.mesh.SceneMesh;
import app.mesh3.ScaleBar;
import app.mesh3.ViewHelper;
import app.path.Bone;
import app.scene.Face;
import app.scene.Light;
import app.scene.Scene;
import app.scene.SceneObject;
import app.scene.SceneObject2;
import app.tasks.EditMode;
import app.tasks.FlipNormalsTask;
import app.tasks.MeshEditOps;
import app.tasks.UndoManager;
import app.ui.AdsDialogController;
import app.ui.ModelScreen;
import app.ui.ProjectMenu;
import app.ui.RenderTicker;
import app.ui.TouchPoint;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Acts as its own click, list-row and seek-bar listener: buildUi passes this view to every
 * ViewHelper factory and sets it as listener on the preview checkbox and the file list.
 */
public final class ObjectSettingView extends GLSurfaceView implements View.OnClickListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Static, so every instance shares it; setRENDER_ECONOME_MODE is the only writer here. When it
     * is true the surface draws only on request, and the input handlers below ask for a frame
     * themselves.
     */
    public static boolean economyMode = false;
    public aMain mainActivity;

    /**
     * Re-entrancy flag for onTouchEvent. It is set on entry and cleared on exit, and while it is
     * set any further event is reported as consumed without being handled.
     */
    public boolean touchBusy = false;
    public static int renderTick = 0;
    public TextView fpsText;
    public TextView statusText;//версия приложения
    /**
     * The renderer built in the constructor and given to setRenderer. onClick and onTouchEvent
     * work through mainActivity.renderer, a ModelScreen, rather than through this field.
     */
    public SceneRenderer renderer;
    /**
     * Created in buildUi; null until then.
     */
    public ScaleBar rotateStep;
    public ScaleBar sizeStep;
    public Button backButton, hideManagerButton;
    /** Names the screens use for the back button, the two HUD labels and the move step. */
    public Button toggleLabel, toggleButton, titleLabel, titleView, titleButton, navButton, backLabel, arrowButton, collapseButton, hideButton, modeButton;
    /**
     * These are only aliases. buildUi points every one of them at fpsText, so they are null before
     * buildUi and afterwards all name that one label.
     */
    public TextView topPanel, toolPanel, toolbar, overlayPanel, mainPanel, toolbarView, topBar, sideBar, panelLayout, navPanel, mainButtons, leftPanel, layerPanel, hudLayout, glView, sidePanel, panel, controlsView, controlPanel, headerView, infoPanel, overlayLayout;
    /**
     * buildUi points all four at statusText, the version label.
     */
    public TextView bottomPanel, bottomBar, rightPanel, controlsLayout;
    /**
     * Aliases set at the end of buildUi for moveStep, rotateStep and sizeStep respectively.
     */
    public ScaleBar toolsPanel, settings, transform;
    public TextView infoText;
    public ScaleBar moveStep;
    /**
     * Per-axis size readouts rewritten by updateSizeFields. They are created in buildUi, so that
     * method must run first.
     */
    public TextView sizeXLabel, sizeYLabel, sizeZLabel;
    public TextView sizeXValue, sizeYValue, sizeZValue;

    public ObjectSettingView(aMain activity) {
        super(activity);
        // The ES 2 context version has to be set before setRenderer, as GLSurfaceView requires.
        setEGLContextClientVersion(2);
        // While building is true onClick returns at once, so no button action can run during
        // setup.
        RenderState.building = true;
        this.mainActivity = activity;
        SceneRenderer sceneRenderer = new SceneRenderer(activity, this);
        this.renderer = sceneRenderer;
        setRenderer(sceneRenderer);
        // This runs after setRenderer because GLSurfaceView accepts a render mode only once a
        // renderer exists. false starts continuous drawing.
        setRENDER_ECONOME_MODE(false);
        RenderState.building = false;
    }

    /**
     * Returns whether the store package is installed. getPackageInfo throws NameNotFoundException
     * when the package is missing; in that case a long message asking the user to install it is
     * shown and false is returned.
     */
    public static boolean isNetstoreInstalled(aMain activity) {
        boolean isStoreInstalled = true;
        PackageManager pm = activity.getPackageManager();
        try {
            pm.getPackageInfo("com.portable3d.net_store", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            isStoreInstalled = false;
        }
        if (!isStoreInstalled) {
            try {
                GeometryUtils.showLongResourceOnUi(activity, R.string.pleaseInstallNetstore);
            } catch (ActivityNotFoundException anfe) {
            }
            return false;
        }
        return true;
    }

    /**
     * Shifts the camera target by one float per axis. For example, delta {1,0,-2} moves a target
     * tint of (0,0,0) to (1,0,-2). cameraDirty makes the renderer pick up the change. A frozen
     * camera ignores the call.
     */
    public static void moveCamera(float[] delta) {
        if (RenderState.cameraFrozen) {return;}
        RenderState.targetStyle.tint[0] += delta[0];
        RenderState.targetStyle.tint[1] += delta[1];
        RenderState.targetStyle.tint[2] += delta[2];
        RenderState.cameraDirty = true;
    }

    /**
     * Sets the freeze flag and swaps the drawable of button 402 to match. Case 402 in onClick
     * toggles it.
     */
    private void setChkCamFreeze(boolean toSet) {
        RenderState.cameraFrozen = toSet;
        if (RenderState.cameraFrozen) {
            mainActivity.setButtonBackground(402, R.drawable.btn_camfreeze_on);
        } else {mainActivity.setButtonBackground(402, R.drawable.btn_camfreeze_off);}
    }

    /**
     * Must run once before any handler touches the widget fields. It creates every overlay button,
     * seek bar and label, the new-file caption and name field, the preview checkbox and the file
     * list, then sets all the alias fields and starts in unit mode.
     */
    public final void buildUi() {//создают кнопки и выпадающие меню
        // The back button carries 270, the number onClick exempts from closing mode-99 and numpad
        // states.
        backButton = ViewHelper.createTextButton(270, "<<", 0, -1.5f, R.drawable.btn_big, mainActivity, this);

        ViewHelper.createButton(76, R.string.system, 0, 2, 0, -1.5f, R.drawable.button_tools, mainActivity, this);

        ViewHelper.createButton(33, R.string.nulls, 11, 3, 0, -1f, R.drawable.button_undo, mainActivity, this);
        ViewHelper.createButton(140, R.string.nulls, 10.5f, 0, Color.BLUE, -1.5f, R.drawable.btn_create, mainActivity, this);
        ViewHelper.createButton(141, R.string.nulls, 9f, 0, Color.BLUE, -1.5f, R.drawable.btn_settexture, mainActivity, this);
        ViewHelper.createButton(142, R.string.ColorTone, 9f, 1, Color.BLUE, -1.2f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createButton(145, R.string.nulls, 7.5f, 0, Color.BLUE, -1.5f, R.drawable.btn_actor, mainActivity, this);
        ViewHelper.createButton(146, R.string.nulls, 6.5f, 0, Color.BLUE, -1.0f, R.drawable.btn_episodes, mainActivity, this);
        ViewHelper.createButton(13, R.string.delete, 10.75f, 1, 0, -1.25f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createButton(14, R.string.r001, 10.8f, 4, 0, -1.8f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createButton(777, R.string.nulls, 11, 8, 0, -1.f, R.drawable.eye, mainActivity, this);
        // Button 402 starts with the off drawable; setChkCamFreeze swaps it.
        ViewHelper.createButton(402, R.string.nulls, 0, 2, 0, -0.75f, R.drawable.btn_camfreeze_off, mainActivity, this);
        ViewHelper.createButton(403, R.string.nulls, 11, 5, 0, -0.75f, R.drawable.btn_setting_light, mainActivity, this);
        ViewHelper.createButton(405, R.string.nulls, 11, 6, 0, -0.75f, R.drawable.btn_setting_route, mainActivity, this);
        ViewHelper.createButton(406, R.string.nulls, 11, 6, 0, -0.75f, R.drawable.btn_setting_surface, mainActivity, this);
        hideManagerButton = ViewHelper.createButton(549, R.string.nulls, 11, 4, 0, -0.75f, R.drawable.btn_hide_manager, mainActivity, this);
        ViewHelper.createButton(301, R.string.nulls, 10, 8, 0, -1.f, R.drawable.objsetting, mainActivity, this);
        // Buttons 401 and 404 start unchecked; setChkPhisic and setChkLight swap their drawables
        // between checked_on and checked_off.
        ViewHelper.createButton(401, R.string.showPhisic, 7.3f, 8, 0, -1.f, R.drawable.checked_off, mainActivity, this);
        ViewHelper.createButton(404, R.string.showLight, 8.3f, 8, 0, -1.f, R.drawable.checked_off, mainActivity, this);

        // Buttons 2200 to 2204 fall in the 2200-2222 range that onClick handles before its switch.
        // Each pushes one panel state.
        ViewHelper.createTextButton(2200, "", 1.5f, -1.5f, R.drawable.icon_select, mainActivity, this);
        ViewHelper.createTextButton(2202, "", 3f, -1.5f, R.drawable.icon_tools, mainActivity, this);
        ViewHelper.createTextButton(2201, "", 4.5f, -1.5f, R.drawable.icon_union, mainActivity, this);
        ViewHelper.createTextButton(2203, "texture", 3f, -1.5f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(2204, "geometry", 1.5f, -1.5f, R.drawable.button_tools, mainActivity, this);

        ViewHelper.createTextButton(505, "SelectAll", 1f, -2f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(509, "Inverse", 1f, -1f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createImageButton(512, R.string.Size, 1f, -1.7f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(501, "X", 1f, -0.75f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(502, "Y", 1f, -0.75f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(503, "Z", 1f, -0.75f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(513, "Volume", 1f, -1f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(530, "Proceed", 0f, -1f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(504, "by Material", 1f, -1.7f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(511, "by UV", 1f, -1.7f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(506, "Dublicate", 1f, -2f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(510, "Object 0", 1f, -2f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(507, "Selected to OBJ", 1f, -1.6f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(514, "All to 3DM", 1f, -1.6f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createImageButton(528, R.string.nulls, 1f, -1.6f, R.drawable.send_to_storage_selected, mainActivity, this);
        ViewHelper.createImageButton(515, R.string.nulls, 1f, -1.6f, R.drawable.set_as_weapon, mainActivity, this);
        ViewHelper.createImageButton(529, R.string.nulls, 1f, -1.6f, R.drawable.btn_unit_to_actor, mainActivity, this);
        ViewHelper.createImageButton(559, R.string.copy, 1f, -1.5f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createImageButton(560, R.string.paste, 1f, -1.5f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(524, "create Element", 3f, -2f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(525, "break", 3f, -1f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(522, "create Unit  ", 3f, -2f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(523, "break", 3f, -1f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(520, "create Group  ", 3f, -2f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(521, "break", 3f, -1f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createImageButton(518, R.string.union2obj, 3f, -1.8f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createImageButton(519, R.string.detach2obj, 3f, -2f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createImageButton(526, R.string.nulls, 3f, -1.3f, R.drawable.button_tools_triangle_union, mainActivity, this);
        ViewHelper.createImageButton(527, R.string.nulls, 3f, -1.3f, R.drawable.button_tools_triangle_crack, mainActivity, this);
        ViewHelper.createImageButton(550, R.string.hide, 5f, -1.5f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createImageButton(552, R.string.hidefree, 5f, -1.5f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createImageButton(551, R.string.hiderest, 5f, -1.5f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createImageButton(555, R.string.nulls, 5f, -1f, R.drawable.btn_tool_phisiccub, mainActivity, this);
        ViewHelper.createImageButton(561, R.string.nulls, 7.5f, -1f, R.drawable.button_cylindr8, mainActivity, this);
        ViewHelper.createImageButton(564, R.string.nulls, 5f, -1.2f, R.drawable.btn_light, mainActivity, this);
        ViewHelper.createImageButton(565, R.string.nulls, 5f, -1.2f, R.drawable.btn_route_list, mainActivity, this);
        ViewHelper.createImageButton(566, R.string.nulls, 5f, -1.2f, R.drawable.btn_wire, mainActivity, this);
        ViewHelper.createTextButton(554, "Clear&Save", 5f, -2f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(562, "Statistic", 5f, -2f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createImageButton(563, R.string.saveAsLib, 5f, -2f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createImageButton(556, R.string.avtonormal, 5f, -2.5f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createImageButton(557, R.string.hardnormal, 5f, -2.5f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createImageButton(558, R.string.softnormal, 5f, -2.5f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(690, "TexRotate", 5f, -2f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(692, "TexMirrorH", 5f, -2f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(691, "TexMirrorV", 5f, -2f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(650, "MirrorX", 5f, -2f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(651, "MirrorY", 5f, -2f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createTextButton(652, "MirrorZ", 5f, -2f, R.drawable.button_tools, mainActivity, this);
        ViewHelper.createImageButton(655, R.string.DetachFace, 5f, -2f, R.drawable.button_tools, mainActivity, this);

        ViewHelper.createButton(2, R.string.nulls, 10, 8, 0, -1.f, R.drawable.goleft, mainActivity, this);
        ViewHelper.createButton(1, R.string.nulls, 11, 8, 0, -1.f, R.drawable.goright, mainActivity, this);
        ViewHelper.createButton(3, R.string.nulls, 11, 6, 0, -1.f, R.drawable.go_up, mainActivity, this);
        ViewHelper.createButton(4, R.string.nulls, 11, 7, 0, -1.f, R.drawable.go_dw, mainActivity, this);
        ViewHelper.createButton(69, R.string.axisRevers, 2, 8, 0, -1.f, R.drawable.btn_up, mainActivity, this);
        ViewHelper.createButton(11, R.string.сopy, 3, 8, 0, -1.5f, R.drawable.btn_up, mainActivity, this);
        ViewHelper.createButton(83, R.string.recordmm, 6, 0, 0, -1.f, R.drawable.btn_up, mainActivity, this);
        ViewHelper.createButton(80, R.string.nulls, 1, 3, 0, -0.9f, R.drawable.pivot_max, mainActivity, this);
        ViewHelper.createButton(82, R.string.nulls, 1, 4, 0, -0.9f, R.drawable.pivot_cnt, mainActivity, this);
        ViewHelper.createButton(81, R.string.nulls, 1, 5, 0, -0.9f, R.drawable.pivot_min, mainActivity, this);

        // moveStep starts at progress 4 after fillDefaults.
        moveStep = ViewHelper.createSeekBarWithLabel("MoveStep", mainActivity);
        moveStep.fillDefaults();
        moveStep.setProgress(4);
        rotateStep = ViewHelper.createSeekBarWithLabel("RotateStep", mainActivity);
        // Clearing first leaves rotateStep with only the seven angles added below, in order from
        // 180 down to 1.
        rotateStep.entries.clear();
        rotateStep.addEntry(180, 180, 180, "180");
        rotateStep.addEntry(90, 90, 90, "90");
        rotateStep.addEntry(60, 60, 60, "60");
        rotateStep.addEntry(45, 45, 45, "45");
        rotateStep.addEntry(36, 36, 36, "36");
        rotateStep.addEntry(5, 5, 5, "5");
        rotateStep.addEntry(1, 1, 1, "1");
        rotateStep.setProgress(5);
        sizeStep = ViewHelper.createSeekBarWithLabel("SizeStep", mainActivity);
        sizeStep.fillDefaults();
        // Labels and values use one color per axis (green, pink, cyan). updateSizeFields rewrites
        // both the labels and the values.
        sizeXLabel = ViewHelper.createTextView("SizeX", 9, 0.2f, Color.GREEN, 1, mainActivity);
        sizeYLabel = ViewHelper.createTextView("SizeY", 10, 0.2f, Color.rgb(255, 180, 230), 1, mainActivity);
        sizeZLabel = ViewHelper.createTextView("SizeZ", 11, 0.2f, Color.CYAN, 1, mainActivity);
        sizeXValue = ViewHelper.createTextView("0", 9, 0.8f, Color.GREEN, 1, mainActivity);
        sizeYValue = ViewHelper.createTextView("0", 10, 0.8f, Color.rgb(255, 200, 230), 1, mainActivity);
        sizeZValue = ViewHelper.createTextView("0", 11, 0.8f, Color.CYAN, 1, mainActivity);

        // The new-file caption and name field are added hidden, sized as multiples of buttonSize:
        // 5 and 6 buttons wide.
        TextView newProjectFilename = new TextView(mainActivity);
        newProjectFilename.setTransformationMethod(null);
        newProjectFilename.setSingleLine(true);
        newProjectFilename.setText("Create new file");
        newProjectFilename.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        newProjectFilename.setX(2 * aMain.buttonSize);
        newProjectFilename.setY(1.7f * aMain.toolbarHeight);
        newProjectFilename.setTextColor(Color.WHITE);
        newProjectFilename.setBackgroundResource(R.color.colorTransparent);
        newProjectFilename.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        newProjectFilename.setMinimumWidth(100);
        newProjectFilename.setWidth(Math.round(aMain.buttonSize * (float) Math.abs(-5)));
        // This later black color is the one that takes effect.
        newProjectFilename.setTextColor(Color.argb(0xff, 0x00, 0x00, 0x00));
        mainActivity.overlayLayout.addView(newProjectFilename);
        newProjectFilename.setVisibility(INVISIBLE);

        EditText newProjectname = new EditText(mainActivity);
        newProjectname.setTransformationMethod(null);
        newProjectname.setSingleLine(true);
        newProjectname.setHint("Enter file name");
        newProjectname.setInputType(InputType.TYPE_CLASS_TEXT);
        newProjectname.setX(2 * aMain.buttonSize);
        newProjectname.setY(2.5f * aMain.toolbarHeight);
        newProjectname.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        newProjectname.setMinimumWidth(100);
        newProjectname.setWidth(Math.round(aMain.buttonSize * (float) Math.abs(-6)));
        newProjectname.setMinimumHeight(10);
        newProjectname.setHeight(aMain.toolbarHeight - 1);
        newProjectname.setTextColor(Color.BLUE);
        newProjectname.setBackgroundColor(Color.WHITE);
        mainActivity.overlayLayout.addView(newProjectname);
        newProjectname.setVisibility(INVISIBLE);

        ViewHelper.createButton(10110, R.string.create, 9, 2.5f, 0, -2f, R.drawable.btn_up, mainActivity, this);
        ViewHelper.createButton(10120, R.string.Rename, 9, 2.5f, 0, -2f, R.drawable.btn_up, mainActivity, this);
        ViewHelper.createButton(1108, R.string.copyright, 6.5f, 0, 0, -2f, R.drawable.btn_up, mainActivity, this);
        ViewHelper.createButton(10173, R.string.restore, 9, 5.75f, 0, -1.5f, R.drawable.btn_up, mainActivity, this);

        // Preview checkbox. onItemClick finds it by id 10172 and loads a tapped file only while it
        // is checked. It starts unchecked and hidden.
        CheckBox cb = new CheckBox(mainActivity);
        cb.setTransformationMethod(null);
        cb.setSingleLine(true);
        cb.setText(R.string.fileprev);
        cb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        cb.setX(2 * aMain.buttonSize);
        cb.setY(0 * aMain.toolbarHeight);
        cb.setBackgroundResource(R.drawable.button_tools);
        cb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // This second setLayoutParams replaces the MATCH_PARENT one, giving a box 2.5 buttons wide
        // and one toolbar high.
        cb.setLayoutParams(new LinearLayout.LayoutParams(Math.round(aMain.buttonSize * 2.5f), Math.round(aMain.toolbarHeight)));
        cb.setMinimumWidth(aMain.buttonSize);
        cb.setMinimumHeight(aMain.toolbarHeight);
        cb.setWidth(Math.round(aMain.buttonSize * 0.5f * Math.abs(-2.5f)));
        cb.setTextColor(Color.argb(0xff, 0x00, 0x00, 0x00));
        // The checked state is listed first because ColorStateList uses the first matching state
        // set; the empty set matches everything, so it must come last. Checked boxes tint red, all
        // others black.
        int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}};
        int[] colors = new int[]{Color.RED, Color.BLACK};
        ColorStateList csl = new ColorStateList(states, colors);
        CompoundButtonCompat.setButtonTintList(cb, csl);
        mainActivity.overlayLayout.addView(cb);
        cb.setOnClickListener(this);
        cb.setChecked(false);
        cb.setId(10172);
        cb.setVisibility(INVISIBLE);

        TextView fileprevics = new TextView(mainActivity);
        fileprevics.setTextColor(Color.WHITE);
        fileprevics.setX(aMain.buttonSize * 0.5f);
        fileprevics.setY(aMain.toolbarHeight * 1);
        fileprevics.setText("Select file and press OPEN");
        mainActivity.overlayLayout.addView(fileprevics);

        // File list. onItemClick acts only on id 5001. Rows are picked one at a time in
        // single-choice mode, and the list starts hidden together with its caption.
        ListView sceneView = new ListView(mainActivity);
        sceneView.setId(5001);
        sceneView.setTag(new Vector<>());
        sceneView.setX(aMain.buttonSize * 0.5f);
        sceneView.setY(aMain.toolbarHeight * 1.5f);
        sceneView.setDivider(new ColorDrawable(Color.WHITE));
        sceneView.setDividerHeight(1);
        sceneView.setLayoutParams(new ViewGroup.LayoutParams(Math.round(aMain.buttonSize * 8), Math.round(aMain.toolbarHeight * 7)));
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(2, Color.WHITE);
        sceneView.setBackground(gd);
        mainActivity.overlayLayout.addView(sceneView);
        sceneView.setOnItemClickListener(this);
        sceneView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        sceneView.setVisibility(INVISIBLE);
        fileprevics.setVisibility(INVISIBLE);

        ViewHelper.createButton(10160, R.string.Export, 4f, 3, 0, -3f, R.drawable.btn_up, mainActivity, this);
        ViewHelper.createButton(10192, R.string.ShareObj, 4f, 4, 0, -3f, R.drawable.btn_up, mainActivity, this);
        ViewHelper.createButton(10193, R.string.Savebos, 4.5f, 5, 0, -2.5f, R.drawable.btn_up, mainActivity, this);

        ViewHelper.createButton(5510, R.string.Face, 2, 8, 0, -1f, R.drawable.button_levels, mainActivity, this);
        ViewHelper.createButton(5514, R.string.Element, 3, 8, 0, -1f, R.drawable.button_levels, mainActivity, this);
        ViewHelper.createButton(5511, R.string.Object, 4, 8, 0, -1f, R.drawable.button_levels, mainActivity, this);
        ViewHelper.createButton(5512, R.string.Group, 5, 8, 0, -1f, R.drawable.button_levels, mainActivity, this);
        ViewHelper.createButton(5513, R.string.Unit, 6, 8, 0, -1f, R.drawable.button_levels, mainActivity, this);

        infoText = ViewHelper.createTextView("info", 1.6f, 0.2f, 0, 10, mainActivity);
        // statusText shows the app version and becomes the bottom aliases; fpsText becomes the top
        // ones.
        statusText = ViewHelper.createLabel(GeometryUtils.getAppVersion(mainActivity), 0.9f, -10, mainActivity);
        fpsText = ViewHelper.createLabel("fps", 1.5f, -2.5f, mainActivity);
        // From here on every alias names an existing widget. For example, hiding toggleButton
        // hides backButton itself, because all eleven Button aliases share that one object.
        toggleLabel = toggleButton = titleLabel = titleView = titleButton = navButton = backLabel = arrowButton = collapseButton = hideButton = modeButton = backButton;
        topPanel = toolPanel = toolbar = overlayPanel = mainPanel = toolbarView = topBar = sideBar = panelLayout = navPanel = mainButtons = leftPanel = layerPanel = hudLayout = glView = sidePanel = panel = controlsView = controlPanel = headerView = infoPanel = overlayLayout = fpsText;
        bottomPanel = bottomBar = rightPanel = controlsLayout = statusText;
        toolsPanel = moveStep;
        settings = rotateStep;
        transform = sizeStep;

        mainActivity.selectLevel(EditMode.unitMode, true);
    }

    /**
     * Carries one import request to a background thread: the scene, the target mesh, offsets,
     * scales, an optional callback and flags. runWithCallback and runWithText pass Scene.instance,
     * offsets 0 and scales 1.
     */
    public final class TaskRunner {//используется в runWithCallback и runWithText
        public final ObjectSettingView outer = ObjectSettingView.this;
        /**
         * These start as false and null, and no code in this class sets them.
         */
        public boolean autoStart = false;
        public boolean loopPlayback = false;
        public boolean keepCamera = false;
        public Scene ownerProject = null;
        public Scene project;
        public SceneMesh camera;
        public float offsetX, offsetY, scaleX, scaleY;
        public EditAction callback;
        public int flags;

        public TaskRunner(Scene project, SceneMesh camera, float offsetX, float offsetY, float scaleX, float scaleY, EditAction callback, int flags) {
            this.project = project;
            this.camera = camera;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.callback = callback;
            this.flags = flags;
        }

        /**
         * Starts a new thread running ImportTask with this runner and returns without waiting for
         * the import.
         */
        public final void runAsync(String filePath) {
            new Thread(new ImportTask(this, filePath, 0)).start();
        }
    }

    /**
     * Import with an empty file path that carries the callback and flags.
     */
    public final void runWithCallback(SceneMesh camera, EditAction callback, int flags) {
        TaskRunner taskRunner = new TaskRunner(Scene.instance, camera, 0, 0, 1, 1, callback, flags);
        taskRunner.runAsync("");
    }

    /**
     * Import of the file at filePath with no callback and flags 0.
     */
    public final void runWithText(String filePath, SceneMesh target) {
        TaskRunner taskRunner = new TaskRunner(Scene.instance, target, 0, 0, 1, 1, null, 0);
        taskRunner.runAsync(filePath);
    }

    /**
     * Returns true when the calling action must stop: either a payment prompt was opened or an
     * exception occurred. The prompt opens only if the scene title has exactly 38 characters and
     * the scene mode exceeds its layer. For example, layer 1 with mode 2 prompts, and mode 1 does
     * not. A null or empty title returns false.
     */
    public final boolean checkModelLicense() {
        try {
            String title = Scene.instance.title;
            if (title == null || title.equals("")) {
                return false;
            }
            if (title.length() != 38) {
                return false;
            }
            int layer = Scene.instance.layer;
            int modelLevel = Scene.instance.mode;
            if (modelLevel <= layer) {
                return false;
            }
            mainActivity.renderer.openTextState(R.string.wouldyouliketopayformodel, 731, title);
            return true;
        } catch (Exception e) {
            Log.e("MY_ERROR", "lookActor: ");
            return true;
        }
    }

    /**
     * Extracts the selection into a scene named "S_" plus at most seven characters of the project
     * name; for example, "Warehouse1" gives "S_Warehou". The actor of each type-7 mechanism is
     * added to its textures list, then textures are baked asynchronously and ShareFileTask
     * finishes with the share flag.
     */
    public final void exportActorGenerators(boolean share) {
        final String projectName = Scene.instance.sceneName;
        final String exportName = "S_" + (projectName.length() > 7
                ? projectName.substring(0, 7)
                : projectName);

        Scene exportScene = MeshEditOps.extractSelection(mainActivity, exportName, false);
        // A null scene ends the export with no task started.
        if (exportScene == null) {return;}

        ArrayList<Mechanism> meshes = exportScene.meshes;
        // Each actor is stamped with this value when it is added, so an actor shared by several
        // mechanisms goes in only once per call. A stamp from an earlier call differs unless both
        // calls fall in the same millisecond.
        int visitStamp = (int) System.currentTimeMillis();
        // Walks the list from the last index down to 0.
        for (int i = meshes.size(); --i >= 0; ) {
            Mechanism mech = meshes.get(i);
            if (mech.type == 7) {
                try {
                    Actor actor = mech.actor;
                    if (actor != null && actor.spareCounter != visitStamp) {
                        actor.spareCounter = visitStamp;
                        exportScene.textures.add(actor);
                    }
                } catch (Exception e) {
                    Log.e("MY_ERROR", "connect mechanisms ActorGenerator to Actor : ", e.fillInStackTrace());
                }
            }
        }

        Scene.bakeTexturesAsync(mainActivity, exportScene,
                new ShareFileTask(this, exportScene, exportName, share));
    }

    /**
     * Sends the selection, or the whole saved project when selectionOnly is false, to the store
     * app. It checks that the app is installed and that its import activity resolves, builds the
     * export scene, then bakes textures and hands the intent to SendToNetstoreTask.
     */
    public final void importToNetstore(boolean selectionOnly) {
        // Clears the renderer's touch slots before anything else.
        mainActivity.renderer.resetTouchSlots();
        if (!isNetstoreInstalled(mainActivity)) {return;}
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(
                "com.portable3d.net_store",
                "com.portable3d.net_store.ActivityImportFile"
        ));
        if (intent.resolveActivity(mainActivity.getPackageManager()) == null) {return;}
        String sceneName = Scene.instance.sceneName;
        // The store name keeps at most nine characters; for example, "Warehouse12" becomes
        // "Warehouse".
        if (sceneName.length() > 9) {sceneName = sceneName.substring(0, 9);}
        Scene exportScene;
        try {
            // importMode 2 makes onTouchEvent ignore every touch while the scene is extracted or
            // reloaded. The finally block restores 0 on every path, the early return included.
            RenderState.importMode = 2;
            if (selectionOnly) {
                exportScene = MeshEditOps.extractSelection(mainActivity, sceneName, false);
                if (exportScene == null) {return;}
                MainHelper.connectActors(exportScene);
            } else {
                // The whole-project path saves the current scene, reloads it from projectsDir plus
                // the untruncated name, and renames the loaded copy to the short name.
                aMain.saveProjectDefault(mainActivity, null, Scene.instance);
                exportScene = aMain.loadScene(mainActivity, mainActivity.projectsDir() + Scene.instance.sceneName, false);
                exportScene.sceneName = sceneName;
            }
        } catch (Exception e) {
            GeometryUtils.logAndShowOnUi(mainActivity, e.toString());
            return;
        } finally {
            RenderState.importMode = 0;
            // A 50 ms pause follows whatever the outcome.
            GeometryUtils.sleepMillis(50);
        }
        Scene.bakeTexturesAsync(mainActivity, exportScene,
                new SendToNetstoreTask(this, selectionOnly, exportScene, intent, sceneName));
    }

    /** Hides the system bars again once a dialog has opened over the editor. */
    /** After a dialog was cancelled: the pointers it swallowed are released. */
    public final void endDrag() {
        mainActivity.renderer.resetTouchSlots();
    }

    public final void hideMenu() {
        mainActivity.hideSystemUi(this);
    }

    /**
     * Rounds each size to two decimals before display. For example, 1.23456 times 100 is 123.456,
     * which rounds to 123, and 123 / 100 gives 1.23. A label of "Size" gives "SizeX", "SizeY" and
     * "SizeZ".
     */
    public final void updateSizeFields(String label, float x, float y, float z) {
        int scale = 100;
        x = Math.round(x * scale) / (float) scale;
        y = Math.round(y * scale) / (float) scale;
        z = Math.round(z * scale) / (float) scale;
        sizeXValue.setText(Float.toString(x));
        sizeYValue.setText(Float.toString(y));
        sizeZValue.setText(Float.toString(z));
        sizeXLabel.setText(label + "X");
        sizeYLabel.setText(label + "Y");
        sizeZLabel.setText(label + "Z");
    }

    @Override
    public void onClick(View widget) {
        // Every overlay button lands here, and the widget id picks the action. Input is dropped
        // while the activity, its renderer, the current state or the edit mode is missing, or
        // while building or inputLocked is set. The click sound plays only after these checks.
        aMain mainActivity = this.mainActivity;
        if (mainActivity == null || mainActivity.renderer == null) {return;}
        if (mainActivity.renderer.currentState == null) {return;}
        if (EditMode.currentMode == null) {return;}
        if (RenderState.building) {return;}
        if (RenderState.inputLocked) {return;}
        SoundManager.playSound(8);
        int id = widget.getId();
        // Ids 2200 to 2222 switch the side panel: a mode-99 state on top is popped first, then the
        // panel for 2200-2204 is pushed. Both steps run under the renderer's monitor, so code that
        // also locks it sees them as one step.
        if (id >= 2200 && id <= 2222) {
            synchronized (mainActivity.renderer) {
                if (mainActivity.renderer.currentState.mode == 99) {
                    mainActivity.renderer.popState();
                }
                if (id == 2200) {
                    mainActivity.renderer.pushState(mainActivity.renderer.toolsState, false);
                }
                if (id == 2201) {
                    mainActivity.renderer.pushState(mainActivity.renderer.leftColumnState, false);
                }
                if (id == 2202) {
                    mainActivity.renderer.pushState(mainActivity.renderer.gridLayoutState, false);
                }
                if (id == 2203) {//texture
                    mainActivity.renderer.pushState(mainActivity.renderer.rightColumnState, false);
                }
                if (id == 2204) {//geometry
                    mainActivity.renderer.pushState(mainActivity.renderer.bottomRowState, false);
                }
            }
        } else if (mainActivity.renderer.currentState.mode == 99 && id != 270) {mainActivity.renderer.popState();}
        // The numpad state is paused on any click except back; back pauses whichever state is
        // current, in case 270.
        if (mainActivity.renderer.currentState == mainActivity.renderer.numpadState && id != 270) {mainActivity.renderer.currentState.pauseScene();}
        switch (id) {
            // Buttons 1 to 4 send a control or drag event of sign plus or minus 1 using
            // tempVector's X and Z.
            case 1:
                mainActivity.renderer.sendControlEvent(-1, RenderState.tempVector[0], RenderState.tempVector[2]);
                break;
            case 2:
                mainActivity.renderer.sendControlEvent(1, RenderState.tempVector[0], RenderState.tempVector[2]);
                break;
            case 3:
                mainActivity.renderer.forwardTouchDrag(1, RenderState.tempVector[0], RenderState.tempVector[2]);
                break;
            case 4:
                mainActivity.renderer.forwardTouchDrag(-1, RenderState.tempVector[0], RenderState.tempVector[2]);
                break;
            case 10:
                GeometryUtils.logError("&&");
                break;
            case 11: {
                // Copy (11) stops here while the license prompt opens.
                if (checkModelLicense()) {return;}
                if (mainActivity.renderer.isRenderReady()) {GeometryUtils.logError("Copy Success");}
                break;
            }
            case 13:
                aMain.logInfo("start delete");
                EditMode.currentMode.removeSelected(mainActivity);
                aMain.logInfo("end delete");
                break;
            case 14://r001
                EditMode.currentMode.roundXCoordinates(mainActivity);
                aMain.applyScene(Scene.instance);
                GeometryUtils.logError("Round Success");
                break;
            case 33://undo / redo
                // Undo is refused while aMain.importing is set. With a touch held (targetTouch id
                // above -1) the same button redoes instead. Either way the current state re-enters
                // afterwards.
                if (aMain.importing) return;
                if (ModelScreen.targetTouch.id > -1) {
                    UndoManager.redo(mainActivity);
                    mainActivity.renderer.currentState.onEnter();
                } else {
                    UndoManager.undo(mainActivity);
                    mainActivity.renderer.currentState.onEnter();
                }
                break;
            case 69: {
                Gizmo gizmo = mainActivity.renderer.gizmo;
                if (gizmo != null) {
                    // axisSign is static and flips on each press, for example from 1 to -1, and
                    // the gizmo axis takes the new value. With no gizmo the sign is left
                    // unchanged.
                    int sign = SceneRenderer.axisSign *= -1;
                    gizmo.axis.direction = sign;
                }
                break;
            }
            case 80:
                // Pivot buttons 80, 81 and 82 map to renderer modes 2, 3 and 1.
                mainActivity.renderer.applyToRenderer(2);
                break;
            case 81:
                mainActivity.renderer.applyToRenderer(3);
                break;
            case 82:
                mainActivity.renderer.applyToRenderer(1);
                break;
            case 83:
                // Cleanup is refused while editing elements; it accepts only objects, groups or
                // units.
                if (EditMode.isEditingElements()) {
                    GeometryUtils.showResourceOnUi(mainActivity, R.string.pleaseselectObjGroupUnit);
                    return;
                }
                mainActivity.renderer.openCleanupState();
                break;
            // Stores time, bounds, name and a camera copy in aMain statics, and makes the current
            // scene Scene.skipDraw, before switching to the user library.
            case 140: {
                Scene.instance.lastTime = System.currentTimeMillis();
                aMain.cameraTarget = MeshEditOps.getBounds(Scene.instance);
                aMain.lastSceneId = (Scene.skipDraw = Scene.instance).lastTime;
                aMain.currentProjectName = Scene.instance.sceneName;
                aMain.editState = Style.copy(RenderState.cameraTransform);
                mainActivity.cycleUserLib(true);
                break;
            }
            case 141: {
                if (checkModelLicense()) return;
                // Texture button. With a touch held it needs a selection with faces and opens the
                // face list; without a touch it opens the null state.
                if (ModelScreen.isTargetSet()) {
                    mainActivity.renderer.resetTouchSlots();
                    if (EditMode.currentMode.collectSelected(1, Scene.instance).size() == 0) {
                        GeometryUtils.showResourceOnUi(mainActivity, R.string.pleaseselectFaceOrObjectfirst);
                        return;
                    }
                    ArrayList<Face> faces = mainActivity.collectSelectedFaces();
                    if (faces.size() == 0) {return;}
                    mainActivity.renderer.openListState(faces);
                } else {
                    mainActivity.renderer.openNullState();
                }
                break;
            }
            case 142: {
                // Color tone collects the renderables of every selected object, and nothing opens
                // when there are none.
                ArrayList<SceneObject> selected = EditMode.currentMode.collectSelected(1, Scene.instance);
                ArrayList<Face> faces = new ArrayList<>();
                for (SceneObject object : selected) {faces.addAll(object.collectRenderables(Scene.instance));}
                if (faces.size() > 0) {mainActivity.renderer.showObjectList(faces);}
                break;
            }
            case 145: {
                if (checkModelLicense()) {return;}
                mainActivity.renderer.openToolState();
                break;
            }
            case 146: { //Episode
                // Opens the episode at episodeIndex. An index outside 0..count-1 appends a fresh
                // ActionScope and sets episodeIndex to 0. For example, with no groups and index 0,
                // the test 0 > 0 fails, so the new episode becomes group 0.
                int count = Scene.instance.groups.size();
                Scene scene = Scene.instance;
                int index = scene.episodeIndex;
                ActionScope episode;
                if (count > index && index >= 0) {
                    episode = scene.groups.get(index);
                } else {
                    episode = new ActionScope();
                    Scene.instance.groups.add(episode);
                    Scene.instance.episodeIndex = 0;
                }
                mainActivity.renderer.openEditor(episode);
                break;
            }
            case 270: //btnBack
                mainActivity.renderer.currentState.pauseScene();
                break;
            case 301: //objSetting
                // With a touch held, object settings need a non-element selection whose first
                // element has a mechanism of nonzero type, and exceptions inside are swallowed.
                // Without a touch, the selection list opens.
                if (ModelScreen.targetTouch.id > -1) {
                    mainActivity.setButtonBackground(301, R.drawable.objsetting);
                    mainActivity.renderer.resetTouchSlots();
                    if (EditMode.isEditingElements()) {
                        GeometryUtils.showResourceOnUi(mainActivity, R.string.pleaseselectobjfirst);
                        return;
                    }
                    try {
                        Mechanism mech = MeshEditOps.getSelectedElements(Scene.instance).get(0).kind;
                        if (mech == null) {GeometryUtils.logError("mechanism==null");}
                        if (mech.type == 0) {
                            GeometryUtils.showResourceOnUi(mainActivity, R.string.pleaseselectmechanismfirst);
                            return;
                        }
                        mainActivity.renderer.openMaterialState(mech);
                    } catch (Exception e) {}
                } else {mainActivity.renderer.openSelectionList();}
                break;
            case 401: {//chkPhisics
                // Physics display and camera freeze each toggle their current flag.
                setChkPhisic(!RenderState.physicEnabled);
                break;
            }
            case 402:
                setChkCamFreeze(!RenderState.cameraFrozen);
                break;
            case 403: {//setLightSets
                if (EditMode.isEditingElements()) {
                    GeometryUtils.showResourceOnUi(mainActivity, R.string.pleaseselectobjfirst);
                    return;
                }
                // Only selected elements that carry a light are gathered. With none, a hint is
                // shown instead of the batch editor.
                ArrayList<SceneObject2> selectedElements1 = MeshEditOps.getSelectedElements(Scene.instance);
                ArrayList<Light> lights1 = new ArrayList<>();
                for (SceneObject2 element : selectedElements1) {
                    Light light = element.light;
                    if (light != null) {lights1.add(light);}
                }
                if (lights1.size() == 0) {
                    GeometryUtils.showResourceOnUi(mainActivity, R.string.pleaseselectLightfirst);
                    return;
                }
                mainActivity.renderer.openBatchState(lights1);
                break;
            }
            case 404:
                // With a touch held the scale state opens; otherwise lighting is toggled. The
                // light count is logged in both cases.
                if (ModelScreen.isTargetSet()) {
                    mainActivity.renderer.openScaleState();
                } else {setChkLight(!RenderState.lightEnabled);}
                GeometryUtils.logError("Found light count = " + Scene.instance.lights.size());
                break;
            case 405: {
                if (EditMode.isEditingElements()) {
                    GeometryUtils.showResourceOnUi(mainActivity, R.string.pleaseselectobjfirst);
                    return;
                }
                // Route editing needs exactly one selected element whose mechanism has type 7 or
                // 8. A route other than Bone.NONE is reopened with the default action. Otherwise a
                // new bone is created, named "Route_GenActor" plus the absolute value of the
                // clock's low 16 bits (0 to 32768), and AutoRouteCallback finishes it.
                ArrayList<SceneObject2> selectedElements2 = MeshEditOps.getSelectedElements(Scene.instance);
                if (selectedElements2.size() == 1 && selectedElements2.get(0).kind != null) {
                    Mechanism kind = selectedElements2.get(0).kind;
                    if (kind != null && (kind.type == 7 || kind.type == 8)) {
                        mainActivity.postVisibility(405, false);
                        if (kind.state != null && kind.state != Bone.NONE) {
                            mainActivity.renderer.openCreateState(kind.state, EditAction.DEFAULT, true, false);
                            break;
                        }
                        kind.state = Bone.addBone(Scene.instance, "Route_GenActor" + Math.abs((short) System.currentTimeMillis()));
                        mainActivity.renderer.openCreateState(kind.state, new AutoRouteCallback(kind), true, false);
                        break;
                    }
                }
                // Every other selection falls through to this hint and returns before
                // requestRender.
                GeometryUtils.showResourceOnUi(mainActivity, R.string.pleaseselectOneActor);
                return;
            }
            case 406: {
                // Surface editing takes the owner of the first selected face in element mode, or
                // the selected elements otherwise. It needs exactly one object, and that object's
                // scaleFactor must be 4.
                ArrayList<SceneObject2> selectedObjects = new ArrayList<SceneObject2>();
                if (EditMode.isEditingElements()) {
                    ArrayList<Face> selectedFaces = MeshEditOps.getSelectedFaces(Scene.instance);
                    if (selectedFaces.size() > 0) {selectedObjects.add(selectedFaces.get(0).owner);}
                } else {
                    selectedObjects = MeshEditOps.getSelectedElements(Scene.instance);
                }
                if (selectedObjects.size() != 1) {
                    GeometryUtils.showResourceOnUi(mainActivity, R.string.pleaseselectOneSufrace);
                    return;
                }
                if (selectedObjects.get(0).scaleFactor != 4) {
                    GeometryUtils.showResourceOnUi(mainActivity, R.string.pleaseselectOneSufrace);
                    return;
                }
                mainActivity.postVisibility(406, false);
                mainActivity.renderer.openFaceEditState(selectedObjects.get(0));
                break;
            }
            case 501: {//Select by axisX
                // Cases 501 to 503 select along X, Y and Z as axis 0, 1 and 2.
                EditMode.currentMode.selectAlignedOnAxis(mainActivity, 0);
                break;
            }
            case 502: {//Select by axisY
                EditMode.currentMode.selectAlignedOnAxis(mainActivity, 1);
                break;
            }
            case 503: {//Select by axisZ
                EditMode.currentMode.selectAlignedOnAxis(mainActivity, 2);
                break;
            }
            case 504: {//by Material
                // Result codes shared with case 512: 0 means nothing was selected, -1 no match,
                // and a positive value the number found. The selection view refreshes in every
                // case.
                int res = EditMode.currentMode.selectSameMaterial();
                if (res == 0) {GeometryUtils.showResourceOnUi(mainActivity, R.string.pleaseselectobjfirst);}
                if (res == -1) {GeometryUtils.showResourceOnUi(mainActivity, R.string.matchnotfound);}
                if (res > 0) {GeometryUtils.logError(mainActivity.getString(R.string.found) + " " + res + " obj");}
                mainActivity.refreshSelection(null);
                break;
            }
            case 505: {//SelectAll
                // Outside element editing, physics display is switched on before selecting all.
                if (!EditMode.isEditingElements()) {
                    setChkPhisic(true);
                }
                EditMode.currentMode.setSelectionAll(mainActivity, true);
                mainActivity.renderer.switchState(mainActivity.renderer.editScreenState);
                mainActivity.refreshSelection(null);
                break;
            }
            case 506: {
                // With a touch held, the selected faces (or all faces of the selected elements)
                // whose classifyFace is positive are selected, and a text listing every face's dot
                // count goes to startSurveyTask. Without a touch, duplicate faces are counted in
                // face mode. The scene is applied afterwards either way.
                if (ModelScreen.isTargetSet()) {
                    String s = "info: \n";
                    ArrayList<Face> faces = new ArrayList<>();
                    if (EditMode.isEditingElements()) {
                        faces = MeshEditOps.getSelectedFaces(Scene.instance);
                    } else {
                        ArrayList<SceneObject2> selectedElements = MeshEditOps.getSelectedElements(Scene.instance);
                        for (SceneObject2 element : selectedElements) {faces.addAll(element.faces);}
                    }
                    ArrayList<Face> addFaces = new ArrayList<>();
                    for (Face face : faces) {
                        s += ("\n -- face" + face.dots.size());
                        if (AdHelper.classifyFace(face) <= 0) continue;
                        addFaces.add(face);
                    }
                    if (addFaces.size() > 0) {
                        MeshEditOps.selectFaces(Scene.instance, addFaces, true, true);
                        GeometryUtils.logError(mainActivity.getString(R.string.found) + " " + addFaces.size() + " faces");
                        mainActivity.selectLevel(EditMode.defaultMode, true);
                        mainActivity.renderer.setStateDirect(mainActivity.renderer.editScreenState);
                        mainActivity.startSurveyTask(s);
                    } else {GeometryUtils.showResourceOnUi(mainActivity, R.string.matchnotfound);}
                } else {
                    mainActivity.selectLevel(EditMode.defaultMode, true);
                    int count = MeshEditOps.countDuplicateFaces();
                    if (count == 0) {GeometryUtils.showResourceOnUi(mainActivity, R.string.matchnotfound);}
                    if (count > 0) {
                        GeometryUtils.logError(mainActivity.getString(R.string.found) + " " + count + " obj");
                        mainActivity.renderer.setStateDirect(mainActivity.renderer.editScreenState);
                    }
                }
                aMain.applyScene(Scene.instance);
                break;
            }
            case 507: {
                // OBJ export of the selection. It is refused in element mode or while the license
                // prompt opens. When ads are due, an ad runs with ActionDispatchTask; builds that
                // are not full show the ads message; otherwise the info panel is pushed and the
                // files are exported.
                if (EditMode.isEditingElements()) {
                    GeometryUtils.showResourceOnUi(mainActivity, R.string.pleaseselectobjfirst);
                    return;
                }

                if (checkModelLicense()) return;
                if (AdsDialogController.shouldShowAds(mainActivity)) {
                    mainActivity.showAd(new ActionDispatchTask(this, 0));
                    break;
                }
                if (!RenderTicker.isFullVersion(mainActivity)) {
                    showOnlyAdsMessage(mainActivity);
                    break;
                }
                mainActivity.renderer.pushState(mainActivity.renderer.infoPanelState, true);
                MainHelper.exportObjFiles(mainActivity, true);
                break;
            }
            case 509: //Inverse
                EditMode.currentMode.invertSelection(mainActivity);
                aMain.applyScene(Scene.instance);
                break;
            case 511: {
                EditMode.currentMode.splitFaces(mainActivity);
                break;
            }
            case 512: {
                int res = EditMode.currentMode.autoSelectSimilar(mainActivity);
                if (res == 0) {GeometryUtils.showResourceOnUi(mainActivity, R.string.pleaseselectobjfirst);}
                if (res == -1) {GeometryUtils.showResourceOnUi(mainActivity, R.string.matchnotfound);}
                if (res > 0) {GeometryUtils.logError(mainActivity.getString(R.string.found) + " " + res + " obj");}
                mainActivity.refreshSelection(null);
                break;
            }
            case 513:
                EditMode.currentMode.selectInsideBounds(mainActivity);
                break;
            case 514: {
                if (ModelScreen.isTargetSet()) {
                    // Inside this branch isTargetSet() is true, so this export always shares.
                    // Without a touch, the project opens by name instead.
                    exportActorGenerators(ModelScreen.isTargetSet());
                    break;
                }
                String pname = Scene.instance.sceneName;
                ProjectMenu.openProject(mainActivity, pname, false);
                break;
            }
            case 515: //Add to wpn_.3dm
                try {
                    String path;
                    // With a touch held, the weapon file name comes from generateWpnName;
                    // otherwise it is "wpn_" plus the scene name plus ".3dm". Any exception is
                    // shown to the user.
                    if (ModelScreen.isTargetSet()) {
                        path = GeometryUtils.generateWpnName();
                    } else {path = "wpn_" + Scene.instance.sceneName + ".3dm";}
                    Scene exportScene = MeshEditOps.extractSelection(mainActivity, path, true);
                    if (exportScene == null) {break;}
                    Scene.bakeTexturesAsync(mainActivity, exportScene, new WeaponSaveTask(this, exportScene, path));
                } catch (Exception e) {
                    e.printStackTrace();
                    GeometryUtils.logAndShowOnUi(mainActivity, e.toString());
                }
                break;
            case 518: {
                EditMode.currentMode.separateObjects(mainActivity, false);
                break;
            }
            case 519: {
                EditMode.currentMode.separateObjects(mainActivity, true);
                break;
            }
            case 520: {//create group
                EditMode.currentMode.groupSelected(mainActivity);
                break;
            }
            case 521: {//break group
                EditMode.currentMode.ungroupSelected(mainActivity);
                break;
            }
            case 522: {//create unit
                EditMode.currentMode.createUnit();
                break;
            }
            case 523: {
                EditMode.currentMode.removeUnit();
                break;
            }
            case 524: {
                // A new element number comes from the absolute clock value; case 525 sets 0
                // instead.
                MeshEditOps.setElementNumber(mainActivity, Math.abs((int) System.currentTimeMillis()));
                break;
            }
            case 525: {
                MeshEditOps.setElementNumber(mainActivity, 0);
                break;
            }
            case 526: {
                EditMode.currentMode.demergeEdges(mainActivity);
                break;
            }
            case 527: {
                EditMode.splitIntoTriangles(mainActivity, EditMode.currentMode, Scene.instance);
                break;
            }
            case 528:
                // Physics display is turned off before the upload.
                setChkPhisic(false);
                importToNetstore(ModelScreen.isTargetSet());
                break;
            case 529: {
                // Names the actor "Actor" plus the absolute clock value and exports the selected
                // elements as a .glb in the GLB storage folder. The imported actor is then flagged
                // pending.
                final String name = "Actor" + Math.abs((int) System.currentTimeMillis());
                final String full = GeometryUtils.getStorageDir(mainActivity, "GLB", null) + name + ".glb";
                final String zip = ModelExporter.export(mainActivity, MeshEditOps.getSelectedElements(Scene.instance), full);
                // An empty path from export ends the click with no actor imported.
                if (zip.length() == 0) {return;}
                Actor actor = mainActivity.importActor(name, zip);
                actor.pending = true;
                break;
            }
            case 530:
                EditMode.currentMode.cutAlongSharedVertices(mainActivity);
                break;
            case 549:
                // With a touch held, the selection is hidden only when no gizmo exists. Without a
                // touch, the hide manager opens after the touch slots are released.
                if (ModelScreen.isTargetSet()) {
                    if (mainActivity.renderer.gizmo == null) {
                        EditMode.currentMode.hideSelected(mainActivity);
                    }
                    break;
                }
                mainActivity.renderer.resetTouchSlots();
                mainActivity.renderer.openHideState();
                break;
            case 550:
                EditMode.currentMode.hideSelected(mainActivity);
                break;
            case 551:
                EditMode.currentMode.selectAll(mainActivity);
                break;
            case 552:
                MeshEditOps.clearFlags(Scene.instance);
                aMain.applyScene(Scene.instance);
                break;
            case 554: {
                // Clear&Save resets the camera target and transform to the origin with radius 10,
                // removes empty objects, drops the undo history and starts an autosave, so undo
                // cannot reach back past this point.
                RenderState.targetStyle.tint[0] = RenderState.cameraTransform.tint[0] = 0;
                RenderState.targetStyle.tint[1] = RenderState.cameraTransform.tint[1] = 0;
                RenderState.targetStyle.tint[2] = RenderState.cameraTransform.tint[2] = 0;
                RenderState.targetStyle.radius = RenderState.cameraTransform.radius = 10;
                String cleanupInfo = AdHelper.clearEmptyObjects(Scene.instance);
                if (cleanupInfo != null) {GeometryUtils.logError(cleanupInfo);}
                UndoManager.clearHistory();
                mainActivity.startAutoSave(mainActivity);
                break;
            }
            case 555: {
                setChkPhisic(true);
                // Both physics gizmo buttons, 555 with a cube mesh and 561 with a cylinder mesh,
                // switch physics display on first.
                EditMode.currentMode.createGizmo(mainActivity, SceneMesh.PHYSIC_GIZMO, R.raw.x_obj_cub1);
                break;
            }
            case 556: {//AutoNormal
                // The three normal buttons start background work and return at once: 556 through
                // MeshEditOps, 557 as a FlipNormalsTask with mode 2 on a new thread, and 558 as a
                // background job.
                MeshEditOps.startAsyncTask(Scene.instance, EditMode.currentMode);
                break;
            }
            case 557: {//HardNormal
                new Thread(new FlipNormalsTask(EditMode.isEditingElements(), Scene.instance, 2, ModelScreen.isTargetSet())).start();
                break;
            }
            case 558: {//SoftNormal
                MeshEditOps.startBackgroundJob(Scene.instance, EditMode.isEditingElements(), ModelScreen.isTargetSet());
                break;
            }
            case 559: {
                if (checkModelLicense()) return;
                // Copy stores the extracted selection in mainActivity.scene. Paste (560) commits
                // through MeshEditOps and then rebuilds the vertex buffer.
                mainActivity.scene = MeshEditOps.extractSelection(mainActivity, "SelScene", false);
                break;
            }
            case 560:
                MeshEditOps.commitEdit(mainActivity);
                Scene.instance.rebuildVertexBuffer();
                break;
            case 561: {
                setChkPhisic(true);
                EditMode.currentMode.createGizmo(mainActivity, SceneMesh.PHYSIC_GIZMO, R.raw.x_obj_cylinder8);
                break;
            }
            case 562:
                mainActivity.renderer.openMoveState();
                break;
            case 563: {
                // Save as library runs DispatchTask 1 on a thread named th_SaveAsLib. With no
                // scene, nothing starts.
                if (Scene.instance == null) return;
                Thread backupThread = new Thread(new DispatchTask(this, 1));
                backupThread.setName("th_SaveAsLib");
                backupThread.start();
                break;
            }
            case 564: {
                // Adding a light also switches light display on.
                MeshEditOps.addLightObject(mainActivity, SceneMesh.LIGHT_GIZMO);
                setChkLight(true);
                break;
            }
            case 565:
                // The route list opens the rotate state with no route and the default action.
                mainActivity.renderer.openRotateState(null, EditAction.DEFAULT, true);
                break;
            case 566:
                mainActivity.renderer.openWireframe();
                break;
            case 650: {
                // Mirror buttons 650 to 652 map to axes 0 to 2. Texture mirror buttons 691 and 692
                // center on axes 1 and 0.
                MeshEditOps.mirrorSelection(mainActivity.renderer, 0);
                break;
            }
            case 651: {
                MeshEditOps.mirrorSelection(mainActivity.renderer, 1);
                break;
            }
            case 652: {
                MeshEditOps.mirrorSelection(mainActivity.renderer, 2);
                break;
            }
            case 655:
                MeshEditOps.detachFaces(mainActivity.renderer);
                GeometryUtils.showResourceOnUi(mainActivity, R.string.redetach);
                break;
            case 690:
                EditMode.currentMode.rotateUv(mainActivity);
                break;
            case 691:
                EditMode.currentMode.centerOnAxis(1);
                break;
            case 692:
                EditMode.currentMode.centerOnAxis(0);
                break;
            case 777:
                // With a touch held the view state is pushed; otherwise the capture runs, possibly
                // behind an ad.
                if (ModelScreen.isTargetSet()) {
                    mainActivity.renderer.resetTouchSlots();
                    mainActivity.renderer.pushState(mainActivity.renderer.viewState, true);
                } else {
                    showAdOrRun();
                }
                break;
            case 1108: {
                Scene scene = Scene.instance;
                if (scene == null) {
                    GeometryUtils.logError("please select file");
                    return;
                }
                String n;
                // A 38-character title is shown shortened to its first character, "..." and its
                // last five characters. Any other title, null included, is shown as it is.
                if (scene.title != null && scene.title.length() == 38) {
                    n = "Copyright:" + Scene.instance.title.charAt(0) + "..." + Scene.instance.title.substring(Scene.instance.title.length() - 5);
                } else {
                    n = Scene.instance.title;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                builder.setTitle(R.string.copyright);
                final EditText filename = ViewHelper.createEditText(mainActivity);
                filename.setText(n);
                builder.setView(filename);
                // Ok goes to ConfirmClickListener with the edit field. Cancel closes the dialog
                // and hides the system bars.
                builder.setPositiveButton("Ok", new ConfirmClickListener(this, filename));
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        showPurchaseDialog();
                    }
                });
                builder.show();
                // The system bars are hidden again right after the dialog shows.
                showPurchaseDialog();
                break;
            }
            case 5510: {
                // Switching to face level (5510) or element level (5514) with a touch held,
                // outside element editing, first selects every face of the selected elements.
                if (ModelScreen.isTargetSet() && !EditMode.isEditingElements()) {
                    ArrayList<SceneObject2> selectedElements = MeshEditOps.getSelectedElements(Scene.instance);
                    ArrayList<Face> faces = new ArrayList<>();
                    for (SceneObject2 element : selectedElements) {faces.addAll(element.faces);}
                    if (faces.size() > 0) {
                        MeshEditOps.selectFaces(Scene.instance, faces, true, true);
                    }
                }
                mainActivity.selectLevel(EditMode.defaultMode, mainActivity.keepSelection());
                break;
            }
            case 5511:
                mainActivity.selectLevel(EditMode.objMode, mainActivity.keepSelection());
                break;
            case 5512:
                mainActivity.selectLevel(EditMode.groupMode, mainActivity.keepSelection());
                break;
            case 5513:
                mainActivity.selectLevel(EditMode.unitMode, mainActivity.keepSelection());
                break;
            case 5514: {
                if (ModelScreen.isTargetSet() && !EditMode.isEditingElements()) {
                    ArrayList<SceneObject2> selectedElements = MeshEditOps.getSelectedElements(Scene.instance);
                    ArrayList<Face> faces = new ArrayList<>();
                    for (SceneObject2 element : selectedElements) {faces.addAll(element.faces);}
                    if (faces.size() > 0) {
                        MeshEditOps.selectFaces(Scene.instance, faces, true, true);
                    }
                }
                mainActivity.selectLevel(EditMode.elementMode, mainActivity.keepSelection());
                break;
            }
            case 10160: {
                if (checkModelLicense()) return;
                // The same gate as case 507: an ad first with ProgressUpdateTask when ads are due,
                // the ads message for builds that are not full, and a plain export otherwise.
                if (AdsDialogController.shouldShowAds(mainActivity)) {
                    mainActivity.showAd(new ProgressUpdateTask(this, 0));
                } else if (!RenderTicker.isFullVersion(mainActivity)) {
                    showOnlyAdsMessage(mainActivity);
                } else {
                    MainHelper.exportObjFiles(mainActivity, false);
                }
                break;
            }
            case 10192:
                if (checkModelLicense()) return;
                mainActivity.shareFiles();
                break;
        }
        // In economy mode nothing redraws on its own, so each completed click asks for one frame.
        // The early returns above skip this.
        if (economyMode) requestRender();
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, final View v, int id, long position) {
        // Only the file list (id 5001) is handled. A tapped name loads as a preview only while
        // checkbox 10172 is checked; a missing overlay or checkbox leaves preview false.
        if (adapter.getId() == 5001) {
            boolean preview = false;
            if (mainActivity.overlayLayout != null) {
                CompoundButton checkbox = (CheckBox) mainActivity.overlayLayout.findViewById(10172);
                // The exact-class comparison means a CheckBox subclass would not count.
                if (checkbox != null && CheckBox.class == checkbox.getClass()) {
                    preview = checkbox.isChecked();
                }
            }
            if (preview) {
                // The tapped row is read as a TextView whose text is the project name.
                String item = ((TextView) v).getText().toString();
                mainActivity.loadProjectNamed(mainActivity, item, "Preview");
            }
        }
        if (economyMode) {requestRender();}
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // An event that arrives while another is being handled is consumed without being handled.
        // Every break leaves the labeled block and reaches the reset below, so the flag is always
        // cleared.
        if (touchBusy) return true;
        touchBusy = true;
        ModelScreen screen = mainActivity.renderer;
        handling:
        {
            // Touches are ignored while importMode is nonzero, as set by importToNetstore during
            // extraction.
            if (RenderState.importMode == 0) {
                try {
                    screen.lastMotionEvent = event;
                    ModelScreen.pointerIndex = event.getActionIndex();
                    ModelScreen.savedTarget = event.getPointerId(event.getActionIndex());
                    // mode and subMode give the grid cell under the pointer. For example, x = 250
                    // px with buttonSize 100 gives column 2, and y = 130 with toolbarHeight 60
                    // gives row 2.
                    ModelScreen.mode = (int) (event.getX(ModelScreen.pointerIndex) / aMain.buttonSize);
                    ModelScreen.subMode = (int) (event.getY(ModelScreen.pointerIndex) / aMain.toolbarHeight);
                } catch (Exception e) {
                    Log.e("MY_ERROR", "onTouchEventIn: " + e.toString(), e.fillInStackTrace());
                    break handling;
                }
                try {
                    // Each finger down re-enters the current state and records the time used for
                    // tap detection.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                        screen.currentState.onEnter();
                        ModelScreen.lastEventTime = System.currentTimeMillis();
                    }
                } catch (Exception e) {
                    Log.e("MY_ERROR", "ACTION_DOWN: " + e.toString(), e.fillInStackTrace());
                    GeometryUtils.logError("Error Down");
                    break handling;
                }
                try {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                        // короткое нажатие: одиночный или двойной тап
                        if (ModelScreen.lastEventTime + 150L > System.currentTimeMillis()) {
                            // The previous select being under 200 ms ago makes this a second tap,
                            // which runs onFrame; otherwise onSelect runs and its time is stored.
                            // For example, with down at t, up at t+100 and the last select at
                            // t-150: t+50 is not later than t+100, so onSelect runs.
                            if (ModelScreen.lastUpdateTime + 200L > System.currentTimeMillis()) {
                                screen.currentState.onFrame();
                            } else {
                                ModelScreen.lastUpdateTime = System.currentTimeMillis();
                                screen.currentState.onSelect();
                            }
                        } else {
                            Log.i("MY_ERROR", "onTouchEventIn: " + (ModelScreen.lastEventTime + 150L - System.currentTimeMillis()));
                        }
                        // upBusy keeps endDrag from re-entering, and the finally block clears it
                        // even if endDrag throws.
                        if (screen.upBusy) {
                            break handling;
                        }
                        screen.upBusy = true;
                        try {
                            screen.currentState.endDrag();
                        } finally {
                            screen.upBusy = false;
                        }
                    }
                } catch (Exception e) {
                    Log.e("MY_ERROR", "ACTION_UP: " + e.toString(), e.fillInStackTrace());
                    GeometryUtils.logError("Error Up");
                    break handling;
                }
                try {
                    if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                        // Pointer tracking is updated before the state sees the move.
                        screen.trackPointers(event);
                        screen.currentState.onTouchEvent(event);
                        if (screen.currentState.canHandleTouch()) {
                            TouchPoint first = ModelScreen.secondTouch;
                            TouchPoint second = ModelScreen.thirdTouch;
                            // One tracked pointer (second set, third free) calls onDestroy,
                            // guarded by moveBusy; two call handleDrag. The non-short-circuit &
                            // evaluates both ids but gives the same result as &&.
                            if (first.id > -1 & second.id < 0) {
                                if (screen.moveBusy) {
                                    break handling;
                                }
                                screen.moveBusy = true;
                                try {
                                    screen.currentState.onDestroy();
                                } finally {
                                    screen.moveBusy = false;
                                }
                            }
                            if (first.id > -1 & second.id > -1) {
                                screen.currentState.handleDrag();
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("MY_ERROR", "ACTION_MOVE: " + e.toString(), e.fillInStackTrace());
                    GeometryUtils.logError("Error Move");
                }
            }
        }
        // Reached by every break as well as by normal flow. The event is always reported as
        // consumed.
        touchBusy = false;
        if (economyMode) requestRender();
        return true;
    }

    /**
     * Sets the light flag, swaps the drawable of button 404 and recomputes scene lighting, so
     * Scene.instance must exist.
     */
    public void setChkLight(boolean toSet) {
        RenderState.lightEnabled = toSet;
        if (RenderState.lightEnabled) {
            mainActivity.setButtonBackground(404, R.drawable.checked_on);
        } else {mainActivity.setButtonBackground(404, R.drawable.checked_off);}
        Scene.instance.updateLighting();
    }

    /**
     * Sets the physics flag and keeps the drawable of button 401 in step.
     */
    public void setChkPhisic(boolean physicChecked) {
        RenderState.physicEnabled = physicChecked;
        if (RenderState.physicEnabled) {
            mainActivity.setButtonBackground(401, R.drawable.checked_on);
        } else {
            mainActivity.setButtonBackground(401, R.drawable.checked_off);
        }
    }

    /**
     * true draws only on requestRender and false draws continuously. One frame is requested either
     * way, so the change shows at once.
     */
    public void setRENDER_ECONOME_MODE(boolean isEconome) {
        ObjectSettingView.economyMode = isEconome;
        if (ObjectSettingView.economyMode) {
            setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        } else {
            setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        }
        requestRender();
    }

    /**
     * Stores a copy, so later edits to target do not move the camera. The call is ignored while
     * the camera is frozen.
     */
    public void setTargetCamera(Style target) {
        if (RenderState.cameraFrozen) return;
        RenderState.targetStyle = Style.copy(target);
        RenderState.cameraDirty = true;
    }

    /**
     * Applies a scene's worktable settings: the cull flag, a clear color taken from
     * cameraTransform's color, a view rotation reset to 0,0, the orbit angle from the first
     * lightColor value, and a projection update. A null scene changes nothing.
     */
    public void setWorktableSetting(Scene brush) {
        if (brush == null) return;
        RenderState.cullEnabled = RenderState.cameraTransform.shown = brush.cullEnabled;
        float[] fColor = GeometryUtils.colorToFloats(RenderState.cameraTransform.color);
        SceneRenderer.clearRed = fColor[0];
        SceneRenderer.clearGreen = fColor[1];
        SceneRenderer.clearBlue = fColor[2];
        RenderState.rotateView(0f, 0f);
        RenderState.orbitAngle = brush.lightColor[0];
        RenderState.updateProjection(brush);
    }

    /**
     * Counts today's rows with param id 999002 in the params table. With 0 to 19 rows, the action
     * is wrapped in ActionTask3 and runs behind an ad when the count is 3, 10 or 19, and directly
     * otherwise. With 20 or more rows, or a failed query, the bare action runs.
     */
    public final void runAfterAd(Runnable action) {
        int shownTime;
        try {
            Cursor b = DatabaseHolder.getWritableDatabase().rawQuery("select * from params where  paramid = 999002 and pstring = ?", new String[]{GameDatabase.currentDate()});
            shownTime = b.getCount();
            b.close();
            DatabaseHolder.release();
        } catch (Exception ex) {
            // -1 marks a failed query and skips the ad logic below.
            shownTime = -1;
        }
        if (shownTime > -1 && shownTime < 20) {
            ActionTask3 shownCallback = new ActionTask3(action, 0);
            if (shownTime == 3) {
                mainActivity.showAd(shownCallback);
            } else if (shownTime == 10) {
                mainActivity.showAd(shownCallback);
            } else if (shownTime == 19) {
                mainActivity.showAd(shownCallback);
            } else {shownCallback.run();}
        } else {action.run();}
    }

    /**
     * A build that is not the full version, with deadlineMillis already passed, only shows the ads
     * message. Otherwise the capture runs, after a possible ad. Exceptions are logged together
     * with their cause.
     */
    public final void showAdOrRun() {
        try {
            if (!RenderTicker.isFullVersion(mainActivity) && mainActivity.deadlineMillis <= System.currentTimeMillis()) {
                showOnlyAdsMessage(mainActivity);
                return;
            }
            CaptureTask capture = new CaptureTask(this, 0);
            // Only when ads are due does the capture go through runAfterAd's daily counter.
            if (AdsDialogController.shouldShowAds(mainActivity)) {
                runAfterAd(capture);
            } else {capture.run();}
        } catch (Exception ex) {
            Log.e("ML_ADS ObjectSetting", ex.toString());
            if (ex.getCause() != null) {
                Log.e("ML_ADS ObjectSetting", ex.getCause().toString());
            }
        }
    }

    /**
     * Aims the camera at a pivot. A pivot longer than three floats supplies its point at indices 6
     * to 8, so it needs at least nine; three floats are used directly. The radius is the distance
     * from the eye (cameraOffset plus the shadow, outline and thickness offsets) to the pivot; for
     * example, an eye at (3,4,0) and a pivot at the origin give 5.
     */
    public void setTargetCamera(float[] pivot) {
        if (pivot == null) {return;}
        float[] basePivot;
        if (pivot.length > 3) {
            basePivot = new float[3];
            basePivot[0] = pivot[6];
            basePivot[1] = pivot[7];
            basePivot[2] = pivot[8];
        } else {basePivot = pivot;}
        float deltaX = RenderState.cameraOffset[0] + RenderState.cameraTransform.shadow - basePivot[0];
        float deltaY = RenderState.cameraOffset[1] + RenderState.cameraTransform.outline - basePivot[1];
        float deltaZ = RenderState.cameraOffset[2] + RenderState.cameraTransform.thickness - basePivot[2];
        RenderState.targetStyle.radius = (float) Math.sqrt(deltaZ * deltaZ + (deltaY * deltaY + deltaX * deltaX));
        // When frozen, target and transform are both placed radius units back from cameraOffset
        // along tempVector and move together without cameraDirty. Otherwise the target moves onto
        // the pivot with zero offsets, and cameraDirty is raised.
        if (RenderState.cameraFrozen) {
            RenderState.targetStyle.tint[0] = RenderState.cameraTransform.tint[0] = RenderState.cameraOffset[0] - RenderState.tempVector[0] * RenderState.targetStyle.radius;
            RenderState.targetStyle.tint[1] = RenderState.cameraTransform.tint[1] = RenderState.cameraOffset[1] - RenderState.tempVector[1] * RenderState.targetStyle.radius;
            RenderState.targetStyle.tint[2] = RenderState.cameraTransform.tint[2] = RenderState.cameraOffset[2] - RenderState.tempVector[2] * RenderState.targetStyle.radius;
            RenderState.cameraTransform.radius = RenderState.targetStyle.radius;
        } else {
            RenderState.targetStyle.tint[0] = basePivot[0];
            RenderState.targetStyle.tint[1] = basePivot[1];
            RenderState.targetStyle.tint[2] = basePivot[2];
            RenderState.targetStyle.shadow = 0.0F;
            RenderState.targetStyle.outline = 0.0F;
            RenderState.targetStyle.thickness = 0.0F;
            RenderState.cameraDirty = true;
        }
    }

    /**
     * Returns a new array holding each axis of cameraTransform's tint plus its shadow, outline or
     * thickness offset.
     */
    public static float[] getCameraPosition() {
        return new float[]{RenderState.cameraTransform.tint[0]
                + RenderState.cameraTransform.shadow, RenderState.cameraTransform.tint[1] + RenderState.cameraTransform.outline, RenderState.cameraTransform.tint[2] + RenderState.cameraTransform.thickness};
    }

    public final class Placeholder {
        public final ObjectSettingView outer = ObjectSettingView.this;
    }

    /**
     * None of the three seek-bar callbacks does anything.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}

    /**
     * Only hides the system bars again.
     */
    public final void showPurchaseDialog() {
        mainActivity.hideSystemUi(this);
    }

    /**
     * Opens a text state with the ads-only message, passing 37 and no extra text.
     */
    public final void showOnlyAdsMessage(aMain activity) {
        activity.renderer.openTextState(R.string.only1adsforfullfunc, 37, null);
    }
}
