/*
 * Moves an actor along the ordered joints of its bone and handles contacts much like the bounce
 * behavior. Each update heads for currentState. On reaching that joint in x and z, it notifies the
 * scene's matching graph nodes, may raise event 7 with a time taken from the joint's layer, and
 * otherwise advances with selectNextNode. selectNextNode walks the joints in routeDirection,
 * turning back at the ends of an open bone and wrapping around on a closed one. A position sample
 * kept in lastMotion, checked after more than 500 ms, detects a stuck actor, which then skips to
 * the next joint.
 */
package app.behavior;

import android.util.Log;

import java.util.Random;

import actor.Actor;
import app.geometry.GeometryUtils;
import app.geometry.Vec3;
import app.path.Bone;
import app.path.Joint;
import app.scene.CollisionBody;
import app.nav.GraphNode;
import app.scene.Scene;

public final class WanderBounceBehavior extends Behavior {
    public final Random random = new Random();
    /** Создаёт поведение блуждания со спецификой отскока. */
    public WanderBounceBehavior() {
        super(13);
    }

    @Override
    public void onActivate(Actor actor, BehaviorSet set) {
        actor.currentSpeed = actor.walkSpeed;
    }

    @Override
    public void update(Actor actor, BehaviorSet set, int elapsed) {
        super.update(actor, set, elapsed);
        // Without a bone or joints there is no path, so animIds[7] is set as the animation and
        // nothing moves.
        if (actor.bone == Bone.NONE || actor.bone == null) {
            actor.setAnimation(actor.animations.animIds[7]);
            return;
        }
        if (actor.bone.joints.size() == 0) {
            actor.setAnimation(actor.animations.animIds[7]);
            return;
        }
        boolean stuck = false;
        // A zero motion resumes a heading that onCollide queued in startPosition; otherwise the
        // next joint is selected and faced.
        if (actor.motion[0] == 0 && actor.motion[1] == 0 && actor.motion[2] == 0) {
            if (actor.startPosition[0] == 0 && actor.startPosition[1] == 0 && actor.startPosition[2] == 0) {
                selectNextNode(actor);
                GeometryUtils.buildSlopeMatrix(actor.position, actor.currentState.positions, actor.transform);
            } else {
                actor.motion[0] = actor.startPosition[0];
                actor.motion[1] = actor.startPosition[1];
                actor.motion[2] = actor.startPosition[2];
            }
        }

        // An empty currentState first falls back to previousState through setState, if there is
        // one, and then selectNextNode runs.
        if (actor.currentState == Joint.EMPTY) {
            if (actor.previousState != Joint.EMPTY) {
                actor.setState(actor.previousState);
            }
            selectNextNode(actor);
        }
        if (Vec3.isNearXZ(actor.position, actor.currentState.positions)) {
            Scene panel = actor.scene;
            if (panel != null) {
                for (GraphNode pathProjectile : panel.selectedD) {
                    // Only nodes of the actor's team, whose graph status is not 2, whose mode is 0
                    // and whose style is this bone are considered.
                    if (pathProjectile.secondaryFill != actor.team || pathProjectile.graph.status == 2
                            || pathProjectile.mode != 0) {
                        continue;
                    }
                    if (pathProjectile.style != actor.bone) {
                        continue;
                    }
                    // The node's index must equal the joint's position in the bone. If
                    // currentState is not in the list (index -1), any index passes.
                    int index = actor.bone.joints.indexOf(actor.currentState);
                    if (pathProjectile.index != index && index != -1) {
                        continue;
                    }
                    // A node that cannot start and is not in mode 2, or one in mode 4, gets state
                    // 1 and is selected on its graph's host. Other nodes are only logged.
                    if (!pathProjectile.canStart() && pathProjectile.mode != 2
                            || pathProjectile.mode == 4) {
                        pathProjectile.state = 1;
                        pathProjectile.select(pathProjectile.graph.host, panel);
                        continue;
                    }
                    Log.i("MY", "stateid = NODE_STATE_FINISH");
                }

            }
            // A layer of 100 or more raises event 7 with the time now + layer (for example, layer
            // 3000 gives 3000 ms ahead) and ends the update without advancing.
            if (actor.currentState.layer >= 100) {
                actor.setEvent(7, System.currentTimeMillis() + actor.currentState.layer);
                return;
            }
            selectNextNode(actor);
        }
        moveToState(actor, actor.currentState);
        GeometryUtils.buildSlopeMatrix(actor.position, actor.currentState.positions, actor.transform);
        // проверка застревания: позиция почти не изменилась за 500 мс
        long now = Actor.lastUpdateTime;
        // lastMotion holds a position sample here. If the actor moved less than 0.01 since a
        // sample older than 500 ms, it counts as stuck; otherwise the sample is refreshed.
        if (now - actor.lastStuckCheckTime > 500) {
            if (Vec3.isNear(actor.lastMotion, actor.position, 0.01f)) {
                actor.lastStuckCheckTime = now;
                stuck = true;
            } else {
                actor.lastMotion[0] = actor.position[0];
                actor.lastMotion[1] = actor.position[1];
                actor.lastMotion[2] = actor.position[2];
                actor.lastStuckCheckTime = now;
            }
        }
        if (stuck) {
            selectNextNode(actor);
            actor.lastMotion = actor.position.clone();
            GeometryUtils.buildSlopeMatrix(actor.position, actor.currentState.positions, actor.transform);
        }
    }

    /**
     * Picks the joint after currentState along routeDirection (+1 or -1) and aims motion at
     * it; does nothing when no joint can be chosen.
     */
    public void selectNextNode(Actor actor) {
        // Starts empty, so a branch that finds no joint ends the method without touching motion.
        Joint nextNode = Joint.EMPTY;
        if (actor.bone != null && actor.bone != Bone.NONE && actor.bone.joints.size() != 0) {
            int size = actor.bone.joints.size();
            if (size == 0) {
                nextNode = Joint.EMPTY;
            } else if (size == 1) {
                //если нода одна, её и выбираем
                nextNode = actor.bone.joints.get(0);
                actor.setState(nextNode);
            } else if (actor.currentState == Joint.EMPTY) {
                //если текущая нода не задана, выбираем ближайшую
                nextNode = actor.bone.joints.get(0);
                // Picks the nearest joint by squared distance. The comparison is strict, so a tie
                // keeps the earlier joint.
                float distance = Float.MAX_VALUE;
                for (Joint node : actor.bone.joints) {
                    float distanceTemp = Vec3.distanceSquared(node.positions, actor.position);
                    if (distanceTemp < distance) {
                        nextNode = node;
                        distance = distanceTemp;
                    }
                }
                actor.setState(nextNode);
                actor.setState(nextNode);
            } else {

                // A currentState that is not in this bone yields EMPTY, and the method returns.
                int index = actor.bone.joints.indexOf(actor.currentState);
                if (index == -1) {
                    nextNode = Joint.EMPTY;
                } else if (actor.routeDirection == 1 && index + actor.routeDirection >= size) {
                    if (!actor.bone.closed) {
                        actor.routeDirection = -1;
                        nextNode = actor.bone.joints.get(size - 2);
                        actor.setState(nextNode);
                    } else {
                        nextNode = actor.bone.joints.get(0);
                        actor.setState(nextNode);
                    }
                } else if (actor.routeDirection == -1 && index - 1 == -1) {
                    if (!actor.bone.closed) {
                        actor.routeDirection = 1;
                        nextNode = actor.bone.joints.get(1);
                        actor.setState(nextNode);
                    } else {
                        nextNode = actor.bone.joints.get(size - 1);
                        actor.setState(nextNode);
                    }
                } else {
                    nextNode = actor.bone.joints.get(index + actor.routeDirection);
                    actor.setState(nextNode);
                }
            }
        } else {
            nextNode = Joint.EMPTY;
        }
        if (nextNode == Joint.EMPTY) {
            return;
        }
        // Already standing on the joint in x and z zeroes motion, which hands control to the
        // zero-motion path of the next update; otherwise motion is aimed at the joint.
        if (Vec3.isNearXZ(actor.position, actor.currentState.positions)) {
            actor.motion[0] = 0;
            actor.motion[1] = 0;
            actor.motion[2] = 0;
        } else {
            moveToState(actor, nextNode);
        }
    }

    @Override
    public void onCollide(Actor actor, CollisionBody manifold) {
        if (actor.pushVector[0] == 0 && actor.pushVector[1] == 0 && actor.pushVector[2] == 0) return;
        // Kind-333 contacts match the bounce handling: touching the target reverses the actor, and
        // other contacts queue a reversed or x/z-swapped heading half the time, stopping with
        // event 7 about one time in ten.
        if (manifold.objectKind == 333) {
            if (manifold.actor == actor.currentTarget) {
                reverse(actor);
            } else {
                if (random.nextBoolean()) {
                    if (random.nextBoolean()) {
                        actor.startPosition[0] = -actor.motion[0];
                        actor.startPosition[1] = -actor.motion[1];
                        actor.startPosition[2] = -actor.motion[2];
                    } else {
                        actor.startPosition[0] = -actor.motion[2];
                        actor.startPosition[1] = -actor.motion[1];
                        actor.startPosition[2] = -actor.motion[0];
                    }
                    if (random.nextInt(10) > 8) {
                        actor.motion[0] = 0;
                        actor.motion[1] = 0;
                        actor.motion[2] = 0;
                        actor.setEvent(7, 0);
                    }
                }
            }
        } else {
            float[] slope = actor.pushVector.clone();
            if (slope[0] == 0 && slope[2] == 0) return;
            // A low obstacle, whose top lies between position[1] and position[1] + defaultFactor,
            // gets a hop of 0.1 + stepSize.
            float diff = actor.position[1] + Actor.defaultFactor;
            if (manifold.maxY < diff && (actor.position[1] < manifold.maxY)) {
                Log.i("INFO", "onPhisicCollision: прыжок на низкое препятствие");
                actor.verticalVelocity = 0.1f + CollisionBody.stepSize;
            } else {
                Vec3.normalize(slope);
                float dot = Vec3.dot(slope, CollisionBody.downDirection);
                if (dot < -0.6f) return;
                actor.isThrottled(Actor.lastUpdateTime);
            }
        }
    }

    @Override
    public boolean isActive(Actor actor) {
        return true;
    }

    @Override
    public void onExit(Actor actor) {
    }

    @Override
    public void onStop(Actor actor) {
        // Stopping clears motion and the current joint, so the next update goes back through the
        // previousState fallback and joint selection.
        actor.motion[0] = 0;
        actor.motion[1] = 0;
        actor.motion[2] = 0;
        actor.setState(Joint.EMPTY);
    }
}
