package app.behavior;

import actor.Actor;
import app.files.Player;
import app.geometry.GeometryUtils;

/** Поворачивает объект к текущей цели, если она задана. */
public final class ApproachBehavior extends Behavior {
    @Override
    public void update(Actor actor, BehaviorSet set, int elapsed) {
        super.update(actor, set, elapsed);
        Player target = actor.currentTarget;
        // Only the facing transform changes, and only for a real target; motion is left as is.
        if (target == Actor.NULL_ACTOR) return;
        GeometryUtils.buildFacingMatrix(actor.position, target.position, actor.transform);
    }

    /** Создаёт поведение приближения к цели. */
    public ApproachBehavior() {
        super(12);
    }
}
