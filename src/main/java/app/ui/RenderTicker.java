package app.ui;

import android.view.View;

import com.solrifen.a3dmappro.aMain;

import app.files.ControlButton;
import app.files.DatabaseHolder;
import app.files.SoundManager;
import app.mesh.RenderState;
import app.mesh.Sprite;
import app.scene.Scene;
import app.weapon.Weapon;

import java.util.ArrayList;

/**
 * A screen with a background panel (MainClickListener kind 2 toggles its dark background), and the
 * full-version gate of the export buttons.
 */
public class RenderTicker extends BaseTouchHandler {
    public View panelView;
    public Runnable pendingRunnable;

    public RenderTicker(ModelScreen host) {
        super(host);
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

    /** One shot of a weapon's fire loop: the weapon sound (slot 10 of SoundManager.soundIds). */
    public static void tick(ModelScreen host, Weapon weapon) {
        RenderTickerState.lastTick++;
        SoundManager.playSound(10);
    }
}
