package actor;

import app.files.SoundManager;
import app.mesh.RenderState;
import app.mesh.Sprite;

/** Kind 0: the hero has died; the end sprite becomes active, which stops the hero's movement. */
public final class HeroRunnable implements Runnable {
    public final MainHero hero;
    public final int kind;

    public HeroRunnable(MainHero hero, int kind) {
        this.hero = hero;
        this.kind = kind;
    }

    @Override
    public void run() {
        Sprite end = RenderState.activeSprite;
        if (kind == 0 && end != null) {
            SoundManager.playRandomSet();
            end.active = true;
        }
    }
}
