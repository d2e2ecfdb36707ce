package app.ui;

import android.view.View;

import com.solrifen.a3dmappro.aMain;

import actor.Actor;
import actor.MainHero;
import app.files.ControlButton;
import app.files.DatabaseHolder;
import app.files.SoundManager;
import app.geometry.Vec3;
import app.mesh.RenderState;
import app.mesh.Sprite;
import app.scene.Scene;
import app.tasks.UiTaskRunnable;
import app.weapon.SlideAnimation;
import app.weapon.Stage;
import app.weapon.Weapon;
import graphics.render.Renderer;

import java.util.ArrayList;

/**
 * The play state (k_2 kind 1 pushes it once play is prepared): the play frame with the on-screen
 * controls, whose touches drive the hero. A screen with a background panel (MainClickListener
 * kind 2 toggles its dark background), and the full-version gate of the export buttons.
 */
public class RenderTicker extends BaseTouchHandler {
    public View panelView;
    public Runnable pendingRunnable;
    /** The frame the editor showed before play; leaving play puts it back. */
    public final Renderer savedTask;
    /** The pointer held on the shot control, else -1. */
    public int firePointer = -1;

    public RenderTicker(ModelScreen host) {
        super(host);
        savedTask = host.renderContext.activeTask;
    }

    /** The play frame with its controls, built again each time, as EyeControlSettingTool does. */
    @Override
    public void show(BaseTouchHandler previous) {
        super.show(previous);
        ArrayList<Sprite> controls = new ArrayList<>();
        collectSprites(controls, host, Scene.buffering);
        items = controls;
        host.renderContext.gameFrameTask.entries = controls;
        host.renderContext.activeTask = host.renderContext.gameFrameTask;
    }

    /**
     * Back: the play loops end, as when the app pauses (the next play starts its own), and the
     * editor's frame and the state play covered come back.
     */
    @Override
    public void pauseScene() {
        aMain.waitForPhysics();
        host.renderContext.activeTask = savedTask;
        super.pauseScene();
    }

    /**
     * The first active control under the finger reacts, hit-tested as HeroDialogState.endDrag does:
     * Move (1) takes the stick slot seventhTouch in hundredths of the screen, as trackPointers
     * fills it; Fonar (2), Run (4), Sit (5) and Aim (6) switch on and off with each touch; Jump (3)
     * and Next weapon (10) act at once; Shot (7) fires until the finger lifts. A touch beside the
     * controls looks around through secondTouch.
     */
    @Override
    public void onEnter() {
        MainHero hero = MainHero.instance;
        float[] point = new float[2];
        if (hero == null || !host.toNormalizedPoint(ModelScreen.pointerIndex, point)) {
            return;
        }
        for (Sprite sprite : items) {
            if (sprite.active && sprite.containsPoint(point[0], 1.0f - point[1])) {
                if (sprite.layer == 1) {
                    ModelScreen.seventhTouch.id = ModelScreen.savedTarget;
                    ModelScreen.seventhTouch.x = ModelScreen.seventhTouch.lastX = (int) (point[0] * 100.0f);
                    ModelScreen.seventhTouch.y = ModelScreen.seventhTouch.lastY = (int) (point[1] * 100.0f);
                } else if (sprite.layer == 2) {
                    RenderState.flashlightOn = !RenderState.flashlightOn;
                } else if (sprite.layer == 3) {
                    hero.jumpRequested = true;
                } else if (sprite.layer == 4) {
                    hero.setSpeedMode(hero.maxSpeed == hero.runSpeed ? 0 : 1);
                } else if (sprite.layer == 5) {
                    if (hero.crouching) {
                        hero.tryStand();
                    } else {
                        hero.setCrouching(true);
                    }
                } else if (sprite.layer == 6) {
                    hero.setCrouchRequest(!hero.crouchRequested);
                } else if (sprite.layer == 10) {
                    Stage.setOtherToHand(host.activity);
                } else if (sprite.layer == 7 && Weapon.current != null) {
                    // Auto fires until the finger lifts, the other shot modes a burst of up to three.
                    firePointer = ModelScreen.savedTarget;
                    Runnable fire = Weapon.current.shotMode == 2 ? new UiTaskRunnable(Weapon.current, host, 1) : new BackgroundTask(Weapon.current, host, 0);
                    new Thread(fire).start();
                }
                return;
            }
        }
        handleTouchDown();
    }

    /** The view moves the state only while secondTouch is held: the stick alone moves the hero here. */
    @Override
    public boolean canHandleTouch() {
        if (ModelScreen.seventhTouch.id > -1 && ModelScreen.secondTouch.id < 0) {
            onDestroy();
        }
        return true;
    }

    /** The stick and the look finger, as in HeroDialogState. */
    @Override
    public void onDestroy() {
        TouchPoint stick = ModelScreen.seventhTouch;
        if (stick.id > -1) {
            MainHero.instance.setInput(stick.x - stick.lastX, stick.y - stick.lastY);
        }
        TouchPoint look = ModelScreen.secondTouch;
        if (!Scene.instance.useAlt && look.id > -1) {
            float yaw = -200.0f * (look.x - look.lastX) / RenderState.screenWidth;
            float pitch = 200.0f * (look.y - look.lastY) / RenderState.screenHeight;
            if (MainHero.instance.crouchRequested) {
                yaw *= 0.2f;
                pitch *= 0.2f;
            } else {
                yaw += Math.signum(yaw) * yaw * yaw * 0.1f;
            }
            RenderState.updateCamera(yaw, pitch);
            look.x = look.lastX;
            look.y = look.lastY;
        }
    }

    /** A lifted stick stops the hero; a lifted shot finger ends the fire loop. */
    @Override
    public void endDrag() {
        if (ModelScreen.seventhTouch.id == ModelScreen.savedTarget && MainHero.instance != null) {
            MainHero.instance.setInput(0.0f, 0.0f);
        }
        if (firePointer == ModelScreen.savedTarget) {
            firePointer = -1;
            Weapon.kindNone++;
        }
        clearPointers();
    }

    /**
     * True only once the "remove ads" purchase has been recorded: AdsDialogController.recordPurchase
     * stores parameter 40 with pint 1.
     */
    public static boolean isFullVersion(aMain activity) {
        return DatabaseHolder.getParamInt(40, 0) == 1;
    }

    /**
     * Before another app (the weapon store) opens over this one: the next onStop keeps the scene,
     * as before the other activities this app starts.
     */
    public static void prepare(aMain activity) {
        aMain.expectingResult = true;
    }

    /**
     * The game's on-screen controls, one sprite per entry 1..16 of scene.programs, with the
     * texture slot SceneRenderer.loadButtonTextures loads for that entry. A sprite's layer is its
     * entry's index; the two life entries are bars, the others buttons.
     */
    public static void collectSprites(ArrayList<Sprite> items, ModelScreen host, Scene scene) {
        int[] slots = {-1, 0, RenderState.slotFonar, RenderState.slotJump, RenderState.slotRun, RenderState.slotSit,
                RenderState.slotAim, RenderState.slotShot, RenderState.slotColorGray, RenderState.slotLifeBack,
                RenderState.slotNextWeapon, RenderState.slotFly, RenderState.slotFlyUp, RenderState.slotFlyDown,
                RenderState.slotCustom3, RenderState.slotCustom2, RenderState.slotCustom1};
        ControlButton[] programs = scene.programs;
        for (int i = 1; i < programs.length && i < slots.length; i++) {
            if (i == 8 || i == 9) {
                items.add(new Sprite(programs[i], slots[i], i));
            } else {
                items.add(new Sprite(programs[i], slots[i], 21, i));
            }
        }
    }

    /** Shots fired by the weapon fire loops (BackgroundTask kind 0, UiTaskRunnable kind 1). */
    public static final class RenderTickerState {
        public static int lastTick;
    }

    /**
     * One shot of a weapon's fire loop: the recoil (the token a newer shot bumps stops an older
     * recoil), the weapon sound (slot 10 of SoundManager.soundIds), and the nearest actor in play
     * that the look from the hero's eye meets within the weapon's distance takes its damage.
     */
    public static void tick(ModelScreen host, Weapon weapon) {
        RenderTickerState.lastTick++;
        new Thread(new SlideAnimation(weapon, ++Weapon.loadProgress)).start();
        if (weapon.soundOn == 1) {
            SoundManager.playSound(10);
        }
        MainHero hero = MainHero.instance;
        float[] eye = {hero.position[0], hero.position[1] + hero.getEyeHeight(), hero.position[2]};
        float[] look = RenderState.lookDirection;
        Actor hit = null;
        float nearest = weapon.settings[Weapon.indexDistance];
        for (Actor actor : new ArrayList<>(Actor.registered)) {
            // the point of the look nearest the actor's centre, not behind the eye, inside its box
            float[] half = actor.halfSize;
            float[] centre = {actor.position[0], actor.position[1] + half[1], actor.position[2]};
            float along = Math.max(0.0f, Vec3.dot(Vec3.subtract(centre, eye), look));
            if (along <= nearest && Math.abs(eye[0] + look[0] * along - centre[0]) <= half[0]
                    && Math.abs(eye[1] + look[1] * along - centre[1]) <= half[1]
                    && Math.abs(eye[2] + look[2] * along - centre[2]) <= half[2]) {
                hit = actor;
                nearest = along;
            }
        }
        if (hit != null) {
            hit.damage(weapon.settings[Weapon.indexDamage]);
        }
    }
}
