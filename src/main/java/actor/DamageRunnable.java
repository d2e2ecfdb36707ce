package actor;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.mesh.Sprite;

/** A hit on the hero: the pain sound, and with hitFlag the damage overlay shown for hitValue * 300 ms. */
public final class DamageRunnable implements Runnable {
    public final MainHero hero;
    public final boolean hitFlag;
    public final float hitValue;

    public DamageRunnable(MainHero hero, boolean hitFlag, float hitValue) {
        this.hero = hero;
        this.hitFlag = hitFlag;
        this.hitValue = hitValue;
    }

    @Override
    public void run() {
        SoundManager.playRandomSet();
        Sprite overlay = RenderState.renderRoot;
        if (!hitFlag || overlay == null) {
            return;
        }
        overlay.visible = true;
        GeometryUtils.sleepMillis((int) (hitValue * 300));
        overlay.visible = false;
    }
}
