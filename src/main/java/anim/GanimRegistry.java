package anim;

import actor.Actor;
import app.behavior.BehaviorSet;

/**
 * Resolves an actor's per-event animation ids against its loaded model, by the animation names
 * of a BehaviorSet preset (type 1 to 4, as in BehaviorSet.assignModes). The modes are left alone.
 */
public final class GanimRegistry {
    public static void syncItem(Actor actor, int[] ids, int type) {
        BehaviorSet preset = new BehaviorSet();
        BehaviorSet.assignModes(actor, preset, type);
        System.arraycopy(preset.animIds, 0, ids, 0, Math.min(ids.length, preset.animIds.length));
    }
}
