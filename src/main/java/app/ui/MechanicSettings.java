/*
 * Builds and runs the settings panel for one Mechanism. show inflates a layout, wires listeners
 * and fills the fields from the mechanism, then reveals the section that matches setting.type:
 * transform, console, behaviour, weapon access, teleport, sensor or sprite. Edits go straight back
 * into the mechanism's fields, through the small listener classes that receive this screen or
 * through anonymous spinner and drag listeners, and the refresh methods copy those fields back
 * into the views. Every view is looked up through rootView, so the bind and refresh methods need
 * show to have run first. hide undoes the screen-wide changes that show made and removes the
 * panel.
 */
package app.ui;

import worktable.WorktableInfo;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;

import actor.Actor;
import app.files.GameDatabase;
import app.files.SoundManager;
import app.files.TextureLoader;
import app.geometry.GeometryUtils;
import app.mechanism.Mechanism;
import app.mesh.RenderState;
import app.mesh3.ValueButton;
import app.mesh3.ViewHelper;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.tasks.EditMode;
import app.tasks.MeshEditOps;
import app.weapon.Stage;
import tasks.ClickHandler;
import tasks.SceneRenderer;

import java.util.ArrayList;

/**
 * A touch handler that owns the mechanism panel; host gives it the activity and UI binding it
 * changes when showing and hiding.
 */
public final class MechanicSettings extends BaseTouchHandler {
    /**
     * The mechanism being edited; every control reads its fields and writes user edits straight
     * back into them.
     */
    public final Mechanism setting;
    /** Other names the value listeners use for the same mechanism. */
    public final Mechanism settings, target;
    /**
     * Tuning for the length drag control, chosen once in the constructor from the mechanism type.
     */
    public DragParams dragParams;
    /**
     * Stays null until show inflates the layout; hide checks for null before removing it.
     */
    public View rootView = null;

    public MechanicSettings(ModelScreen ctx, Mechanism _setting) {
        super(ctx);
        this.setting = _setting;
        this.settings = this.target = _setting;

        dragParams = new DragParams();
        // Type 2 uses coarse whole-number steps: precision 1 truncates to integers and each
        // vertical pixel adds 0.1. Other types add 0.01 per pixel and keep two decimals, so 1.2345
        // becomes (int)123.45 = 123, then 1.23.
        if (setting.type == 2) {
            dragParams.stepSize = 0.1f;
            dragParams.precision = 1f;
            dragParams.xSensitivity = 0.25f;
        } else {
            dragParams.stepSize = 0.01f;
            dragParams.precision = 100f;
            dragParams.xSensitivity = 0.025f;
        }
    }


    /**
     * Copies length, duration, pivot binding and animation kind into the transform section; the
     * spinner listeners call it after each change so the fields match the mechanism.
     */
    public final void refreshValueFields() {
        ((TextView) rootView.findViewById(R.id.value_field))
                .setText(new StringBuilder().append(setting.length).toString());

        ((TextView) rootView.findViewById(R.id.speed_field))
                .setText(new StringBuilder().append(setting.duration).toString());

        ViewHelper.selectSpinnerItemInView(rootView, R.id.pivotType_field, setting.boundSprite, R.drawable.my_border1, true);
        ViewHelper.selectSpinnerItemInView(rootView, R.id.spn_transAnimaMode, setting.kind, R.drawable.my_border1, true);
    }

    /**
     * Refreshes the console (UV) section. With reloadImage it also loads the current material's
     * texture and shows only the region that the mechanism's coordinates mark.
     */
    public final void refreshConsole(boolean reloadImage) {
        ((CheckBox) rootView.findViewById(R.id.chk_smoothly)).setChecked(setting.mode == 1);

        ((TextView) rootView.findViewById(R.id.speed_fieldUV))
                .setText(new StringBuilder().append(setting.duration).toString());

        ViewHelper.selectSpinnerItemInView(rootView, R.id.spn_transAnimaModeUV, setting.kind, R.drawable.my_border1, true);
        // Without reloadImage only the text and checkbox updates run, and the texture is not
        // loaded again.
        if (!reloadImage) return;

        final ImageView imageView = (ImageView) rootView.findViewById(R.id.console_field);
        try {
            // Any failure while loading, including a missing material, falls through to the outer
            // catch, which logs it and reports the error.
            Bitmap bitmap = TextureLoader.loadTexture(host.activity, EditMode.currentMode.getMaterial(host.activity));

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            // The crop rectangle comes from the absolute values of the stored coordinates, read as
            // fractions of the texture size.
            float startX = Math.abs(setting.uvBase[0]);
            float startY = Math.abs(setting.uvBase[1]);
            float endX = Math.abs(setting.uvBase[2]);
            float endY = Math.abs(setting.length);

            // For a 256-px-wide texture with startX 0.25 and endX 0.75, cropWidth is round(0.5 *
            // 256) = 128 and the crop starts at column 64.
            int cropWidth = Math.round((endX - startX) * bitmapWidth);
            int cropHeight = Math.round((endY - startY) * bitmapHeight);

            // A zero-sized region is widened to one pixel, because Bitmap.createBitmap rejects a
            // width or height of zero.
            if (cropWidth == 0) cropWidth = 1;
            if (cropHeight == 0) cropHeight = 1;


            if (cropWidth == 0 || cropHeight == 0) return;

            int startXInt = (int) (startX * bitmapWidth);
            // The row start is startY times the texture height. For example, startY 0.5 on a
            // 256-px-high texture starts at row 128.
            int startYInt = (int) (startY * bitmapHeight);

            // If the rectangle runs past the texture edge, createBitmap throws; the error is
            // printed and the whole uncropped texture is shown instead.
            try {
                bitmap = Bitmap.createBitmap(bitmap, startXInt, startYInt, cropWidth, cropHeight);

            } catch (Exception e) {
                e.printStackTrace();
            }

            imageView.setImageBitmap(bitmap);

        } catch (Exception e) {
            Log.e("MY_ERROR", "refreshValueConsole: ", e.fillInStackTrace());
            GeometryUtils.logError("Material not found or \n Material is System ");
        }
    }

   /**
    * Wires the behaviour section used by types 7 and 8. The generate, behaviour, target and route
    * controls hand off to listener classes, and the target and route labels are filled from the
    * mechanism right away.
    */
   public final void bindBehaviorControls() {
        final TextView generateBtn = rootView.findViewById(R.id.tv_generate); {
            generateBtn.setOnClickListener(new SimpleClickListener(this, 1));
        }

        final Spinner moveSpinner = rootView.findViewById(R.id.spn_useBehavior); {
            moveSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // A Spinner reports a selection once after its listener is attached, so the first
                // callback is swallowed and only later choices by the user are written back.
                boolean ignoreFirstEvent = false;
                @Override
                public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (!ignoreFirstEvent) {
                        ignoreFirstEvent = true;
                        return;
                    }
                    int pos = ViewHelper.getSpinnerPosition(rootView, R.id.spn_useBehavior);
                    // The position is narrowed to a byte to fit generatorKind.
                    byte selected = (byte) pos;
                    // The chosen behaviour is written into the kind of every selected scene
                    // element, but only while this mechanism is type 7; elements with no kind are
                    // skipped.
                    for (SceneObject2 obj : MeshEditOps.getSelectedElements(Scene.instance)) {
                        if (obj.kind == null || setting.type != 7) continue;
                        obj.kind.generatorKind = selected;
                    }
                    refreshValueFields();
                }
                @Override public final void onNothingSelected(AdapterView<?> parent) {}
            });
        }

        final Button behaviorBtn = rootView.findViewById(R.id.btn_behavior); {
            behaviorBtn.setOnClickListener(new ActionClickListener11(this, 3));
        }

        final TextView targetBtn = rootView.findViewById(R.id.tv_target); {
            targetBtn.setText(setting.describe());
            targetBtn.setOnClickListener(new DelegatingClickListener(this, targetBtn, 1));
        }

        final TextView routeBtn = rootView.findViewById(R.id.tv_route); {
            routeBtn.setText(setting.state.name);
            routeBtn.setOnClickListener(new ViewActionListener(this, routeBtn, 1));
        }
    }

    /**
     * Wires the transform section under root: two spinners for pivot binding and animation kind, a
     * tap on the length field for type 2, and two drag buttons that change length and duration.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void bindTransformControls(final View root) {
        final Spinner bindTo = root.findViewById(R.id.pivotType_field); {
            bindTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                boolean ignoreFirstEvent = false;
                @Override
                public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The first callback is skipped for the same reason as the behaviour spinner,
                    // so setting.boundSprite is not overwritten at setup.
                    if (!ignoreFirstEvent) { ignoreFirstEvent = true; return; }
                    int pos = ViewHelper.getSpinnerPosition(root, R.id.pivotType_field);
                    setting.boundSprite = pos;
                    refreshValueFields();
                }
                @Override public final void onNothingSelected(AdapterView<?> parent) {}
            });
        }

        final Spinner transAnimMode = root.findViewById(R.id.spn_transAnimaMode); {
            transAnimMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                boolean ignoreFirstEvent = false;
                @Override
                public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (!ignoreFirstEvent) { ignoreFirstEvent = true; return; }
                    int kind = ViewHelper.getSpinnerPosition(root, R.id.spn_transAnimaMode);
                    setting.kind = kind;
                    refreshValueFields();
                }
                @Override public final void onNothingSelected(AdapterView<?> parent) {}
            });
        }

        final TextView tvLength= root.findViewById(R.id.value_field); {
            // Only type 2 makes the length field tappable; other types change length by dragging
            // alone.
            if (setting.type == 2) {
                tvLength.setOnClickListener(new ActionClickListener3(this, tvLength, 2));
            }
        }
        final View valueBtn = root.findViewById(R.id.value_btn); {
            // Dragging the value button changes setting.length. Upward movement adds and downward
            // movement subtracts; the shown value is truncated to dragParams.precision while
            // moving, and the stored value is truncated on release.
            valueBtn.setOnTouchListener(new View.OnTouchListener() {
                final TextView tvLengthIn = (TextView) root.findViewById(R.id.value_field);
                // lastX and lastY hold the previous event position, and before holds the last
                // shown value so the tick sound plays once per visible step.
                float lastX = 0f, lastY = 0f, before = 0f;
                @Override
                public final boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // The press plays sound 8 with 0.9, and each change of the shown value
                        // during the drag plays it with 1.3.
                        SoundManager.playSoundWithVolume(8, 0.9f);
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // On release the stored length is truncated to the same precision as the
                        // display, so the field and the mechanism agree.
                        setting.length = (int) (setting.length * dragParams.precision) / dragParams.precision;
                        tvLengthIn.setText(new StringBuilder().append(setting.length).toString());
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        float x = event.getX();
                        float y = event.getY();
                        float dx = (x - lastX);
                        // dy is taken as lastY minus y, so moving up, which lowers the screen y,
                        // counts as positive.
                        float dy = (lastY - y);
                        lastX = x;
                        lastY = y;

                        // When horizontal movement is at least nearly as large as vertical (within
                        // 2 px), the scaled horizontal distance replaces dy, so a sideways drag
                        // also changes the value. For type 2, a 10 px move right gives 10 * 0.25 =
                        // 2.5 and adds 0.25, while a straight 10 px move up adds 10 * 0.1 = 1.0.
                        if (Math.abs(dx) + 2 >= Math.abs(dy)) {
                            dx *= dragParams.xSensitivity;
                            dy = dx;
                        }
                        setting.length += dy * dragParams.stepSize;
                        // During the drag setting.length keeps full precision and only the shown
                        // value is truncated, so slow drags can build up fractions below the
                        // display step.
                        float new_v = (int) (setting.length * dragParams.precision) / dragParams.precision;
                        if (before != new_v) {
                            SoundManager.playSoundWithVolume(8, 1.3f);
                            before = new_v;
                        }
                        tvLengthIn.setText("" + new_v);
                    }
                    // Returning true consumes the gesture, so the button keeps receiving the MOVE
                    // and UP events.
                    return true;
                }
            });
        }

        final TextView tvSpeed = root.findViewById(R.id.speed_field); {
            tvSpeed.setOnClickListener(new ScaleFieldListener(this, tvSpeed));
        }

        final View speedBtn = root.findViewById(R.id.speed_btn); {
            // This is the same gesture as the length drag, applied to setting.duration with fixed
            // factors: 0.1 on horizontal distance and 0.005 per unit, kept at two decimals. A 20
            // px move right adds 20 * 0.1 * 0.005 = 0.01.
            speedBtn.setOnTouchListener(new View.OnTouchListener() {
                final TextView tvSpeedIn = (TextView) root.findViewById(R.id.speed_field);
                float lastX = 0f, lastY = 0f, before = 0.0f;
                @Override
                public final boolean onTouch(View v, MotionEvent event) {
                    v.performClick();
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        SoundManager.playSoundWithVolume(8, 0.9f);
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        setting.duration = (int) (setting.duration * 100) / 100f;
                        tvSpeedIn.setText(new StringBuilder().append(setting.duration).toString());
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        float x = event.getX();
                        float y = event.getY();
                        float dx = (x - lastX);
                        float dy = (lastY - y);
                        lastX = x;
                        lastY = y;

                        if (Math.abs(dx) + 2 >= Math.abs(dy)) {
                            dx *= 0.1f;
                            dy = dx;
                        }
                        setting.duration += dy * 0.005f;
                        // Duration is clamped at 0.01 during the drag, so dragging down can never
                        // make it zero or negative.
                        if (setting.duration < 0.01f) setting.duration = 0.01f;
                        float new_v = (int) (setting.duration * 100) / 100f;
                        if (before != new_v) {
                            SoundManager.playSoundWithVolume(8, 1.3f);
                            before = new_v;
                        }
                        tvSpeedIn.setText("" + new_v);
                    }
                    return true;
                }
            });
        }

    }

    /**
     * Reverses what show set up: view 33 and the info panel become visible again, the back button
     * returns to "<<", the panel is removed, the view scale goes back to 1 and the system UI is
     * hidden again.
     */
    @Override
    public final void hide() {
        super.hide();
        host.activity.setViewVisible(33, true);
        host.uiBinding.infoPanel.setVisibility(View.VISIBLE);
        host.uiBinding.backButton.setText("<<");
        // rootView is null if show never ran, and then the removal is skipped.
        if (rootView != null) host.activity.overlayLayout.removeView(rootView);
        RenderState.viewScale = 1f;
        host.activity.hideSystemUi(host.uiBinding);
    }

    /**
     * Inflates the panel and wires the controls shared by every mechanism type. It then copies the
     * mechanism's flags and linked actions into those controls, opens the section for setting.type
     * and finally puts the screen into panel mode.
     */
    @Override
    public final void show(BaseTouchHandler p) {
        this.layerIds = new int[] {
                270
        };
        super.show(p);

        rootView = ViewHelper.inflateInto(host.activity, R.layout.activity_mechanic_setting);

        final TextView tvSound = rootView.findViewById(R.id.sound_field);{
            tvSound.setOnClickListener(new WireClickListener(this, setting));
        }

        // The start-if label switches to its "not" text when the mechanism's condition is
        // inverted.
        final TextView tvInvertStartif= rootView.findViewById(R.id.tv_startIf); {
            if (setting.invert) tvInvertStartif.setText(R.string.startifnot);
            tvInvertStartif.setOnClickListener(new ActionClickListener2(setting, tvInvertStartif, 1));
        }

        final View btnWaitStart = rootView.findViewById(R.id.waitStart_btn); {
            btnWaitStart.setOnTouchListener(new WireTouchListener(this, setting));
        }

        final Button btnLight = rootView.findViewById(R.id.btn_light); {
            btnLight.setOnClickListener(new ActionClickListener9(this, setting));
        }

        // The button and the text field of each condition, success and failure row share one
        // listener, so tapping either one acts the same.
        final View.OnClickListener onclick_set = new ActionClickListener5(this, setting, 0);
        rootView.findViewById(R.id.startif_btn).setOnClickListener(onclick_set);
        rootView.findViewById(R.id.startif_field).setOnClickListener(onclick_set);

        final View.OnClickListener onclick_success = new DispatchClickListener(this, setting, 1);
        rootView.findViewById(R.id.begin_btn).setOnClickListener(onclick_success);
        rootView.findViewById(R.id.begin_field).setOnClickListener(onclick_success);

        final View.OnClickListener onclick_fail = new ItemClickListener2(this,setting, 1);
        rootView.findViewById(R.id.end_btn).setOnClickListener(onclick_fail);
        rootView.findViewById(R.id.end_field).setOnClickListener(onclick_fail);

        final CheckBox chk2 = rootView.findViewById(R.id.startOnClick);{
            chk2.setOnCheckedChangeListener(new CheckedChangeListener3(setting));
        }

        final CheckBox chkStartOnce = rootView.findViewById(R.id.startOnce); {
            chkStartOnce.setOnCheckedChangeListener(new CheckedFlagListener2(setting));
        }

        final CheckBox startOnShot = rootView.findViewById(R.id.startOnShot);{
            startOnShot.setOnCheckedChangeListener(new FlagCheckListener4(setting));
        }

        final CheckBox chk1 = rootView.findViewById(R.id.startWhenGameStart);{
            chk1.setOnCheckedChangeListener(new FlagCheckListener5(setting, 1));

        }

        final Button teleport = rootView.findViewById(R.id.teleportto_btn);{
            teleport.setOnClickListener(new MechanicClickListener(this, setting));
        }

        final CheckBox chkEffect = rootView.findViewById(R.id.chk_effect);{
            // The effect box is checked for any counter value other than 1.
            chkEffect.setChecked(setting.counter != 1);
            chkEffect.setOnCheckedChangeListener(new SwitchListener(setting, 2));
        }

        final TextView tvAngle= rootView.findViewById(R.id.seeAngle_field);{
            tvAngle.setText(new StringBuilder().append(setting.length).toString());
            tvAngle.setOnClickListener(new AngleIncrementListener(this, setting));
        }

        final View angleBtn = rootView.findViewById(R.id.seeAngle_btn); {
            angleBtn.setOnTouchListener(new AngleDragListener(this, setting));
        }


        ((CheckBox) rootView.findViewById(R.id.startOnClick)).setChecked(setting.consumed);
        ((CheckBox) rootView.findViewById(R.id.startOnce)).setChecked(setting.oneShot);
        ((CheckBox) rootView.findViewById(R.id.startOnShot)).setChecked(setting.locked);
        ((CheckBox) rootView.findViewById(R.id.startWhenGameStart)).setChecked(setting.isGeneratorFlag);


        // A missing condition, success or failure action is shown as type 0.
        int mmCondition = (setting.condition != null) ? setting.condition.type : 0;
        ViewHelper.setMechanicTextInView(host.activity, rootView, R.id.startif_field, mmCondition);

        int mmSuccess = (setting.onSuccess != null) ? setting.onSuccess.type : 0;
        ViewHelper.setMechanicTextInView(host.activity, rootView, R.id.begin_field, mmSuccess);

        int mmFailure = (setting.onFailure != null) ? setting.onFailure.type : 0;
        ViewHelper.setMechanicTextInView(host.activity, rootView, R.id.end_field, mmFailure);

        ((TextView) rootView.findViewById(R.id.waitStart_field)).setText(new StringBuilder().append(setting.delay).toString());

        {
            final TextView tv = rootView.findViewById(R.id.btn_light);
            // The light button shows how many bodies the trigger holds, or nothing when there is
            // no trigger.
            if (setting.trigger == null) {
                tv.setText("");
            } else {
                tv.setText(new StringBuilder().append(setting.trigger.bodies.size()).toString());
            }
        }

        try {
            TextView sound_field = rootView.findViewById(R.id.sound_field);
            // Ids below 100000 pick from the built-in sounds and larger ones from the scene's
            // shape list; toLocalId turns the id into a position in that list. A bad position
            // throws, the error is printed, and the field keeps its layout text.
            int index = toLocalId(setting.groupId);
            ArrayList<WorktableInfo> sounds = (setting.groupId < 100000) ? SoundManager.builtinSounds : Scene.instance.shapes;
            sound_field.setText(sounds.get(index).name);

        } catch (Exception e) {
            e.printStackTrace();
        }

        {
            final TextView tv = rootView.findViewById(R.id.teleportto_field);
            // With no teleport target the field keeps its layout text; otherwise it shows "Obj"
            // followed by the target's pickId.
            if (setting.targetSprite != null) {
                tv.setText(new StringBuilder("Obj ").append(setting.targetSprite.pickId).toString());
            }
        }

        // Each type reveals its own section, and types 1 and 2 share the transform section. A type
        // with no case keeps only the shared controls.
        switch (setting.type) {
            case 2:
            case 1: {

                rootView.findViewById(R.id.layout_transform).setVisibility(View.VISIBLE);

                bindTransformControls(rootView);
                refreshValueFields();

                break;
            }

            case 4: {
                // Type 4 shows the console section, wires its image, smoothing checkbox, UV mode
                // spinner and speed drag, then fills it with the texture loaded.
                rootView.findViewById(R.id.layout_console).setVisibility(View.VISIBLE);

                final ImageView image = (ImageView) rootView.findViewById(R.id.console_field);
                image.setOnClickListener(new ClickHandler(this, 3));

                final CheckBox chkSmoothly = rootView.findViewById(R.id.chk_smoothly);{
                    chkSmoothly.setOnCheckedChangeListener(new CheckedChangeListener2(this, 0));
                }

                final Spinner spinner = rootView.findViewById(R.id.spn_transAnimaModeUV);{
                    spinner.setOnItemSelectedListener(new TransAnimaSpinnerListener(this));
                }
                final View speedBtn = rootView.findViewById(R.id.speed_btnUV);{
                    speedBtn.setOnTouchListener(new SpeedTouchListener(this));
                }

                refreshConsole(true);
                break;
            }

            case 7: {

                // Types 7 and 8 share the actor section and hide the three start checkboxes. Type
                // 8 also disables the behaviour spinner, whose listener writes only for type 7.
                rootView.findViewById(R.id.actor_setting_main).setVisibility(View.VISIBLE);

                rootView.findViewById(R.id.startOnClick).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.startOnce).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.startOnShot).setVisibility(View.INVISIBLE);

                bindBehaviorControls();
                refreshBehaviorButton();

                break;
            }

            case 12: {

                rootView.findViewById(R.id.layout_get).setVisibility(View.VISIBLE);

                // The stage list is loaded once and handed to the spinner listener, so spinner
                // positions map back into that same list.
                ArrayList<Stage> stages = GameDatabase.listOthers();
                ArrayList<String> entries = GameDatabase.toNames(stages);
                Spinner spinner = rootView.findViewById(R.id.spn_accessWeapon);
                spinner.setAdapter(new ArrayAdapter<>(host.activity, R.layout.spinner_witetext_alfa, entries));
                ViewHelper.styleSpinner(spinner);
                // The listener is detached while the selection is set from setting.length, which
                // holds a stage id for this type, and attached again afterwards. The position is
                // offset by one from the stage's index.
                spinner.setOnItemSelectedListener(null);
                spinner.setSelection(Stage.indexOfStageId(stages, (int) setting.length) + 1);
                spinner.setOnItemSelectedListener(new WeaponSpinnerListener(this, stages));

                ValueButton.fromView(-100, 100, 0.1f, 1, rootView, R.id.grs_health, new ValueAccessor(this), new ValueBinder(this, 2)
                );

                break;
            }

            case 8: {

                rootView.findViewById(R.id.actor_setting_main).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.startOnClick).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.startOnce).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.startOnShot).setVisibility(View.INVISIBLE);

                rootView.findViewById(R.id.spn_useBehavior).setEnabled(false);

                bindBehaviorControls();
                refreshBehaviorButton();

                break;
            }

            case 10: {

                // Type 10 reuses the transform section but hides the pivot and speed controls,
                // leaving only the length control.
                rootView.findViewById(R.id.layout_transform).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.textViewpivot).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.pivotType_field).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.textViewspeed).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.speed_field).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.speed_btn).setVisibility(View.INVISIBLE);

                bindTransformControls(rootView);
                refreshValueFields();

                break;
            }

            case 11: {

                rootView.findViewById(R.id.layout_teleport).setVisibility(View.VISIBLE);
                break;
            }

            case 5: {

                // Type 5 shows the sensor section with five drag buttons: speed shows
                // setting.scale, health shows angle, gravity shows vector[1], and X and Z show
                // vector[0] and vector[2]. Each label is truncated by truncate2 and paired with a
                // text view that has its own click listener.
                rootView.findViewById(R.id.startOnClick).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.startWhenGameStart).setVisibility(View.INVISIBLE);

                rootView.findViewById(R.id.layout_sensor).setVisibility(View.VISIBLE);

                // btnSpeed---

                final View spacialCircle = rootView.findViewById(R.id.btn_speed);{
                    ((Button) spacialCircle).setText(new StringBuilder().append(GeometryUtils.truncate2(setting.scale)).toString());
                    spacialCircle.setOnTouchListener(new ScaleDragTouchListener(this));
                    ((Button) spacialCircle).setText(new StringBuilder().append(GeometryUtils.truncate2(setting.scale)).toString());


                    rootView.findViewById(R.id.tv_speed).setOnClickListener(new ClickDispatcher3(this, 4));
                }



                // btnHealth---

                final View healthBtn = rootView.findViewById(R.id.btn_health);{
                    ((Button) healthBtn).setText(new StringBuilder().append(GeometryUtils.truncate2(setting.angle)).toString());
                    healthBtn.setOnTouchListener(new ValueDragTouchListener(this));
                    ((Button) healthBtn).setText(new StringBuilder().append(GeometryUtils.truncate2(setting.angle)).toString());

                    rootView.findViewById(R.id.tv_health).setOnClickListener(new MultiActionClickListener(this, 6));
                }

                // btnGravity---

                final View gravityBtn = rootView.findViewById(R.id.btn_gravity);{
                    ((Button) gravityBtn).setText(new StringBuilder().append(GeometryUtils.truncate2(setting.vector[1])).toString());
                    gravityBtn.setOnTouchListener(new TouchRotateListener(this));
                    ((Button) gravityBtn).setText(new StringBuilder().append(GeometryUtils.truncate2(setting.vector[1])).toString());

                    rootView.findViewById(R.id.tv_gravity).setOnClickListener(new LightLink(this, 5));

                }

                // btnX---

                final View btnX = rootView.findViewById(R.id.btn_x);{
                    ((Button) btnX).setText(new StringBuilder().append(GeometryUtils.truncate2(setting.vector[0])).toString());
                    btnX.setOnTouchListener(new TouchDragListener(this));
                    ((Button) btnX).setText(new StringBuilder().append(GeometryUtils.truncate2(setting.vector[0])).toString());

                    rootView.findViewById(R.id.tv_x).setOnClickListener(new ButtonClickHandler(this, 6));
                }

                // btnZ---

                final View btnZ = rootView.findViewById(R.id.btn_z);{
                    ((Button) btnZ).setText(new StringBuilder().append(GeometryUtils.truncate2(setting.vector[2])).toString());
                    btnZ.setOnTouchListener(new SliderTouchListener2(this));
                    ((Button) btnZ).setText(new StringBuilder().append(GeometryUtils.truncate2(setting.vector[2])).toString());

                    rootView.findViewById(R.id.tv_z).setOnClickListener(new ActionClickListener4(this, 4));
                }

                break;
            }

            case 13: {
                // Type 13 shows the sprite section: value buttons for frame X, frame Y and pause,
                // a mode spinner preset from setting.angleStep cast to int, and a UV mode spinner
                // preset from setting.kind.
                rootView.findViewById(R.id.layout_sprite).setVisibility(View.VISIBLE);

                // numFrameX
                ValueButton.fromView(-100, 100, 0.01f, 1, rootView, R.id.grs_frameX, new ValueSource2(this, 0), new FloatSetter(this, 0)
                );
                // numFrameY
                ValueButton.fromView(-100, 100, 0.01f, 1, rootView, R.id.grs_frameY, new ValueSourceWrapper(this, 0), new FloatValueListener(this, 0)
                );
                // numPause
                ValueButton.fromView(30, 10000, 0.1f, 1, rootView, R.id.grs_pauseMs, new ScaleFactorSource(this), new FloatSettingListener(this, 0)
                );

                ViewHelper.selectSpinnerItemInView(rootView, R.id.spn_spriteMode, (int) setting.angleStep, R.drawable.my_border1, true);
                ((Spinner) rootView.findViewById(R.id.spn_spriteMode)).setOnItemSelectedListener(new SpriteModeListener(this));

                // Seleccionar el elemento del Spinner según setting.kind
                ViewHelper.selectSpinnerItemInView(rootView, R.id.spn_transAnimaModeUVs, setting.kind, R.drawable.my_border1, true);

                // Añadir listener para cambios en la selección
                ((Spinner) rootView.findViewById(R.id.spn_transAnimaModeUVs)).setOnItemSelectedListener(new UvAnimModeListener(this));
            }
            break;
        }
        {
            // Panel mode: the back button reads "<<<", view 33 and the info panel are hidden and
            // the view scale drops to 0.75; hide restores each of these.
            host.uiBinding.backButton.setText("<<<");
            host.activity.setViewVisible(33, false);
            host.uiBinding.infoPanel.setVisibility(View.INVISIBLE);
            RenderState.viewScale = 0.75f;
            SceneRenderer.needsRedraw = false;
        }
    }

    /**
     * Shows the linked actor's display name on the generate button, keeping the layout text when
     * no actor is set, and selects the generatorKind entry in the behaviour spinner.
     */
    public final void refreshBehaviorButton() {
        TextView generateBtn = rootView.findViewById(R.id.tv_generate);{
        Actor actor = setting.actor;
        if (actor != null) {
                generateBtn.setText(actor.getDisplayName());
            }
        }

        ViewHelper.selectSpinnerItemInView(
                rootView,
                R.id.spn_useBehavior,
                setting.generatorKind,
                R.drawable.my_border1,
                true
        );
    }
    /**
     * Drag tuning for the length control: stepSize is the change per unit of drag, precision is
     * the truncation multiplier (1 keeps whole numbers, 100 keeps two decimals) and xSensitivity
     * scales horizontal distance.
     */
    public static final class DragParams {
        public float stepSize = 0f;
        public float precision = 0f;
        public float xSensitivity;
    }

}
