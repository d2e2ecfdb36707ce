/*
 * Runs the weapon settings screen over the 3D view: show inflates the settings layout, fills it
 * from the current weapon, wires its controls and installs a list of control sprites as the render
 * task's entries. Touches go through shared ModelScreen touch slots: onEnter claims slots on
 * press, canHandleTouch chooses between a two-finger frustum pinch (handleDrag) and a one-finger
 * sprite drag (onDestroy), and endDrag frees the slots and saves settings. A sprite drag writes
 * each step's delta into the sprite's normals and calls its checkRotation, which each subclass
 * turns into a weapon or frustum change.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import actor.MainHero;
import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.mesh.Sprite;
import app.mesh3.ViewHelper;
import app.scene.CollisionBody;
import app.scene.Scene;
import app.weapon.Weapon;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;
import graphics.render.Renderer;
import tasks.SceneRenderer;

import java.util.ArrayList;
import java.util.Objects;

public final class WeaponSettingsScreen extends BaseTouchHandler {
    /**
     * Inflated settings layout; stays null until show finds a real weapon, and bindWeaponValues
     * reads every widget through it.
     */
    public View root = null;

    /**
     * Sprite moved by the one-finger drag in onDestroy; onEnter sets it at the same time it claims
     * the eighth touch slot.
     */
    public Sprite draggedSprite;

    public WeaponSettingsScreen(ModelScreen host) {
        super(host);
    }

    /**
     * Saves the project of the weapon's owner scene into the user weapon folder; a weapon without
     * an owner scene is not saved.
     */
    public static void saveUserWeapon(WeaponSettingsScreen screen, Weapon weapon) {
        Objects.requireNonNull(screen);
        Scene scene = weapon.ownerActor;
        if (scene != null) {
            aMain.saveProject(screen.host.activity, null, scene, "/userweaponfile/", false);
        }
    }

    /**
     * Loads the current weapon's settings for the selected type and copies them into the layout's
     * spinner, checkbox and value buttons.
     */
    public final void bindWeaponValues() {
        Weapon current = Weapon.current;
        if (current == null) return;

        current.loadSettings(Weapon.typeId);
        current = Weapon.current;
        ViewHelper.selectSpinnerItemInView(root, R.id.spn_shotmode, current.shotMode, R.drawable.my_border1_btn, false);
        ((CheckBox) root.findViewById(R.id.ch_soundon)).setChecked(current.soundOn == 1);
        ((Button) root.findViewById(R.id.btn_rateoffire)).setText("" + (int) current.settings[Weapon.indexRate]);
        ((Button) root.findViewById(R.id.btn_factorAngle)).setText("" + GeometryUtils.truncateToStep(current.settings[0], 10f));
        ((Button) root.findViewById(R.id.btn_factorMove)).setText("" + GeometryUtils.truncateToStep(current.settings[Weapon.indexFactorMove], 10f));
        ((Button) root.findViewById(R.id.btn_damage)).setText("" + (int) current.settings[Weapon.indexDamage]);
        ((Button) root.findViewById(R.id.btn_distance)).setText("" + (int) current.settings[Weapon.indexDistance]);

        // Type 0 stands the hero up and hides the aim overlay; any other type requests a crouch
        // and shows it.
        if (Weapon.typeId == 0) {
            final MainHero instance = MainHero.instance;
            if (instance != null) instance.setCrouchRequest(false);
            root.findViewById(R.id.la_aim).setVisibility(View.INVISIBLE);
        } else {
            final MainHero instance4 = MainHero.instance;
            if (instance4 != null) instance4.setCrouchRequest(true);
            root.findViewById(R.id.la_aim).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows position, frustum half height, scale and Y rotation, each passed through truncate2,
     * via the activity's background task call; skipped with no activity or weapon.
     */
    public final void showStatusText() {
        aMain activity = host.activity;
        if (activity == null) return;
        Weapon current = Weapon.current;
        if (current == null) return;
        activity.startBackgroundTask("x" + GeometryUtils.truncate2(current.position[0])
                + " y" + GeometryUtils.truncate2(current.position[1])
                + " z" + GeometryUtils.truncate2(current.position[2])
                + " npr" + GeometryUtils.truncate2(RenderState.frustumHalfHeight)
                + " Scal" + GeometryUtils.truncate2(current.scale)
                + " rotY" + GeometryUtils.truncate2(current.rotation[1]));
    }

    /** The weapon list button: saves this weapon's settings and opens the weapon list. */
    public final void applySettings() {
        saveWeapon();
        host.openGroupState();
    }

    /**
     * Persists the current weapon's settings and does nothing without one; it runs before type
     * changes, on pause and before opening the weapon list.
     */
    public final void saveWeapon() {
        Weapon current = Weapon.current;
        if (current == null) return;
        current.saveSettings();
    }

    @Override
    public final boolean canHandleTouch() {
        // The non-short-circuit & evaluates both checks. Both slots held means a pinch, handled
        // here; returns false after a pinch or a sprite drag and true only when neither is active.
        if (ModelScreen.thirdTouch.id > -1 & ModelScreen.secondTouch.id > -1) {
            handleDrag();
            return false;
        } else if (ModelScreen.eighthTouch.id > -1) {
            onDestroy();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final void pauseScene() {
        // Leaving the screen: saves, sets the hero's crouch to match the weapon type, clears
        // CollisionBody.isReady and starts the sync threads only when the activity is idle, before
        // popping the state.
        host.activity.hideSystemUi(host.uiBinding);
        saveWeapon();
        MainHero instance = MainHero.instance;
        if (instance != null) instance.setCrouchRequest(Weapon.typeId != 0);
        CollisionBody.isReady = false;

        if (host.activity.isIdle()) {
            host.activity.startSyncThreads();
        }

        host.popStateOrDefault(true, true);
    }

    @Override
    public final void onEnter() {
        // The pointer is mapped to normalized coordinates; y is flipped as 1 - y before hit tests,
        // so sprite bounds use an upward y axis.
        float[] out = new float[2];
        // A pointer that cannot be mapped is ignored.
        if (!host.toNormalizedPoint(ModelScreen.pointerIndex, out)) return;

        // The first hit sprite wins: kind 21 acts as a button through start(), any other kind
        // becomes the dragged sprite and claims the eighth slot, with the pointer position stored
        // as both current and last so the first step is zero.
        for (Sprite item : items) {
            if (item.containsPoint(out[0], 1.0F - out[1])) {
                int kind = item.kind;
                if (kind == 21) {
                    item.start();
                } else {
                    draggedSprite = item;
                    ModelScreen.eighthTouch.id = ModelScreen.savedTarget;
                    ModelScreen.eighthTouch.x = (int) host.lastMotionEvent.getX(ModelScreen.pointerIndex);
                    TouchPoint dragTarget = ModelScreen.eighthTouch;
                    dragTarget.lastX = dragTarget.x;
                    dragTarget.y = (int) host.lastMotionEvent.getY(ModelScreen.pointerIndex);
                    dragTarget.lastY = dragTarget.y;
                }
                return;
            }
        }

        // A further finger during an active pinch is ignored.
        if (ModelScreen.thirdTouch.id > -1) return;
        // A second finger outside every sprite turns the gesture into a pinch: the drag slot is
        // released and the third slot takes this pointer.
        if (ModelScreen.secondTouch.id > -1) {
            ModelScreen.eighthTouch.id = -1;
            ModelScreen.thirdTouch.id = ModelScreen.savedTarget;
            ModelScreen.thirdTouch.x = (int) host.lastMotionEvent.getX(ModelScreen.pointerIndex);
            ModelScreen.thirdTouch.y = (int) host.lastMotionEvent.getY(ModelScreen.pointerIndex);

        } else if (ModelScreen.secondTouch.id < 0) {
            // A first finger outside every sprite drags items.get(0), the ShotSpeedItem added
            // first in show, and also claims the second slot so a later finger can start a pinch.
            draggedSprite = items.get(0);
            ModelScreen.eighthTouch.id = ModelScreen.savedTarget;
            ModelScreen.eighthTouch.x = (int) host.lastMotionEvent.getX(ModelScreen.pointerIndex);
            ModelScreen.eighthTouch.lastX = ModelScreen.eighthTouch.x;
            ModelScreen.eighthTouch.y = (int) host.lastMotionEvent.getY(ModelScreen.pointerIndex);
            ModelScreen.eighthTouch.lastY = ModelScreen.eighthTouch.y;
            ModelScreen.secondTouch.id = ModelScreen.savedTarget;
            ModelScreen.secondTouch.x = (int) host.lastMotionEvent.getX(ModelScreen.pointerIndex);
            ModelScreen.secondTouch.y = (int) host.lastMotionEvent.getY(ModelScreen.pointerIndex);

        }
    }

    @Override
    public final void hide() {
        // Emptying the control task's entries stops the sprites being drawn; the layout is removed
        // only if show inflated it.
        host.renderContext.controlFrameTask.entries = new ArrayList<>();
        View view = this.root;
        if (view != null) {
            host.activity.overlayLayout.removeView(view);
        }
    }

    @Override
    public final void onDestroy() {
        // Applies one step of the one-finger sprite drag; nothing happens without a current
        // weapon.
        if (Weapon.current == null) return;
        if (ModelScreen.eighthTouch.id > -1) {
            int x = ModelScreen.eighthTouch.x;
            int previousX = ModelScreen.eighthTouch.lastX;
            int y = ModelScreen.eighthTouch.y;
            int previousY = ModelScreen.eighthTouch.lastY;

            Sprite selectedItem = draggedSprite;
            // Half the pointer movement since the last step moves the sprite and is also stored in
            // normals as this step's delta: x going from 100 to 120 adds 10 and sets normals[0] to
            // 10.
            selectedItem.positions[0] += (x - previousX) * 0.5f;
            selectedItem.positions[1] += (y - previousY) * 0.5f;
            selectedItem.normals[0] = (x - previousX) * 0.5f;
            selectedItem.normals[1] = (y - previousY) * 0.5f;

            // Setting current back to last makes the delta zero until the next move updates x and
            // y, so each movement is applied once.
            ModelScreen.eighthTouch.x = previousX;
            ModelScreen.eighthTouch.y = previousY;

            // checkRotation lets the sprite subclass turn normals into its change; the status line
            // is then refreshed.
            draggedSprite.checkRotation();
            showStatusText();
        }
    }

    @Override
    public final void handleDrag() {
        TouchPoint thirdTouch = ModelScreen.thirdTouch;
        TouchPoint secondTouch = ModelScreen.secondTouch;
        float zoomFactor;
        // The spread change is the rightmost finger's x movement minus the other's, positive when
        // the fingers move apart.
        zoomFactor = thirdTouch.lastX > secondTouch.lastX
                ? (thirdTouch.x - thirdTouch.lastX) - (secondTouch.x - secondTouch.lastX)
                : (secondTouch.x - secondTouch.lastX) - (thirdTouch.x - thirdTouch.lastX);
        // Example: right finger +6 and left finger -4 give 10, and 10 * 0.03 * 0.005 adds 0.0015
        // to the frustum half height.
        float scaledDistance = ((zoomFactor * 0.03f) * 1.0f) * 0.005f;
        RenderState.frustumHalfHeight += scaledDistance;
        RenderState.updateDefaultFrustum();
        // Resetting both fingers to their last positions keeps the same spread change from being
        // applied again.
        thirdTouch.y = thirdTouch.lastY;
        thirdTouch.x = thirdTouch.lastX;
        secondTouch.x = secondTouch.lastX;
        secondTouch.y = secondTouch.lastY;
    }

    @Override
    public final void endDrag() {
        // Each slot is freed only if the lifted pointer owns it; ending a sprite drag also saves
        // the weapon settings so the dragged change is kept.
        if (ModelScreen.eighthTouch.id == ModelScreen.savedTarget) {
            ModelScreen.eighthTouch.id = -1;
            final Weapon weapon = Weapon.current;
            if (weapon != null) weapon.saveSettings();
        }
        if (ModelScreen.secondTouch.id == ModelScreen.savedTarget) {
            ModelScreen.secondTouch.id = -1;
        }
        if (ModelScreen.thirdTouch.id == ModelScreen.savedTarget) {
            ModelScreen.thirdTouch.id = -1;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void show(BaseTouchHandler previous) {
        super.show(previous);
        Weapon weapon = Weapon.current;
        // With no real weapon, arriving from WeaponsFragment leaves through pauseScene; any other
        // origin switches to the control frame task and opens the group state.
        if (weapon == null || weapon == Weapon.nullWeapon) {
            if (previous.getClass() == WeaponsFragment.class) {
                pauseScene();
                return;
            }
            host.renderContext.activeTask = host.renderContext.controlFrameTask;
            host.openGroupState();
            return;
        }
        root = ViewHelper.inflateInto(host.activity, R.layout.activity_weapon_setting);

        bindWeaponValues();
        showStatusText();

        // The type spinner is set before its listener is attached, and the listener skips its
        // first callback; later choices save settings, change typeId, then rebind values for the
        // new type.
        Spinner spinnerMode = root.findViewById(R.id.weaponmode);
        spinnerMode.setSelection(Weapon.typeId);
        spinnerMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public boolean ignoreFirst = false;

            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!ignoreFirst) {
                    ignoreFirst = true;
                    return;
                }
                host.activity.hideSystemUi(host.uiBinding);
                saveWeapon();
                Weapon.typeId = ViewHelper.getSpinnerPosition(root, R.id.weaponmode);
                bindWeaponValues();
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {
                host.activity.hideSystemUi(host.uiBinding);
            }
        });

        ((Button) root.findViewById(R.id.btn_zoom)).setOnTouchListener(new ZoomTouchListener());
        ((Button) root.findViewById(R.id.btn_near)).setOnTouchListener(new NearTouchListener());
        ((Button) root.findViewById(R.id.btn_delete)).setOnClickListener(new ClickDispatcher4(this, 1));
        ((Button) root.findViewById(R.id.btn_startActivityWeapons)).setOnClickListener(new ActionClickListener(this, 3));
        ((Spinner) root.findViewById(R.id.spn_shotmode)).setOnItemSelectedListener(new ShotModeListener(weapon));
        ((CheckBox) root.findViewById(R.id.ch_soundon)).setOnCheckedChangeListener(new CheckedFlagListener(weapon));

        root.findViewById(R.id.btn_distance).setOnTouchListener(new ViewHelper.ButtonDragListener(weapon.settings, Weapon.indexDistance, (Button) root.findViewById(R.id.btn_distance), 1.0f, 2000.0f, 0f, 0.5f, null));
        root.findViewById(R.id.btn_damage).setOnTouchListener(new ViewHelper.ButtonDragListener(weapon.settings, Weapon.indexDamage, (Button) root.findViewById(R.id.btn_damage), 1.0f, 1000.0f, 0f, 0.5f, null));
        root.findViewById(R.id.btn_rateoffire).setOnTouchListener(new ViewHelper.ButtonDragListener(weapon.settings, Weapon.indexRate, (Button) root.findViewById(R.id.btn_rateoffire), 1.0f, 1000.0f, 0f, 0.5f, null));
        root.findViewById(R.id.btn_factorAngle).setOnTouchListener(new ViewHelper.ButtonDragListener(weapon.settings, 0, (Button) root.findViewById(R.id.btn_factorAngle), 10.0f, 10.0f, -10f, 0.01f, null));
        root.findViewById(R.id.btn_factorMove).setOnTouchListener(new ViewHelper.ButtonDragListener(weapon.settings, Weapon.indexFactorMove, (Button) root.findViewById(R.id.btn_factorMove), 10.0f, 10.0f, -10f, 0.01f, null));

        // building is raised while the sprite list is assembled and lowered once it is installed.
        RenderState.building = true;
        ArrayList<Sprite> buffer = new ArrayList<>();
        buffer.clear();

        // Order matters: items.get(0) is this sprite, which onEnter drags for touches outside
        // every sprite.
        buffer.add(new ShotSpeedItem(RenderState.shotSpeedIcon));
        // A kind 20 sprite gets no start call; when hit it becomes the dragged sprite like any
        // kind other than 21.
        buffer.add(new Sprite(0.5f, 0.5f, 0.05f, RenderState.sizeIcon, 20));
        // Button that, once pressed, appends the move X, frustum, scale and three rotate sprites
        // to items; pressed is cleared after use.
        buffer.add(new Sprite(0.3f, 0.5f, 0.15f, RenderState.activeIcon, 21) {
            @Override
            public final void start() {
                super.start();
                if (pressed) {
                    pressed = false;
                    ArrayList<Sprite> extra = new ArrayList<>();
                    extra.add(new MoveXItem(RenderState.moveXIcon));
                    extra.add(new FrustumItem(RenderState.frustumIcon));
                    extra.add(new ScaleItem(RenderState.scaleIcon));
                    extra.add(new RotateXItem(RenderState.rotateXIcon));
                    extra.add(new RotateYItem(RenderState.rotateYIcon));
                    extra.add(new RotateZItem(RenderState.rotateZIcon));
                    items.addAll(extra);
                }
            }
        });
        // Button that, once pressed, appends four shortcut buttons: axis swaps 0, 1 and 2 and a Z
        // mirror, each followed by saving the user weapon and reloading its model.
        buffer.add(new Sprite(0.1f, 0.5f, 0.15f, RenderState.swapIcon, 21) {
            @Override
            public final void start() {
                super.start();
                if (pressed) {
                    pressed = false;
                    ArrayList<Sprite> shortcuts = new ArrayList<>();
                    shortcuts.add(new Sprite(0.1f, 0.75f, 0.15f, RenderState.swapXYIcon, 21) {
                        @Override
                        public final void start() {
                            super.start();
                            final Weapon weapon = Weapon.current;
                            if (weapon == null) return;
                            final aMain activity = host.activity;
                            // The geometry is changed first, then the project is saved, then the
                            // model is reloaded from the host activity.
                            weapon.swapAxes(0);
                            saveUserWeapon(WeaponSettingsScreen.this, Weapon.current);
                            Weapon.current.reloadModel(host.activity);
                        }
                    });
                    shortcuts.add(new Sprite(0.1f, 0.55f, 0.15f, RenderState.swapXZIcon, 21) {
                        @Override
                        public final void start() {
                            super.start();
                            final Weapon weapon = Weapon.current;
                            if (weapon == null) return;
                            final aMain activity = host.activity;
                            weapon.swapAxes(1);
                            saveUserWeapon(WeaponSettingsScreen.this, Weapon.current);
                            Weapon.current.reloadModel(host.activity);
                        }
                    });
                    shortcuts.add(new Sprite(0.1f, 0.35f, 0.15f, RenderState.swapYZIcon, 21) {
                        @Override
                        public final void start() {
                            super.start();
                            final Weapon weapon = Weapon.current;
                            if (weapon == null) return;
                            final aMain activity = host.activity;
                            weapon.swapAxes(2);
                            saveUserWeapon(WeaponSettingsScreen.this, Weapon.current);
                            Weapon.current.reloadModel(host.activity);
                        }
                    });
                    shortcuts.add(new Sprite(0.1f, 0.15f, 0.15f, RenderState.mirrorIcon, 21) {
                        @Override
                        public final void start() {
                            super.start();
                            final Weapon weapon = Weapon.current;
                            if (weapon == null) return;
                            final aMain activity = host.activity;
                            weapon.mirrorZ();
                            saveUserWeapon(WeaponSettingsScreen.this, Weapon.current);
                            Weapon.current.reloadModel(host.activity);
                        }
                    });
                    items.addAll(shortcuts);
                }
            }
        });

        // The same list object becomes both items and the control task's entries, so sprites the
        // buttons later add to items are drawn too.
        items = buffer;
        SceneRenderer context = host.renderContext;
        final Renderer controlTask = context.controlFrameTask;
        final ArrayList<Sprite> updated = buffer;
        controlTask.entries = updated;
        // The control task becomes active and projection switches to the frustum matrix in default
        // mode.
        context.activeTask = controlTask;
        RenderState.currentMode = RenderState.defaultMode;
        RenderState.projMatrix = RenderState.frustumMatrix;
        RenderState.building = false;
    }

}
