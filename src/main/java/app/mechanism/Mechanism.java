/*
 * Runs the scripted behaviours of a level (moves, rotations, UV swaps, actor spawners, jumps,
 * teleports and pickups) for scene objects whose kind field points at a Mechanism. activate is the
 * entry point: it checks the load state, the condition link and one-shot use, gathers the linked
 * sprites, sets frameTotal from duration in 30 ms frames, and then dispatches on type. Moves and
 * rotations become NormalOrder entries in the static loopFrames list, which tickAll advances one
 * frame per call and paces at about 30 ms. UV and sprite changes run on their own threads, while
 * jumps, teleports, pickups and generators run on the caller's thread. onSuccess and onFailure
 * link to further mechanisms, and triggerLights fires the lights of the trigger's bodies.
 */
package app.mechanism;

import android.app.Activity;
import android.opengl.Matrix;
import android.util.Log;

import com.solrifen.a3dmappro.R;

import app.ads.AdHelper;

import actor.Actor;
import actor.MainHero;

import app.behavior.BehaviorSet;

import app.files.ControlButton;
import app.files.OptionFlag;
import app.files.SoundManager;

import app.geometry.GeometryUtils;
import app.geometry.Vec3;

import app.mesh.RenderState;

import app.nav.ActionScope;
import app.nav.GraphNode;

import app.path.Bone;

import app.scene.CollisionBody;
import app.scene.Face;
import app.scene.Light;
import app.scene.ModelState;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.scene.SoundPlayer;
import app.scene.Vertex;

import app.solver.StringUtil;

import app.weapon.Stage;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Objects;
import java.util.Random;

public final class Mechanism {
    /**
     * Sentinel meaning "no mechanism": findById, resolveActor and describe use it instead of null,
     * and activate ignores it.
     */
    public static Mechanism NOTHING = new Mechanism();
    /** The team of the player's hero, which actors target by default. */
    public static final Mechanism PLAYER = new Mechanism();
    public static Mechanism lastGenerated = null;
    public static Mechanism selected;
    /**
     * Earliest time the next teleport may run, shared by all teleports.
     */
    public static long nextTeleportTime = 0L;

    /**
     * Set by tickAll after a pass that took over 60 ms; while set, running orders only count
     * intermediate frames and apply just the last one. A pass that finishes under 30 ms clears it.
     */
    public static boolean fastForward;
    /**
     * Running move and rotate orders, shared between threads; every access synchronizes on the
     * list itself, and tickAll walks a copy.
     */
    public static ArrayList<NormalOrder> loopFrames = new ArrayList<>();


    /**
     * In startTeleport a value of 1 skips the zoom-out and zoom-in animation around the jump.
     */
    public int counter = 0;
    public int targetId = -1;
    /**
     * Current step of a frame-based run, counted up toward frameTotal while direction is positive
     * and down toward 0 otherwise.
     */
    public int frame;
    /**
     * Step count set by activate from duration, for example a duration of 1.5 s gives 1500 / 30 =
     * 50 frames.
     */
    public int frameTotal;
    /**
     * Set while an action is in progress; activate on a running mechanism only replays its sound
     * (kind 1 outside the buffering scene, or kind 2) and returns.
     */
    public boolean running;
    /**
     * Seconds slept on the running thread before startGet, startSetUv and startMoveOrRotate do any
     * work.
     */
    public float delay = 0;
    public int sourceId = -1;
    /**
     * Set by createAndAdd to 0 for type 7 and 1 for type 8.
     */
    public byte generatorKind = 0;
    public boolean isGeneratorFlag;
    /**
     * When set, activate accepts only the first activation after useCount was last reset to 0.
     */
    public boolean oneShot;
    public boolean locked;
    public boolean invert = false;
    public int lockReference = 0;
    /**
     * Count of accepted activations; isActive reads its parity when kind is not 0, and resetAll
     * sets it back to 0.
     */
    public int useCount = 0;
    public int sourcePlayback = 0;
    public int flags = 0;
    public int variant = 0;
    public float range = 10f;
    /**
     * Mechanism that must be in the required state: activate refuses while it is running, or when
     * its isActive() result differs from !invert.
     */
    public Mechanism condition;
    /**
     * Index into typeNames that activate dispatches on: 1 move, 2 rotate, 4 UV, 7 and 8
     * generators, 10 jump, 11 teleport, 12 get, 13 sprite; 3, 6 and 9 return at once.
     */
    public int type;
    /**
     * createAndAdd sets this for types 10 and 12.
     */
    public boolean consumed;
    /**
     * Activated when startGet and startSetUv begin; startMoveOrRotate hands it to a separate
     * thread.
     */
    public Mechanism onSuccess;
    /**
     * Activated when startGet and startSetUv finish.
     */
    public Mechanism onFailure;
    /**
     * resolveActor returns this only when it is a type 7 or type 8 mechanism.
     */
    public Mechanism owner;
    public int groupId = 0;
    /**
     * Run length in seconds; activate turns it into frameTotal.
     */
    public float duration = 1f;
    /**
     * For type 4, 0 selects the one-shot SetUvStep and any other value the animated
     * SpriteTransformStep.
     */
    public int mode = 0;

    /**
     * Axis 0, 1 or 2 whose unit vector replaceMechanism writes into each bound sprite's normal.
     */
    public int axisIndex = 0;
    /**
     * Rotation pivot when boundSprite selects no sprite-based centre, and the hero offset that
     * applySpin scales by its entry.
     */
    public float[] vector = {0, 0, 0};

    /**
     * UV rectangle: [0] is the left u, [2] the right u and [1] one v edge, while length supplies
     * the other v edge.
     */
    public float[] uvBase = {0, 0, 0};
    /**
     * Meaning depends on type: distance for a move, degrees for a rotation, the second v edge for
     * UV changes, jump speed, stage number for a get, and the camera argument for a teleport.
     */
    public float length = 0;
    public float timeScale = 0;
    /**
     * RotateStep pivot choice: 1 uses the sprite's position, 2 its group, 3 its renderer, and
     * anything else (or a missing group or renderer) uses vector.
     */
    public int boundSprite = 0;
    /**
     * +1 or -1; it sets the sign of each step and flips between runs, and isActive treats -1 as
     * active when kind is 0.
     */
    public int direction = 1;
    /**
     * Swipe angle handed negated to MainHero.onSwipe by startGet and applySpin.
     */
    public float angle = 0;
    public float angleStep = 0;
    /**
     * Hero speedScale applied by applySpin while its entry is non-zero.
     */
    public float scale = 1;
    public int layer = 0;
    public String label = "";
    public int extra = 0;

    /**
     * Teleport destination; when null, startTeleport uses the first linked sprite.
     */
    public SceneObject2 targetSprite = null;
    /**
     * Cache of findSprites, refilled by activate only while empty.
     */
    public ArrayList<SceneObject2> linkedSprites = new ArrayList<>();
    /**
     * resetAll stores the checkpoint array here, or the centre of the first bound object when no
     * checkpoint is given.
     */
    public float[] axis = new float[3];
    public int soundId = 0;
    public Mechanism parent;
    /** The copy made of this mechanism by the current copy pass, else null. */
    public Mechanism duplicate;
    public int typeTag;
    /**
     * Template that the generators clone for each spawned actor.
     */
    public Actor actor;
    public BehaviorSet animation;
    /**
     * Play mode: 1 restarts a UV run from frame 0 each time and replays sound on a repeat press, 2
     * plays a UV change forward and then back, and 0 makes isActive read direction.
     */
    public int kind = 0;
    /**
     * Model whose bodies' lights triggerLights fires.
     */
    public ModelState trigger = null;
    /**
     * Bone handed to every actor a generator spawns.
     */
    public Bone state = Bone.NONE;
    public boolean paused = false;
    /** List positions of the linked actor, condition, trigger, onSuccess, onFailure and owner, kept while a level loads. */
    public int actorIndex = -1;
    public int conditionIndex = -1;
    public int triggerIndex = -1;
    public int onSuccessIndex = -1;
    public int onFailureIndex = -1;
    public int ownerIndex = -1;
    /** Matrix of the object a recorded rotation started from. */
    public float[] startMatrix;

    /**
     * Time before which applySpin will not swipe again; it is set 500 ms ahead after each swipe.
     */
    public long lastMoveTime = 0;

    public int repeatCount = 0;


    /**
     * Copies the configuration of source into a new mechanism. vector and uvBase are cloned and
     * animation is copied, so these can change independently, while targetSprite, actor, trigger
     * and the condition, onSuccess, onFailure and owner links still point at the same objects.
     * Runtime state such as frame, running, useCount and linkedSprites, along with delay, label,
     * flags and variant, is left at its defaults.
     */
    public static Mechanism copyMechanism(Mechanism source) {
        Mechanism copy = new Mechanism();
        copy.type = source.type;
        copy.duration = source.duration;
        copy.length = source.length;
        copy.boundSprite = source.boundSprite;
        copy.direction = source.direction;
        copy.consumed = source.consumed;
        copy.isGeneratorFlag = source.isGeneratorFlag;
        copy.oneShot = source.oneShot;
        copy.locked = source.locked;
        copy.invert = source.invert;
        copy.repeatCount = source.repeatCount;
        copy.groupId = source.groupId;
        copy.axisIndex = source.axisIndex;
        copy.vector = source.vector.clone();
        copy.uvBase = source.uvBase.clone();
        copy.targetSprite = source.targetSprite;
        copy.soundId = source.soundId;
        copy.layer = source.layer;
        copy.actor = source.actor;
        copy.angle = source.angle;
        copy.angleStep = source.angleStep;
        copy.scale = source.scale;
        copy.kind = source.kind;
        copy.generatorKind = source.generatorKind;

        BehaviorSet animation = source.animation;
        if (animation != null) {
            copy.animation = animation.copy();
        }

        copy.condition = source.condition;
        copy.onSuccess = source.onSuccess;
        copy.onFailure = source.onFailure;
        copy.owner = source.owner;
        copy.trigger = source.trigger;
        copy.mode = source.mode;
        return copy;
    }


    /**
     * Creates a mechanism of the given type, appends it to scene.meshes, and then presets its
     * flags: types 7 and 8 become generators with generatorKind 0 or 1, and types 10 and 12 are
     * marked consumed.
     */
    public static Mechanism createAndAdd(int kind, Scene scene) {
        Mechanism mech = newMechanism(kind);
        scene.meshes.add(mech);
        if (kind == 7) {
            mech.isGeneratorFlag = true;
            mech.generatorKind = 0;
        } else if (kind == 8) {
            mech.isGeneratorFlag = true;
            mech.generatorKind = 1;
        } else if (kind == 10) {
            mech.isGeneratorFlag = false;
            mech.consumed = true;
        } else if (kind == 12) {
            mech.isGeneratorFlag = false;
            mech.consumed = true;
        }
        return mech;
    }


    /**
     * Returns the mechanism at index id, or NOTHING (never null) when id is negative, the list is
     * null or empty, or id is past the end; the last three cases are logged. For example, with
     * three mechanisms id 2 returns the last one and id 3 returns NOTHING.
     */
    public static Mechanism findById(ArrayList<Mechanism> mechanisms, int id) {
        Mechanism result = NOTHING;
        if (id < 0) return result;
        if (mechanisms == null) {
            GeometryUtils.logError("FindByID:mechanisms=null");
            return result;
        }
        if (mechanisms.size() == 0) {
            GeometryUtils.logError("FindByID:mechanisms.size=0");
            return result;
        }
        if (mechanisms.size() <= id) {
            GeometryUtils.logError("FindByID:mechanisms.size()<=id");
            return result;
        }
        result = mechanisms.get(id);
        return result;
    }

    /**
     * Adds an order under the list lock; if that throws ConcurrentModificationException it logs
     * num and hands the same order to LoopFrameRetry on a new thread.
     */
    public static void addLoopFrame(NormalOrder normalOrder, int num) {
        try {
            synchronized (loopFrames) {
                loopFrames.add(normalOrder);
            }
        } catch (ConcurrentModificationException e) {
            GeometryUtils.logError("Error LoopFrameAdd " + num);
            new Thread(new LoopFrameRetry(num, normalOrder)).start();
        }
    }


    /**
     * Only sets type; every other field keeps its declared default.
     */
    public static Mechanism newMechanism(int kind) {
        Mechanism moving = new Mechanism();
        moving.type = kind;
        return moving;
    }

    /**
     * Static synchronized, so activations from any thread run one at a time on the class lock, and
     * the sleeps in jumps, gets and teleports, which run on this thread, hold that lock. The
     * guards return in order for NOTHING or null, a scene that is not ready, ignored types,
     * running mechanisms, a failed condition, spent one-shots and mechanisms with no sprites.
     * selectedWeapon reaches the generators as their direction.
     */
    public static synchronized void activate(Activity activity, Scene scene, Mechanism kind, int selectedWeapon) {
        if (kind == null || kind == NOTHING) return;
        if (RenderState.loadState != CollisionBody.readyState) {
            return;
        }
        if (kind.type == 3) {
            return;
        }
        if (kind.type == 6) {
            return;
        }
        if (kind.type == 9) {
            return;
        }
        if (kind.running) {
            if ((scene != Scene.buffering && kind.kind == 1) || kind.kind == 2) {
                SoundManager.playSoundGroup(scene, kind, 0);
            }
            return;
        }
        // With invert false the condition must be active, and with invert true it must be
        // inactive; a running condition blocks either way.
        if (kind.condition != null && kind.condition != NOTHING && (!kind.condition.isActive() != kind.invert || kind.condition.running)) {
            GeometryUtils.logError("mechanism msg = " + activity.getString(R.string.conditionFailed));
            return;
        }
        // useCount rises here, before the sprite check, so an activation that later finds no
        // sprites still counts as used.
        boolean preventUse = false;
        if (kind.oneShot && kind.useCount > 0) {
            preventUse = true;
        } else {
            kind.useCount++;
        }

        if (preventUse) {
            return;
        }
        // The sprite list is gathered on the first activation and reused after that; resetAll does
        // not clear it.
        if (kind.linkedSprites.size() == 0) {
            kind.linkedSprites = kind.findSprites(scene);
        }
        if (kind.linkedSprites.size() == 0) {
            return;
        }
        kind.running = true;
        // The cast binds before the division, so a duration of 1 gives 1000 / 30 = 33 frames,
        // truncated.
        kind.frameTotal = (int) (kind.duration * 1000) / 30;
        if (kind.type == 2 || kind.type == 1) {
            startMoveOrRotate(activity, kind, scene, kind.linkedSprites);
        } else if (kind.type == 4) {
            startSetUv(activity, kind, scene, kind.linkedSprites);
        } else if (kind.type == 13) {
            ArrayList<SceneObject2> sprites = kind.linkedSprites;
            Thread trThread = new Thread(new TransformSpriteTask(kind, scene, activity, sprites));
            trThread.setName("startTransformSprite");
            trThread.start();
        } else if (kind.type == 7) {
            // When selectedWeapon is -1, the generator removes its team of actors instead of
            // spawning.
            startActorGenerator(activity, kind, scene, kind.linkedSprites, selectedWeapon);
        } else if (kind.type == 8) {
            startObjectGenerator(activity, kind, scene, kind.linkedSprites, selectedWeapon);
        } else if (kind.type == 10) {
            // Jump: sets the hero's vertical speed to |length| × 0.1 (length -40 gives 4) and
            // clears running at once, since no frames follow.
            ActionScope.refresh(scene, kind);
            MainHero.instance.verticalSpeed2 = Math.abs(kind.length) * .1f;
            kind.running = false;
            triggerLights(scene, kind);
            ActionScope.refresh(scene, kind);
        } else if (kind.type == 11) {
            startTeleport(kind, scene, kind.linkedSprites);
        } else if (kind.type == 12) {
            startGet(activity, kind, scene, kind.linkedSprites);
        }
    }


    /**
     * Puts every mechanism in the scene back to its start state: forward direction, frame 0, idle,
     * unpaused and unused. For each non-zero type it sets axis from the first object bound to it;
     * the checkpoint array itself is stored, not a copy.
     */
    public static void resetAll(Scene scene, float[] checkPoint) {
        for (Mechanism moving : scene.meshes) {
            moving.direction = 1;
            moving.frame = 0;
            moving.running = false;
            moving.paused = false;
            moving.useCount = 0;
            for (SceneObject2 objView : scene.objects) {
                if (objView.kind == moving && moving.type != 0) {
                    moving.axis = checkPoint == null ? objView.getCenter() : checkPoint;
                    break;
                }
            }
        }
    }


    /**
     * Pickup, run on the caller's thread. It activates onSuccess, moves every vertex of the linked
     * sprites to (0, 0, 0), drops their collision bodies from CollisionBody.allBodies, enables
     * option flag length and loads stage length, updates the weapon buttons and swipes the hero.
     * It ends by firing the lights, clearing running and activating onFailure.
     */
    public static void startGet(Activity main, Mechanism moving, Scene scene, ArrayList<SceneObject2> list) {
        if (RenderState.loadState != CollisionBody.readyState) {
            return;
        }
        if (moving.delay > 0) {
            GeometryUtils.sleepMillis((int) (moving.delay * 1000));
        }
        SoundManager.playSoundGroup(scene, moving, 0);
        moving.direction = -1;
        ActionScope.refresh(scene, moving);
        activate(main, scene, moving.onSuccess, 0);
        // A zeroed array, so each vertex is set to the origin.
        float[] position = new float[3];
        try {
            for (SceneObject2 objView : list) {
                for (Face face : objView.faces) {
                    for (Vertex vertex : face.dots) {
                        Vertex.setPosition(vertex, position);
                    }
                }
            }
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
        for (SceneObject2 objView : list) {
            CollisionBody model = objView.playback;
            if (model != null) {
                synchronized (CollisionBody.class) {
                    // allBodies is replaced by a new list under the class lock rather than edited
                    // in place, so code holding the old list keeps a complete one.
                    ArrayList<CollisionBody> newValues = new ArrayList<>(CollisionBody.allBodies.size() - 1);
                    for (CollisionBody o : CollisionBody.allBodies) {
                        if (o != model) newValues.add(o);
                    }
                    CollisionBody.allBodies = newValues;
                }
            }
        }
        // length is truncated to an int and used as both the option flag index and the stage
        // number, for example 3.7 gives 3.
        OptionFlag.setEnabled(Scene.buffering, (int) moving.length, true);
        Stage.loadStage(main, (int) moving.length);
        ControlButton.updateWeaponButtons();
        SoundManager.playSound(11);
        MainHero.instance.onSwipe(-moving.angle, false, 1f);
        triggerLights(scene, moving);
        moving.running = false;
        ActionScope.refresh(scene, moving);
        activate(main, scene, moving.onFailure, 0);
    }

    /**
     * Moves the hero to the destination sprite, at most once every two seconds. The lights and
     * ActionScope refresh run even when the throttle skips the jump. Unless counter is 1, the near
     * plane and rollAngle are doubled five times before the move and scaled by 0.75 ten times
     * after it, at 25 ms a step, so the caller's thread sleeps about 375 ms.
     */
    public static void startTeleport(Mechanism moving, Scene scene, ArrayList checkList) {
        boolean skip = false;
        if (moving.oneShot && moving.useCount > 1) {
            skip = true;
        }
        if (skip) {
            return;
        }

        // With no targetSprite and an empty list, the teleport does nothing further.
        SceneObject2 checkPoint = moving.targetSprite;
        if (checkPoint == null) {
            ArrayList<SceneObject2> sprites = checkList;
            if (sprites.size() == 0) return;
            checkPoint = sprites.get(0);
        }
        triggerLights(scene, moving);
        ActionScope.refresh(scene, moving);
        // Teleports are throttled to one every two seconds
        if (nextTeleportTime < System.currentTimeMillis()) {
            // The direction flip lets isActive, for kind 0, report each successful teleport.
            moving.direction *= -1;
            nextTeleportTime = System.currentTimeMillis() + 2000;
            // rollAngle is saved because the zoom loops change it by a total factor of 32 ×
            // 0.75^10 ≈ 1.80 rather than 1.
            float saveDistanceY = RenderState.rollAngle;
            float nearPlane = 0.0065f;
            if (moving.counter != 1) {
                for (int i = 0; i < 5; i++) {
                    nearPlane *= 2;
                    RenderState.rollAngle *= 2;
                    RenderState.updateFrustum(nearPlane);
                    GeometryUtils.sleepMillis(25);
                }
            }
            // The hero position is taken from entries 6, 4 and 8 of the sprite's bounds array.
            float[] point = checkPoint.getBounds(scene);
            float[] position = MainHero.instance.position;
            position[0] = point[6];
            position[1] = point[4];
            position[2] = point[8];
            moving.running = false;
            RenderState.yawAngle = 0;
            RenderState.pitchAngle = 0;
            RenderState.updateCamera(moving.length, 0);
            if (moving.counter != 1) {
                for (int i = 0; i < 10; i++) {
                    nearPlane *= 0.75f;
                    RenderState.rollAngle *= 0.75f;
                    RenderState.updateFrustum(nearPlane);
                    GeometryUtils.sleepMillis(25);
                }
            }
            // Both values are set back exactly: after the loops the near plane is 0.0065 × 32 ×
            // 0.75^10 ≈ 0.0117, not 0.0065.
            RenderState.updateFrustum(0.0065f);
            RenderState.rollAngle = saveDistanceY;
        } else {
            moving.running = false;
        }
        ActionScope.refresh(scene, moving);
    }


    /**
     * Returns false when there is no condition, or when the condition is idle and its direction >
     * 0 equals invert; otherwise it logs and returns true. For example, with invert false, a
     * condition at direction -1 does not block and one at direction 1 does.
     */
    public static boolean isSensorBlocked(Activity activity, Mechanism kind) {
        if (kind.condition == null) return false;
        if (kind.condition == NOTHING) return false;

        if (kind.condition.direction > 0 == kind.invert && !kind.condition.running) return false;

        GeometryUtils.logError("sensor msg = " + activity.getString(R.string.conditionFailed));
        return true;
    }


    /**
     * Binds every sprite in checkList to moving and points each sprite's normal along
     * moving.axisIndex. Any mechanism that used to own one of these sprites and now owns none is
     * removed from the scene, and every reference to it is redirected to moving. The sprites are
     * rebound before the ownership check, so an old mechanism survives only if it still owns
     * sprites outside checkList; a type-0 one always looks empty, because findSprites returns
     * nothing for type 0.
     */
    public static void replaceMechanism(Scene scene, ArrayList<SceneObject2> checkList, Mechanism moving) {
        ArrayList oldMechanisms = new ArrayList();
        for (Object obj : checkList) {
            SceneObject2 objView = (SceneObject2) obj;
            if (objView.kind != null && !oldMechanisms.contains(objView.kind)) {
                oldMechanisms.add(objView.kind);
            }
        }
        for (Object obj : checkList) {
            SceneObject2 objView = (SceneObject2) obj;
            objView.kind = moving;
            objView.normal = new float[3];
            // Each sprite gets its own normal array, so later edits do not leak between sprites;
            // axisIndex must be 0, 1 or 2.
            objView.normal[moving.axisIndex] = 1;
        }
        ArrayList removed = new ArrayList();
        for (Object obj : oldMechanisms) {
            Mechanism old = (Mechanism) obj;
            if (old.findSprites(scene).size() == 0) {
                scene.meshes.remove(old);
                removed.add(old);
            }
        }
        // moving is appended whether or not it was already in scene.meshes.
        scene.meshes.add(moving);
        // The links and flags come from the first removed mechanism only, so with several removed
        // the others' settings are dropped.
        if (removed.size() > 0) {
            Mechanism first = (Mechanism) removed.get(0);
            Objects.requireNonNull(moving);
            moving.condition = first.condition;
            moving.onSuccess = first.onSuccess;
            moving.onFailure = first.onFailure;
            moving.trigger = first.trigger;
            moving.consumed = first.consumed;
            moving.isGeneratorFlag = first.isGeneratorFlag;
            moving.oneShot = first.oneShot;
            moving.locked = first.locked;
            moving.delay = first.delay;
            moving.groupId = first.groupId;
        }
        // Redirect every reference to a removed mechanism to the new one
        for (Object obj : removed) {
            Mechanism removedMech = (Mechanism) obj;
            for (Mechanism other : scene.meshes) {
                if (removedMech == other.onSuccess) {
                    other.onSuccess = moving;
                }
                if (removedMech == other.onFailure) {
                    other.onFailure = moving;
                }
                if (removedMech == other.condition) {
                    other.condition = moving;
                }
            }
            // Sounds with no player or with SoundPlayer.DEFAULT are skipped, and only sounds that
            // pointed at the removed mechanism are retargeted.
            for (SceneObject2 objView : scene.objects) {
                SoundPlayer gameSound = objView.sound;
                if (!(gameSound == null || gameSound == SoundPlayer.DEFAULT || gameSound.kind != removedMech)) {
                    gameSound.kind = moving;
                }
            }
            // Navigation graph nodes reference mechanisms through fillMode, so these are
            // redirected too.
            for (ActionScope path : scene.groups) {
                for (GraphNode node : path.nodes) {
                    if (node.fillMode == removedMech) {
                        node.fillMode = moving;
                    }
                }
            }
        }
    }

    /**
     * Advances every running move or rotate order by one frame and then paces the loop. A pass
     * under 30 ms sleeps out the rest, for example 12 ms sleeps 18 ms, unless fastForward is on,
     * in which case it skips the sleep and clears the flag. A pass over 60 ms turns fastForward
     * on, and a pass of 30 to 60 ms leaves it as it was.
     */
    public static void tickAll() {
        long startTS = System.currentTimeMillis();
        ArrayList<NormalOrder> list;
        // The copy lets other threads add orders during the pass; orders added meanwhile are first
        // seen on the next call.
        synchronized (loopFrames) {
            list = new ArrayList<>(loopFrames);
        }
        for (NormalOrder normalOrder : list) {
            System.currentTimeMillis();
            // Orders are removed on the pass after the one that finished them.
            if (normalOrder.finished) {
                try {
                    synchronized (loopFrames) {
                        loopFrames.remove(normalOrder);
                    }
                } catch (ConcurrentModificationException ex) {
                    ex.printStackTrace();
                }
            } else if (normalOrder.mechanism.direction > 0) {
                // While lagging, intermediate frames are only counted, not applied
                if (!fastForward || normalOrder.mechanism.frame + 1 >= normalOrder.mechanism.frameTotal) {
                    // The step advances the frame itself; when forward movement reaches frameTotal
                    // the order is marked finished and its callback runs on this thread.
                    normalOrder.strategy.tick(normalOrder.mechanism, 1, normalOrder.objects, normalOrder.scene);
                    if (normalOrder.mechanism.frame >= normalOrder.mechanism.frameTotal) {
                        normalOrder.finished = true;
                        MechanismTask task = normalOrder.callback;
                        if (task != null) {
                            task.run();
                        }
                    }
                } else {
                    normalOrder.mechanism.frame++;
                }
            } else if (!fastForward || normalOrder.mechanism.frame - 1 <= 0) {
                normalOrder.strategy.tick(normalOrder.mechanism, -1, normalOrder.objects, normalOrder.scene);
                if (normalOrder.mechanism.frame <= 0) {
                    normalOrder.finished = true;
                    MechanismTask task = normalOrder.callback;
                    if (task != null) {
                        task.run();
                    }
                }
            } else {
                normalOrder.mechanism.frame--;
            }
            System.currentTimeMillis();
        }
        long stopTS = System.currentTimeMillis();
        long workTime = stopTS - startTS;
        if (workTime < 30) {
            if (!fastForward) GeometryUtils.sleepMillis(30 - (int) workTime);
            fastForward = false;
        } else if (workTime > 60) {
            fastForward = true;
        }
    }


    /**
     * Applies the mechanism's push to the hero, with entry as a multiplier: 0 resets speedScale to
     * 1 and zeroes the offset, while a non-zero entry uses scale and vector × entry. A non-zero
     * angle also swipes the hero, at most once per 500 ms; for example, with angle 90 and entry 1
     * onSwipe gets -90 and further swipes wait half a second.
     */
    public static void applySpin(Mechanism moving, int entry) {
        MainHero mov = MainHero.instance;
        if (moving.angle * entry != 0 && moving.lastMoveTime < System.currentTimeMillis()) {
            mov.onSwipe(-moving.angle, false, 1f);
            moving.lastMoveTime = System.currentTimeMillis() + 500;
        }
        Objects.requireNonNull(mov);

        if (entry == 0) {
            mov.speedScale = 1;
        } else {
            mov.speedScale = moving.scale;
        }
        mov.offset[0] = moving.vector[0] * entry;
        mov.offset[1] = moving.vector[1] * entry;
        mov.offset[2] = moving.vector[2] * entry;
    }

    /**
     * Spawns one actor per linked sprite, or with direction -1 removes the actors registered under
     * this mechanism. Each actor is cloned from the template, joins this mechanism's team, targets
     * resolveActor(), faces away from its spawn face and gets a collision body of object kind 333
     * tagged with the sprite's pickId2. Any exception while spawning is logged and the rest of the
     * list is skipped, but running is still cleared.
     */
    public static void startActorGenerator(Activity activity, Mechanism moving, Scene scene, ArrayList<SceneObject2> list, int direction) {
        if (RenderState.spawnsDisabled) {
            return;
        } else {
            if (direction == -1) {
                Actor.unregisterTeam(moving);
                moving.running = false;
                moving.direction = 1;
                triggerLights(scene, moving);
                return;
            }
            // Set before spawning, so for kind 0 isActive reports the generator as on until a
            // removal puts direction back to 1.
            moving.direction = -1;
            Random random = new Random();
            try {
                ActionScope.refresh(scene, moving);
                for (Object obj : list) {
                    float[] bounds = ((SceneObject2) obj).getBounds(scene);
                    float[] position = {bounds[6], bounds[1], bounds[8]};
                    // Placed at entries 6, 1 and 8 of the sprite's bounds array.
                    Actor actor = Actor.cloneActor(moving.actor, position, moving, scene);
                    actor.team = moving;
                    actor.targetTeam = moving.resolveActor();
                    actor.bone = moving.state;
                    actor.scene = scene;
                    // getSpawnPoint fills faceNormal for this sprite, and the default (0, 0, -1)
                    // applies if it leaves the array unchanged.
                    float[] faceNormal = {0f, 0f, -1f};
                    Actor.getSpawnPoint((SceneObject2) obj, faceNormal);
                    GeometryUtils.buildBasisMatrix(faceNormal, actor.transform, true);
                    // Only x and z are set from the reversed face normal, which is then normalised
                    // and scaled to currentSpeed as the start velocity.
                    actor.startPosition[0] = -faceNormal[0];
                    actor.startPosition[2] = -faceNormal[2];
                    Vec3.normalize(actor.startPosition);
                    Vec3.scale(actor.startPosition, actor.currentSpeed);
                    CollisionBody assets = new CollisionBody(actor.size);
                    // The body shares the actor's position array, so moving one moves the other.
                    assets.velocity = actor.position;
                    assets.groupId = ((SceneObject2) obj).pickId2;
                    assets.objectKind = 333;
                    assets.weight = actor.weight;
                    assets.actor = actor;
                    actor.body = assets;
                    actor.halfSize = assets.halfExtents;
                    CollisionBody.addBody(assets);
                    actor.setEvent(0, 0L);
                    // A random animation frame keeps actors spawned together out of step.
                    actor.animationFrame = random.nextInt(actor.getFrameCount());
                    Actor.register(actor);
                }
                triggerLights(scene, moving);
                ActionScope.refresh(scene, moving);
            } catch (Exception e) {
                Log.e("MY_ERROR", "startActorGen: ");
            }
            moving.running = false;
        }
    }

    /**
     * Spawns one actor for the whole group of linked sprites, placed from AdHelper.computeBounds
     * over the list, rather than one per sprite; direction -1 removes this mechanism's actors. The
     * collision body takes its pickId2 from the first sprite, and no facing or halfSize is set
     * here.
     */
    public static void startObjectGenerator(Activity activity, Mechanism moving, Scene scene, ArrayList<SceneObject2> list, int direction) {
        if (RenderState.spawnsDisabled) {
            return;
        } else {
            if (direction == -1) {
                Actor.unregisterTeam(moving);
                moving.running = false;
                moving.direction = 1;
                triggerLights(scene, moving);
                return;
            }
            moving.direction = -1;
            Random random = new Random();
            try {
                ActionScope.refresh(scene, moving);
                float[] bounds = AdHelper.computeBounds(list);
                float[] position = {bounds[6], bounds[1], bounds[8]};
                Actor actor = Actor.createSceneNpc(moving.actor, position, moving, scene);
                actor.scene = scene;
                actor.team = moving;
                actor.targetTeam = moving.resolveActor();
                actor.bone = moving.state;
                CollisionBody model = new CollisionBody(actor.size);
                model.velocity = actor.position;
                model.groupId = list.get(0).pickId2;
                model.objectKind = 333;
                model.weight = actor.weight;
                model.actor = actor;
                actor.body = model;
                CollisionBody.addBody(model);
                actor.setEvent(0, 0L);
                actor.animationFrame = random.nextInt(actor.getFrameCount());
                Actor.register(actor);
                triggerLights(scene, moving);
                ActionScope.refresh(scene, moving);
            } catch (Exception e) {
                Log.e("MY_ERROR", "startActorGen: ");
            }
            moving.running = false;
        }
    }


    /**
     * Runs a UV change on a new thread named after the sprite count, so activate returns at once.
     * The thread checks the type and load state again at each stage and stops if the scene is no
     * longer ready. After the step it flips direction, or resets to a forward start for kind 1,
     * fires the lights, and for kind 2 runs itself again in reverse before clearing running and
     * activating onFailure.
     */
    public static void startSetUv(final Activity activity, final Mechanism moving, final Scene scene, final ArrayList<SceneObject2> list) {
        Runnable r = new Runnable() {

            @Override
            public final void run() {
                if (moving.type != 4) {
                    return;
                }
                if (RenderState.loadState != CollisionBody.readyState) {
                    return;
                }
                if (moving.delay > 0) {
                    GeometryUtils.sleepMillis((int) (moving.delay * 1000));
                }
                SoundManager.playSoundGroup(scene, moving, 0);
                ActionScope.refresh(scene, moving);
                Mechanism.activate(activity, scene, moving.onSuccess, 0);
                if (RenderState.loadState != CollisionBody.readyState) {
                    return;
                }
                // mode 0 writes the target UVs in one step, while any other mode animates them in
                // 30 ms steps on this same thread.
                MotionStep strategy = moving.mode == 0 ? new Mechanism.SetUvStep() :
                        new Mechanism.SpriteTransformStep();

                strategy.tick(moving, moving.direction, list, scene);
                if (RenderState.loadState != CollisionBody.readyState) {
                    return;
                }
                SoundManager.playSoundGroup(scene, moving, 2);
                // Kind 1 always restarts forward from frame 0, while other kinds alternate
                // direction on each activation.
                if (moving.kind != 1) {
                    moving.direction *= -1;
                } else {
                    moving.direction = 1;
                    moving.frame = 0;
                }
                Mechanism.triggerLights(scene, moving);

                // Kind 2 plays forward and then straight back
                if (moving.kind == 2 && moving.direction == -1) {
                    run();
                } else {
                    moving.running = false;
                    ActionScope.refresh(scene, moving);
                    Mechanism.activate(activity, scene, moving.onFailure, 0);
                }
            }
        };
        Thread thread = new Thread(r);
        thread.setName("StartMechanism " + list.size() + " objs");
        thread.start();
    }

    public static void startMoveOrRotate(Activity activity, Mechanism moving, Scene scene, ArrayList<SceneObject2> list) {
        // Runs on the caller's thread, including the delay sleep, and then queues a NormalOrder
        // for tickAll. The order keeps the mechanism's current frame and direction, so a run
        // continues from where the last one stopped. Its MechanismTask callback runs when tickAll
        // finishes the order.
        moving.running = true;
        if (RenderState.loadState != CollisionBody.readyState) {
            return;
        }
        if (moving.delay > 0) {
            GeometryUtils.sleepMillis((int) (moving.delay * 1000));
        }
        SoundManager.playSoundGroup(scene, moving, 0);
        ActionScope.refresh(scene, moving);
        // When onSuccess is set, a new thread runs e_2 with this activity, scene and mechanism and
        // the value 3.
        if (!(moving.onSuccess == null || moving.onSuccess == NOTHING)) {
            new Thread(new androidx.emoji2.text.e_2(activity, scene, moving, 3)).start();
        }
        // Type 2 rotates; every other type that reaches here (type 1) moves.
        MotionStep strategy = moving.type == 2 ? new Mechanism.RotateStep() :
                new Mechanism.MoveStep();

        NormalOrder normalOrder = new NormalOrder();
        normalOrder.mechanism = moving;
        normalOrder.objects = list;
        normalOrder.scene = scene;
        normalOrder.strategy = strategy;
        normalOrder.callback = new MechanismTask(scene, moving, list, activity);
        addLoopFrame(normalOrder, 0);
    }


    /**
     * Fires every light carried by a body of the trigger model; a null mechanism or a missing
     * trigger does nothing.
     */
    public static void triggerLights(Scene scene, Mechanism moving) {
        if (moving == null) return;
        ModelState model = moving.trigger;
        if (model == null) return;
        for (SceneObject2 objView : model.bodies) {
            Light light = objView.light;
            if (light != null) light.trigger(scene, true);
        }
    }


    /**
     * Looks only at the argument, not at this: false for NOTHING, otherwise true for types 7 and
     * 8.
     */
    public final boolean isGenerator(Mechanism kind) {
        Mechanism moving = NOTHING;
        if (kind == moving) return false;
        return kind.type == 7 || kind.type == 8;
    }


    /**
     * Returns owner only when it is a type 7 or type 8 mechanism, and NOTHING in every other case,
     * including a null owner.
     */
    public final Mechanism resolveActor() {
        Mechanism result;
        Mechanism candidate = this.owner;
        if (candidate == null || candidate == Mechanism.NOTHING) {
            result = Mechanism.NOTHING;
        } else if (candidate.type == 7 || this.owner.type == 8) {
            result = this.owner;
        } else {
            result = Mechanism.NOTHING;
        }
        return result;
    }


    /**
     * Display name for the resolved owner: "MainHero." when there is none, "ActorObj" plus its
     * hash code for type 8, and otherwise the template actor's display name, falling back to
     * "MainHero." with a logged error when no actor is set.
     */
    public final String describe() {
        Mechanism mechanism = resolveActor();

        if (mechanism == null || mechanism == NOTHING) {
            return "MainHero.";
        }

        if (mechanism.type == 8) {
            return "ActorObj" + mechanism.hashCode();
        }
        if (mechanism.actor == null) {
            GeometryUtils.logError("Error 8485. Please send this msg to developer");
            return "MainHero.";
        }
        return mechanism.actor.getDisplayName();
    }


    /**
     * Returns ten floats: min x, y, z, max x, y, z, centre x, y, z and the count of bound objects.
     * With no bound objects the min stays at MAX_VALUE and the max at -MAX_VALUE, so the centre
     * comes out 0 and the count 0. Unlike findSprites, this also counts objects of a type-0
     * mechanism.
     */
    public final float[] getBounds(Scene scene) {
        float[] minimum = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        float[] maximum = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        int objectCount = 0;

        for (SceneObject2 objView : scene.objects) {
            if (objView.kind != this) continue;
            objectCount++;

            for (Face face : objView.faces) {

                for (Vertex vertex : face.dots) {
                    if (vertex.position[0] < minimum[0]) minimum[0] = vertex.position[0];
                    if (vertex.position[1] < minimum[1]) minimum[1] = vertex.position[1];
                    if (vertex.position[2] < minimum[2]) minimum[2] = vertex.position[2];
                    if (vertex.position[0] > maximum[0]) maximum[0] = vertex.position[0];
                    if (vertex.position[1] > maximum[1]) maximum[1] = vertex.position[1];
                    if (vertex.position[2] > maximum[2]) maximum[2] = vertex.position[2];
                }
            }
        }
        return new float[]{minimum[0], minimum[1], minimum[2], maximum[0], maximum[1], maximum[2],
                (maximum[0] + minimum[0]) * 0.5f, (maximum[1] + minimum[1]) * 0.5f, (maximum[2] + minimum[2]) * 0.5f, objectCount};
    }


    public final ArrayList<SceneObject2> findSprites(Scene scene) {
        ArrayList<SceneObject2> list = new ArrayList<>();
        for (SceneObject2 objView : scene.objects) {
            // An object is kept when its kind is this mechanism and this mechanism's type is not
            // 0, so a type-0 mechanism always gets an empty list.
            if (!(objView.kind != this || this.type == 0)) {
                list.add(objView);
            }
        }
        return list;
    }

    public final boolean isActive() {
        // For kind 0 the state is the direction left by the last run; for other kinds it
        // alternates with each accepted use, for example active after 3 uses and inactive after 4.
        if (this.kind == 0) {
            return this.direction == -1;
        }
        return this.useCount % 2 != 0;
    }


    @Override
    public final String toString() {
        // Reads Scene.instance. type must be from 0 to 13 to index typeNames.
        ArrayList<SceneObject2> list = findSprites(Scene.instance);
        // Gives text such as "Rotate(2) countObj=3", followed by a space and the first object's
        // type name when any objects are bound.
        String desc = typeNames[type] + "(" + type + ")";
        desc += " countObj=" + list.size();
        if (list.size() > 0) {
            desc = StringUtil.builderOf(desc, " ").append(list.get(0).getTypeName()).toString();
        }
        return desc;
    }

    /**
     * Moves the sprites along their normals by an amount proportional to the frame, and shifts
     * their collision bodies by one frame's step.
     */
    public static final class MoveStep extends MotionStep {

        @Override
        public void tick(Mechanism moving, int direction, ArrayList<SceneObject2> list, Scene scene) {
            FloatBuffer buffer;
            // The frame moves by the direction argument, but deltaD below uses the mechanism's own
            // direction field.
            moving.frame += direction;

            // For example, length 6 over frameTotal 30 at frame 10 gives a distance of 2 and a
            // per-frame step of 0.2.
            float distance = (moving.length / (float) moving.frameTotal) * (float) moving.frame;
            float deltaD = (moving.length / (float) moving.frameTotal) * moving.direction;
            float[] newPosition = new float[3];
            float[] stepPositionBack = new float[3];
            float[] tmp = new float[3];
            try {
                for (SceneObject2 objView : list) {
                    boolean zero = true;
                    // offset is recomputed from the base position each tick, not added to the
                    // previous offset.
                    GeometryUtils.scaleVector(objView.normal, distance, newPosition);
                    objView.offset[0] = objView.position[0] + newPosition[0];
                    objView.offset[1] = objView.position[1] + newPosition[1];
                    objView.offset[2] = objView.position[2] + newPosition[2];
                    for (Face face : objView.faces) {
                        for (Vertex vertex : face.dots) {
                            GeometryUtils.addVectors(vertex.position, newPosition, tmp);
                            Vertex.setPosition(vertex, tmp);
                            // Only the first vertex of a lit sprite writes its new position into
                            // the light's 16-float slot in the scene vertex buffer.
                            if (zero && objView.light != null) {
                                zero = false;
                                buffer = scene.vertexBuffer.duplicate();
                                buffer.position(objView.light.index * 16);
                                buffer.put(tmp[0]);
                                buffer.put(tmp[1]);
                                buffer.put(tmp[2]);
                            }
                        }
                    }
                    // The collision body moves by one step; it also receives the same array as its
                    // targetVelocity.
                    GeometryUtils.scaleVector(objView.normal, deltaD, stepPositionBack);
                    CollisionBody model = objView.playback;
                    if (model != null) {
                        model.targetVelocity = stepPositionBack;
                        model.minX += stepPositionBack[0];
                        model.minY += stepPositionBack[1];
                        model.minZ += stepPositionBack[2];
                        model.maxX += stepPositionBack[0];
                        model.maxY += stepPositionBack[1];
                        model.maxZ += stepPositionBack[2];
                        model.position[0] += stepPositionBack[0];
                        model.position[1] += stepPositionBack[1];
                        model.position[2] += stepPositionBack[2];
                        // Each group's triangles are rebuilt as new objects with shifted origins
                        // and copied normals, while polygon and the transform fields are shared
                        // with the old triangles, and the list is then swapped in whole.
                        for (CollisionBody.CollisionGroup partsSensor : model.collisionGroups) {
                            ArrayList<CollisionBody.CollisionTriangle> newTris = new ArrayList<>();
                            for (CollisionBody.CollisionTriangle tri : partsSensor.triangles) {
                                CollisionBody.CollisionTriangle newTri = new CollisionBody.CollisionTriangle();
                                newTri.polygon = tri.polygon;
                                newTris.add(newTri);
                                newTri.origin.x = tri.origin.x + stepPositionBack[0];
                                newTri.origin.y = tri.origin.y + stepPositionBack[1];
                                newTri.origin.z = tri.origin.z + stepPositionBack[2];
                                newTri.faceNormal = Vec3.copy(tri.faceNormal);
                                newTri.transformA = tri.transformA;
                                newTri.transformB = tri.transformB;
                                newTri.transformC = tri.transformC;
                            }
                            if (objView.playback != null) {
                                partsSensor.triangles = newTris;
                                Vec3.addToEachRow(partsSensor.bounds, stepPositionBack);
                            }
                        }
                    }
                }
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sets the UVs of every face of the sprites whose nameIndex is 0 in a single step: forward
     * writes the rectangle from uvBase and length, while direction 0 or less takes the corners
     * from the face's current UVs.
     */
    public static final class SetUvStep extends MotionStep {

        @Override
        public void tick(Mechanism moving, int direction, ArrayList<SceneObject2> list, Scene scene) {
            for (SceneObject2 objView : list) {
                if (objView.nameIndex != 0) continue;
                for (Face face : objView.faces) {
                    float[] uv0;
                    float[] uv1;
                    float[] uv2;
                    float[] uv3;
                    // Pulls the right u and the length-based v in by 0.0002. For example, uvBase
                    // {0, 0.5, 0.25} with length 0.75 gives corners (0, 0.7498), (0.2498, 0.7498),
                    // (0.2498, 0.5) and (0, 0.5).
                    float seamV = 0.0002f;
                    uv0 = new float[]{moving.uvBase[0], (moving.length - seamV)};
                    uv1 = new float[]{(moving.uvBase[2] - seamV), (moving.length - seamV)};
                    uv2 = new float[]{(moving.uvBase[2] - seamV), moving.uvBase[1]};
                    uv3 = new float[]{moving.uvBase[0], moving.uvBase[1]};
                    if (direction <= 0) {
                        uv0 = face.dots.get(0).uv.clone();
                        uv1 = face.dots.get(1).uv.clone();
                        uv2 = face.dots.get(2).uv.clone();

                        uv3 = face.dots.size() == 6 ? face.dots.get(4).uv.clone() : new float[]{moving.uvBase[0], moving.uvBase[1]};
                    }
                    if (face.dots.size() >= 3) {
                        Vertex.setUv(face.dots.get(0), uv0);
                        Vertex.setUv(face.dots.get(1), uv1);
                        Vertex.setUv(face.dots.get(2), uv2);
                    }
                    // Six-vertex faces are treated as two triangles of one quad, so dots 3, 4 and
                    // 5 get corners 2, 3 and 0.
                    if (face.dots.size() == 6) {
                        Vertex.setUv(face.dots.get(3), uv2);
                        Vertex.setUv(face.dots.get(4), uv3);
                        Vertex.setUv(face.dots.get(5), uv0);
                    }
                }
            }
        }
    }


    /**
     * Animates UVs toward the uvBase rectangle, looping on the calling thread and taking one step
     * about every 30 ms until frame passes frameTotal, falls to 0 or below, or the scene stops
     * being ready.
     */
    public static final class SpriteTransformStep extends MotionStep {

        @Override
        public void tick(Mechanism moving, int direction, ArrayList<SceneObject2> list, Scene scene) {
            long startTS;
            // Returns at once when frameTotal is 0, since each step divides by it.
            if (moving.frameTotal == 0) return;
            float seamV = 0.0002f;
            float[] targetPositionOriginal = {moving.uvBase[0], (moving.length - seamV)};
            float[] targetPositionRight = {(moving.uvBase[2] - seamV), (moving.length - seamV)};
            float[] targetPositionRightTop = {(moving.uvBase[2] - seamV), moving.uvBase[1]};
            float[] targetPositionTop = {moving.uvBase[0], moving.uvBase[1]};
            float[] newPositionOriginal = new float[2];
            float[] newPositionRight = new float[2];
            float[] newPositionRightTop = new float[2];
            float[] newPositionTop = new float[2];
            float[] stepPositionOriginal = new float[2];
            float[] stepPositionRight = new float[2];
            float[] stepPositionRightTop = new float[2];
            float[] stepPositionTop = new float[2];
            // Runs on its own thread, one step about every 30 ms
            while (true) {
                // Advances by the mechanism's direction, not by the direction argument.
                moving.frame += moving.direction;
                startTS = System.currentTimeMillis();
                if (RenderState.loadState != CollisionBody.readyState) {
                    return;
                }
                for (SceneObject2 objView : list) {
                    if (objView.nameIndex != 0) continue;
                    for (Face face : objView.faces) {
                        // Each step starts from the face's current UVs, so the movement is
                        // relative to what is already there. For example, going from u = 0 to a
                        // target of 1 with frameTotal 10, frame 1 gives 0.1 and frame 2 gives 0.1
                        // + 0.9 × 2/10 = 0.28.
                        float[] uv0 = face.dots.get(0).uv.clone();
                        float[] uv1 = face.dots.get(1).uv.clone();
                        float[] uv2 = face.dots.get(2).uv.clone();

                        float[] uv3 = face.dots.size() == 6 ? face.dots.get(4).uv.clone() : new float[]{moving.uvBase[0], moving.uvBase[1]};
                        // Each corner's change is (target − current) / frameTotal × frame.
                        Vec3.subtract2To(targetPositionOriginal, uv0, stepPositionOriginal);
                        Vec3.subtract2To(targetPositionRight, uv1, stepPositionRight);
                        Vec3.subtract2To(targetPositionRightTop, uv2, stepPositionRightTop);
                        Vec3.subtract2To(targetPositionTop, uv3, stepPositionTop);
                        Vec3.divide2(stepPositionOriginal, moving.frameTotal);
                        Vec3.divide2(stepPositionRight, moving.frameTotal);
                        Vec3.divide2(stepPositionRightTop, moving.frameTotal);
                        Vec3.divide2(stepPositionTop, moving.frameTotal);
                        Vec3.scale2(stepPositionOriginal, moving.frame);
                        Vec3.scale2(stepPositionRight, moving.frame);
                        Vec3.scale2(stepPositionRightTop, moving.frame);
                        Vec3.scale2(stepPositionTop, moving.frame);
                        Vec3.add2To(uv0, stepPositionOriginal, newPositionOriginal);
                        Vec3.add2To(uv1, stepPositionRight, newPositionRight);
                        Vec3.add2To(uv2, stepPositionRightTop, newPositionRightTop);
                        Vec3.add2To(uv3, stepPositionTop, newPositionTop);
                        if (face.dots.size() >= 3) {
                            Vertex.setUv(face.dots.get(0), newPositionOriginal);
                            Vertex.setUv(face.dots.get(1), newPositionRight);
                            Vertex.setUv(face.dots.get(2), newPositionRightTop);
                        }
                        if (face.dots.size() == 6) {
                            Vertex.setUv(face.dots.get(3), newPositionRightTop);
                            Vertex.setUv(face.dots.get(4), newPositionTop);
                            Vertex.setUv(face.dots.get(5), newPositionOriginal);
                        }
                    }
                }
                // The sleep is shortened by the time spent on the step.
                GeometryUtils.sleepMillis(30 - ((int) (System.currentTimeMillis() - startTS)));
                // Going forward the loop ends once frame exceeds frameTotal, one step beyond the
                // end.
                if (moving.frameTotal < moving.frame) {
                    break;
                } else if (moving.frame <= 0) {
                    return;
                }
            }
        }
    }


    public static final class RotateStep extends MotionStep {

        @Override
        public void tick(Mechanism moving, int delta, ArrayList<SceneObject2> list, Scene scene) {
            // Rotates the sprites about their normals by length / frameTotal × frame degrees
            // (length 90 over 30 frames at frame 10 gives 30°) around the pivot chosen by
            // boundSprite. Collision triangles turn by the per-frame deltaAngle instead, and each
            // body's box is rebuilt from the rotated vertices.
            moving.frame += delta;

            float angle = (moving.length / moving.frameTotal) * moving.frame;
            float deltaAngle = (moving.length / moving.frameTotal) * moving.direction;
            float rotationVector[] = new float[4];
            float tmp[] = new float[4];
            float[] rotationCenter = new float[3];

            float[] rotationMatrix = new float[16];
            float[] rotationMatrixBack = new float[16];

            float[] min = new float[3];
            float[] max = new float[3];
            for (SceneObject2 objView : list) {
                boolean zero = true;
                min[0] = Float.MAX_VALUE;
                min[1] = Float.MAX_VALUE;
                min[2] = Float.MAX_VALUE;
                max[0] = -Float.MAX_VALUE;
                max[1] = -Float.MAX_VALUE;
                max[2] = -Float.MAX_VALUE;
                // Pivot: the sprite's base position, its group, its renderer, or the mechanism's vector
                if (moving.boundSprite == 1) {
                    rotationCenter[0] = objView.position[0];
                    rotationCenter[1] = objView.position[1];
                    rotationCenter[2] = objView.position[2];
                } else if (moving.boundSprite != 2 || objView.group == null) {
                    if (moving.boundSprite != 3 || objView.renderer == null) {
                        rotationCenter[0] = moving.vector[0];
                        rotationCenter[1] = moving.vector[1];
                        rotationCenter[2] = moving.vector[2];
                    } else {
                        rotationCenter[0] = objView.renderer.position[0];
                        rotationCenter[1] = objView.renderer.position[1];
                        rotationCenter[2] = objView.renderer.position[2];
                    }
                } else {
                    rotationCenter[0] = objView.group.position[0];
                    rotationCenter[1] = objView.group.position[1];
                    rotationCenter[2] = objView.group.position[2];
                }
                // rotateM takes degrees, and the sprite's normal serves as the rotation axis.
                Matrix.setIdentityM(rotationMatrix, 0);
                Matrix.rotateM(rotationMatrix, 0, angle, objView.normal[0], objView.normal[1], objView.normal[2]);
                // The per-frame matrix is built only when there is a collision body to update.
                if (objView.playback != null) {
                    Matrix.setIdentityM(rotationMatrixBack, 0);
                    Matrix.rotateM(rotationMatrixBack, 0, deltaAngle, objView.normal[0], objView.normal[1], objView.normal[2]);
                }
                CollisionBody model = objView.playback;
                if (model != null) {
                    Objects.requireNonNull(model);
                }
                try {
                    for (Face face : objView.faces) {
                        for (Vertex vertex : face.dots) {
                            rotationVector[0] = vertex.position[0];
                            rotationVector[1] = vertex.position[1];
                            rotationVector[2] = vertex.position[2];
                            // Each vertex is moved into pivot-relative space, rotated and moved
                            // back, so rotation happens about the pivot rather than the origin.
                            GeometryUtils.subtractInto(rotationVector, rotationCenter, rotationVector);
                            Matrix.multiplyMV(tmp, 0, rotationMatrix, 0, rotationVector, 0);
                            GeometryUtils.addVectors(tmp, rotationCenter, rotationVector);
                            Vertex.setPosition(vertex, rotationVector);
                            if (objView.playback != null) {
                                if (rotationVector[0] < min[0]) {
                                    min[0] = rotationVector[0];
                                }
                                if (rotationVector[1] < min[1]) {
                                    min[1] = rotationVector[1];
                                }
                                if (rotationVector[2] < min[2]) {
                                    min[2] = rotationVector[2];
                                }
                                if (rotationVector[0] > max[0]) {
                                    max[0] = rotationVector[0];
                                }
                                if (rotationVector[1] > max[1]) {
                                    max[1] = rotationVector[1];
                                }
                                if (rotationVector[2] > max[2]) {
                                    max[2] = rotationVector[2];
                                }
                            }
                            // Normals get the same rotation without any pivot shift, and the first
                            // vertex's normal is written at offset 8 of the light's slot.
                            rotationVector[0] = vertex.normal[0];
                            rotationVector[1] = vertex.normal[1];
                            rotationVector[2] = vertex.normal[2];
                            Matrix.multiplyMV(tmp, 0, rotationMatrix, 0, rotationVector, 0);
                            Vertex.setNormal(vertex, tmp);
                            if (zero) {
                                zero = false;
                                if (objView.light != null) {
                                    FloatBuffer buffer = scene.vertexBuffer.duplicate();
                                    buffer.position((objView.light.index * 16) + 8);
                                    buffer.put(tmp[0]);
                                    buffer.put(tmp[1]);
                                    buffer.put(tmp[2]);
                                }
                            }
                        }
                    }
                } catch (IndexOutOfBoundsException ex) {
                    Log.e("MY_ERROR", "Tick: IndexOutOfBoundsException" + ex.toString());
                }
                // The new box is the extent of the rotated vertices padded by 0.01 on each side,
                // with position at its centre.
                CollisionBody body = objView.playback;
                if (body != null) {
                    body.minX = min[0] - 0.01f;
                    body.minY = min[1] - 0.01f;
                    body.minZ = min[2] - 0.01f;
                    body.maxX = max[0] + 0.01f;
                    body.maxY = max[1] + 0.01f;
                    body.maxZ = max[2] + 0.01f;
                    body.position[0] = (max[0] + min[0]) * 0.5f;
                    body.position[1] = (max[1] + min[1]) * 0.5f;
                    body.position[2] = (max[2] + min[2]) * 0.5f;
                    Iterator<CollisionBody.CollisionGroup> iterator = body.collisionGroups.iterator();
                    while (iterator.hasNext()) {
                        CollisionBody.CollisionGroup partsSensor = iterator.next();
                        ArrayList<CollisionBody.CollisionTriangle> newTris = new ArrayList<>();
                        for (CollisionBody.CollisionTriangle tri : partsSensor.triangles) {
                            CollisionBody.CollisionTriangle newTri = new CollisionBody.CollisionTriangle();
                            newTri.polygon = tri.polygon;
                            newTris.add(newTri);
                            // Triangle origins are rotated about the same pivot and normals about
                            // the origin, and each new triangle then goes through
                            // CollisionBody.setupTriangle.
                            rotationVector[0] = tri.origin.x;
                            rotationVector[1] = tri.origin.y;
                            rotationVector[2] = tri.origin.z;
                            GeometryUtils.subtractInto(rotationVector, rotationCenter, tmp);

                            Matrix.multiplyMV(rotationVector, 0, rotationMatrixBack, 0, tmp, 0);
                            GeometryUtils.addVectors(rotationVector, rotationCenter, rotationVector);
                            newTri.origin.x = rotationVector[0];
                            newTri.origin.y = rotationVector[1];
                            newTri.origin.z = rotationVector[2];
                            rotationVector[0] = tri.faceNormal.x;
                            rotationVector[1] = tri.faceNormal.y;
                            rotationVector[2] = tri.faceNormal.z;
                            Matrix.multiplyMV(tmp, 0, rotationMatrixBack, 0, rotationVector, 0);
                            newTri.faceNormal.x = tmp[0];
                            newTri.faceNormal.y = tmp[1];
                            newTri.faceNormal.z = tmp[2];
                            CollisionBody.setupTriangle(newTri);
                        }
                        CollisionBody currentBody = objView.playback;
                        if (currentBody != null) {
                            partsSensor.triangles = newTris;
                            // Group bounds are recomputed only when the body has more than one
                            // group.
                            if (currentBody.collisionGroups.size() > 1) {
                                partsSensor.bounds = partsSensor.computeBounds(rotationMatrix, rotationCenter);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Indexed by type, for example 7 gives "ActorGenerator"; "------" marks types 3, 6 and 9,
     * which activate ignores.
     */
    public static String[] typeNames = {"Nothing", "Move", "Rotate", "------", "SetUV",
            "Sensor", "------", "ActorGenerator", "ObjectGenerator", "------", "Jump", "Teleport", "Get", "Sprite"};

}
