package app.behavior;

import actor.Actor;
import app.geometry.Vec3;
import app.path.Joint;
import app.scene.CollisionBody;

import java.util.Random;

/**
 * One event mode of an actor. Actor.setEvent calls start on the behavior it switches to and stop
 * on the one it leaves; update runs every actor step and onCollide on every contact. id is the
 * persisted index into ALL.
 */
public abstract class Behavior {
    public static final Behavior[] ALL = {
            new PassiveState(), new JumpBehavior(), new DieState(), new JumpFreqState(), new BounceBehavior(),
            new PursueBehavior(), new DamageState(), new ThinkState(), new ResetStateBehavior(), new LeapBehavior(),
            new ChaseState(10), new AttackState(), new ApproachBehavior(), new WanderBounceBehavior(), new FireState(),
            new RandomWalkBehavior(), new ResetState()};

    public final int id;
    public final int eventId;
    /** Milliseconds an attack started in this mode lasts. */
    public long duration;
    public final Random random = new Random();

    public Behavior(int id) {
        this.id = id;
        this.eventId = id;
    }

    /** The shared instance of that class in ALL. */
    public static Behavior of(Class<? extends Behavior> type) {
        for (Behavior behavior : ALL) {
            if (behavior.getClass() == type) {
                return behavior;
            }
        }
        return ALL[6];
    }

    /** A new instance, for sets that keep state of their own. */
    public static Behavior create(Class<? extends Behavior> type) {
        try {
            return type.newInstance();
        } catch (Exception e) {
            return of(type);
        }
    }

    /** A trigger body touched an actor that has no gravity. */
    public static void onTrigger(Actor actor) {
        Behavior active = actor.behavior;
        if (active != null) {
            active.perform(actor);
        }
    }

    public void start(Actor actor, BehaviorSet set) {
        onEnter(actor, set);
        onActivate(actor, set);
    }

    public void stop(Actor actor) {
        onExit(actor);
        onStop(actor);
    }

    public boolean isReady(Actor actor) {
        return checkEnter(actor) && isActive(actor);
    }

    public void perform(Actor actor) {
    }

    public void onEnter(Actor actor, BehaviorSet set) {
    }

    public void onActivate(Actor actor, BehaviorSet set) {
    }

    public void onExit(Actor actor) {
    }

    public void onStop(Actor actor) {
    }

    public boolean checkEnter(Actor actor) {
        return true;
    }

    public boolean isActive(Actor actor) {
        return true;
    }

    public void update(Actor actor, BehaviorSet set, int elapsed) {
    }

    public void onCollide(Actor actor, CollisionBody body) {
    }

    // Motion helpers shared by the moving modes: motion is the step per update, backmotion its speed.

    public final void halt(Actor actor) {
        Vec3.setZero(actor.motion);
    }

    public final void pause(Actor actor) {
        halt(actor);
        Vec3.setZero(actor.startPosition);
    }

    public final void prepareMove(Actor actor) {
        actor.currentSpeed = actor.walkSpeed;
        randomizeDirection(actor);
    }

    public final void prepareReset(Actor actor) {
        pause(actor);
    }

    public final void reverse(Actor actor) {
        float[] motion = actor.motion;
        motion[0] = -motion[0];
        motion[2] = -motion[2];
    }

    /** A random horizontal direction at backmotion speed. */
    public final void randomizeDirection(Actor actor) {
        double angle = random.nextDouble() * Math.PI * 2.0;
        float[] motion = actor.motion;
        motion[0] = (float) Math.cos(angle) * actor.currentSpeed;
        motion[2] = (float) Math.sin(angle) * actor.currentSpeed;
    }

    /** Heads for the target when there is one, otherwise in a random direction. */
    public final void chooseDirection(Actor actor) {
        Actor target = actor.currentTarget;
        if (target == Actor.NULL_ACTOR || target == null) {
            randomizeDirection(actor);
            return;
        }
        float[] direction = Vec3.subtract(target.position, actor.position);
        direction[1] = 0.0F;
        Vec3.normalize(direction);
        if (Float.isNaN(direction[0]) || Float.isNaN(direction[2])) {
            randomizeDirection(actor);
            return;
        }
        applyDirection(actor, direction);
    }

    public final void pickDirection(Actor actor) {
        chooseDirection(actor);
    }

    /** Sets the horizontal motion along direction at backmotion speed; NaN is ignored. */
    public final void applyDirection(Actor actor, float[] direction) {
        float[] unit = new float[]{direction[0], 0.0F, direction[2]};
        Vec3.normalize(unit);
        if (Float.isNaN(unit[0]) || Float.isNaN(unit[2])) {
            return;
        }
        actor.motion[0] = unit[0] * actor.currentSpeed;
        actor.motion[2] = unit[2] * actor.currentSpeed;
    }

    public final void applyVelocity(Actor actor, float[] velocity) {
        applyDirection(actor, velocity);
    }

    /** Turns a quarter away from the contact normal, to slide along the obstacle. */
    public final float[] steerAway(Actor actor, float[] normal) {
        float[] side = new float[]{-normal[2], 0.0F, normal[0]};
        if (side[0] * actor.motion[0] + side[2] * actor.motion[2] < 0.0F) {
            side[0] = -side[0];
            side[2] = -side[2];
        }
        return side;
    }

    public final float[] steerFrom(Actor actor, float[] normal) {
        return steerAway(actor, normal);
    }

    /** Back along the contact normal. */
    public final float[] reflect(float[] normal) {
        return new float[]{normal[0], 0.0F, normal[2]};
    }

    public final float[] rotateDirection(float[] normal) {
        return reflect(normal);
    }

    /** Aims motion at the joint's point. */
    public final void moveToState(Actor actor, Joint joint) {
        if (joint == null || joint == Joint.EMPTY) {
            return;
        }
        applyDirection(actor, Vec3.subtract(joint.positions, actor.position));
    }
}
