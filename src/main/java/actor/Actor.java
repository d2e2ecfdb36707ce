/*
 * Models a scripted character in a 3D scene. It holds the character's pose, health, team and
 * behaviour state, and a per-frame update drives it. updateFrame is the main loop: it looks for a
 * target now and then, ticks the organism renderer, advances the active Behavior, and moves a
 * probe body by the actor's motion and gravity. It then resolves that probe against every
 * CollisionBody, copies the result back into position, and finally decides on reach and attack
 * events. setEvent is the one place where behaviour changes: it takes the Behavior from a
 * BehaviorSet slot, stops or starts behaviours, switches the animation and notifies graph nodes in
 * the scene. Static helpers build actors from templates, keep a global registry with descending
 * ids, upload model textures to GL, and load organisms with a library fallback and a built-in
 * fallback.
 */
package actor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import androidx.recyclerview.widget.p_2;

import app.anima.ActorBase;
import app.anima.MotionConfig;
import app.anima.AnimSnapshot;
import app.anima.OrganismRenderer;

import app.behavior.Behavior;
import app.behavior.BehaviorSet;
import app.behavior.IgnoredBehavior;
import app.behavior.Entry;

import app.debug.DebugLog;

import app.files.Player;
import app.files.SoundManager;

import app.geometry.GeometryUtils;
import app.geometry.Vec3;

import app.mechanism.Mechanism;

import app.mesh.RenderState;
import app.mesh.SceneMesh;

import app.gltf.material.MaterialTexture;

import app.nav.GraphNode;

import app.links.PointLink;

import app.path.Bone;
import app.path.Joint;

import app.gltf.data.Node;

import app.scene.CollisionBody;
import app.scene.ContactFlags;
import app.scene.Scene;
import app.scene.SceneObject;
import app.scene.SceneObject2;

import java.io.File;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;

public class Actor extends Player {
    /**
     * Static, so every actor shares one revive deadline. damage writes it and updateFrame compares
     * the clock against it.
     */
    public static long reviveTime;
    /**
     * Sentinel for "no target". updateFrame compares currentTarget to it by identity, and the
     * constructor starts every actor with it.
     */
    public static final Actor NULL_ACTOR = new Actor("Actor-Null");
    public static final Actor OBJ_GENERATOR = new Actor("Actor ObjGenerator");
    public static float defaultFactor = 0.46F;
    /**
     * Static. Every constructor resets it to 0, and updateFrame stamps it with the clock just
     * before the collision pass.
     */
    public static long lastUpdateTime = 0L;
    /**
     * Global registry of actors. register appends to it. unregisterTeam replaces the whole list
     * with a filtered copy, so code holding the old list reference still sees the old contents.
     */
    public static ArrayList<Actor> registered = new ArrayList<>();
    /**
     * setAnimation resets it to 0 when the animation really changes. damage sets it to 80% of the
     * duration when a dead, frozen actor is hit again.
     */
    public int animationFrame;
    /**
     * Read and cleared by updateFrame's collision pass and by updateFalling. A request made while
     * the actor is not landed is dropped at the end of that frame.
     */
    public boolean jumpRequested;
    /**
     * The active behaviour. It stays null until setEvent installs one, and while it is null the
     * update, ready and action calls do nothing.
     */
    public Behavior behavior;
    public Scene scene;
    /**
     * Clock time of the next target search. Each search pushes it 500 to 1499 ms ahead.
     */
    public long nextTargetSearchTime;
    public int spareCounter;
    /** Frame index of the pose last shown; 0 until the first frame. */
    public int lastFrame;
    public int moveStep;
    /** Velocity taken over from the moving body the actor stands on. */
    public float[] platformVelocity = new float[3];
    /**
     * When needsLineOfSight is set, this flag gates reach checks, attack checks, event 4 and event
     * sounds.
     */
    public boolean targetVisible;
    public long stateTime;
    /**
     * End of the current attack window, set from the behaviour's duration when event 3 starts.
     */
    public long attackEndTime;
    /**
     * Remembers floor contact from the previous frame, so the landing sound plays only on the
     * first frame of contact.
     */
    public boolean landed;
    public SceneMesh mesh;
    public CollisionBody body;
    /**
     * The last event left behind. setEvent updates it only when the event really changes.
     */
    public int previousEvent;
    public Mechanism team;
    public long spawnTime;
    public long nextHitTime;
    public int spawnCount;
    public CollisionBody groundBody;
    public FloatBuffer vertexBuffer;
    /**
     * loadOrganism clears it before loading. It takes the library-search path only when the value
     * then equals "FileNotFoundException", ignoring case.
     */
    public String loadError = "";
    public int surfaceId = 0;
    public float angle = 0.0F;
    public float angleSpeed = 0.0F;
    public float radius = 0.5F;
    public float height = 1.08F;
    public boolean crouching = false;
    public float jumpVelocity = 0.23F;
    /**
     * Scratch vector that holds the push out of the last body hit in updateFrame.
     */
    public float[] pushVector = new float[3];
    /**
     * Index-aligned with the loaded model's node list. applyNodeOverrides copies entry i onto node
     * i.
     */
    public ArrayList<AnimSnapshot> nodeOverrides = new ArrayList<>();
    /**
     * Team that the target search looks in. PLAYER means the main hero rather than a registered
     * actor.
     */
    public Mechanism targetTeam = Mechanism.PLAYER;
    public Bone bone = Bone.NONE;
    public Joint currentState;
    /**
     * Both fields start as Joint.EMPTY through the chained assignment. setState then keeps exactly
     * one step of history.
     */
    public Joint previousState = currentState = Joint.EMPTY;
    public int level = 1;
    /**
     * Delay passed to the last setEvent call.
     */
    public long eventDelay = 0L;
    public float[] startPosition = new float[3];
    /**
     * Clock time before which playEventSound stays silent.
     */
    public long nextSoundTime = 0L;
    public String sourceName = "";
    /**
     * Starts as an empty OrganismRenderer and is replaced by loadOrganism. loadTextures and
     * applyNodeOverrides cast it to OrganismRenderer.
     */
    public ActorBase organism = new OrganismRenderer();
    /**
     * May be shared by reference between actors through cloneActor and shareBehaviors. Changing a
     * slot in it then affects every actor that shares it.
     */
    public BehaviorSet animations;
    public boolean passive;
    /**
     * Index into animationStates and the organism's animations. freezeFrame sets it to -1 so that
     * the next setAnimation cannot return early.
     */
    public int animationId;
    public float viewDistance;
    public float walkSpeed;
    public float turnSpeed;
    public float currentSpeed;
    public float[] offset;
    /**
     * While set, the organism is not ticked and the behaviour is not updated in updateFrame.
     */
    public boolean frozen;
    public byte mode;
    public float yaw;
    public float pitch;
    public float roll;
    public float lean;
    public float scale;
    public short textureVariant;
    public float attackRange;
    /**
     * Extra margin added around the actor's own box when isTargetInReach tests overlap with the
     * target's box.
     */
    public float reach;
    /**
     * Minimum dot product between the actor's forward axis and the direction to the target for an
     * attack that needs line of sight.
     */
    public float fovThreshold;
    public boolean playing;
    public int hitCount;
    /**
     * Per-animation settings indexed by animationId. currentAnimationState and loadOrganism grow
     * it on demand.
     */
    public MotionConfig[] animationStates;
    /**
     * Set to fixedFrames when setAnimation locks onto fixedAnimation, and set to 0 on a normal
     * switch.
     */
    public int lockedFrames;
    public final Random random;
    /**
     * Either a live target or NULL_ACTOR. It is never null after construction.
     */
    public Actor currentTarget;
    /**
     * Index into animations.entries and animations.animIds. setEvent assigns it unless the slot
     * holds an IgnoredBehavior.
     */
    public int event;
    public int spawnIndex;
    public long nextAttackCheckTime;
    public long nextReachCheckTime;
    /**
     * Target health seen at the last search. It lets updateFrame fire the target-destroyed event
     * only on the drop to zero or below.
     */
    public float lastTargetHealth;
    /**
     * Time of the last updateFalling step. That method runs at most once every 30 ms.
     */
    public long lastSimpleUpdate;
    public final ContactFlags contact;
    /**
     * Upward speed added to y each frame. Gravity lowers it until it passes -0.7.
     */
    public float verticalVelocity;
    /**
     * Intended movement per frame. Only x and z move the probe; the probe's y comes from
     * verticalVelocity instead.
     */
    public float[] motion;
    /**
     * Reused every frame as the moved copy of body. Collision pushes act on it before the result
     * is copied into position.
     */
    public final CollisionBody probe;
    /**
     * Holds the last two distinct bodies passed to rememberContact, newest first, with their
     * points in recentPoints.
     */
    public CollisionBody[] recentBodies;
    public float[][] recentPoints;
    public long lastThrottleTime;
    public long lastStuckCheckTime;
    public float[] lastMotion;
    /**
     * Milliseconds between isStuck comparisons. Each completed check re-rolls it to between 5000
     * and 9999.
     */
    public int stuckCheckInterval;
    public long lastEffectTime;
    public float[] effectPoint;
    public long lastBlinkTime;
    public int id;
    public String name = "";
    public float health = 100.0F;
    /**
     * cloneActor copies it, but heal caps health at 100 and not at this value.
     */
    public float maxHealth = 100.0F;
    /** Seconds before a dead actor revives; 1 or less never revives. */
    public float respawnDelay;
    public boolean useGravity = true;
    /**
     * When set, the actor needs targetVisible before it can reach, attack or play event sounds.
     */
    public boolean needsLineOfSight;
    /** A positive count makes setAnimation keep fixedAnimation for that many frames. */
    public short fixedFrames;
    /**
     * Animation that setAnimation switches to while fixedFrames is positive, whatever animation
     * was requested.
     */
    public short fixedAnimation;
    public float[] size = new float[]{1.0F, 1.0F, 1.0F};
    /**
     * setSize keeps this at half of size by writing into the same array.
     */
    public float[] halfSize = new float[]{0.5F, 0.5F, 0.5F};
    /** Doubling wait after repeated contacts with the same bodies. */
    public long backoffMs;
    public long nextChangeTime;
    public long nextGroundCheckTime;
    /** Direction along the route: 1 forward, -1 back. */
    public int routeDirection = 1;
    /** Weight of the actor's body when bodies push each other apart. */
    public float weight = 300.0F;
    /** Hidden actors are kept in the scene but not shown; description is the library text it was imported with. */
    public boolean hidden;
    public String description = "";
    /** Saved with the level and edited on the actor page. */
    public byte flags;
    public boolean attacking;
    public short weaponId;
    public float detectRange;
    public float turnAngle;
    public int actorIndex;
    public String tag = "";
    public boolean locked;
    /** Pick id the actor's eye saw last. */
    public int lastPickId;
    /** Event chosen in the behaviour editor. */
    public int lastEvent;
    /** Licence version of a paid model already paid for. */
    public int licensedVersion;
    /** Set on an actor just made from the selected faces. */
    public boolean pending;

    public Actor() {
        // Each actor starts with its own BehaviorSet. cloneActor and shareBehaviors may replace it
        // with a team's set.
        BehaviorSet set = new BehaviorSet();
        BehaviorSet.assignModes(this, set, 1);
        animations = set;
        passive = false;
        animationId = 0;
        viewDistance = 300.0F;
        walkSpeed = 0.05F;
        turnSpeed = 0.125F;
        currentSpeed = 0.05F;
        offset = new float[]{0.0F, 0.0F, 0.0F};
        frozen = false;
        mode = 0;
        yaw = 0.0F;
        pitch = 0.0F;
        roll = 0.0F;
        lean = 0.0F;
        scale = 1.0F;
        textureVariant = 0;
        attackRange = 15.0F;
        reach = 1.0F;
        fovThreshold = 0.0F;
        playing = true;
        lastUpdateTime = 0L;
        hitCount = 0;
        // Seven configs are made up front, so currentAnimationState can return ids 0 to 6 without
        // growing the array.
        MotionConfig[] states = new MotionConfig[7];
        for (int i = 0; i < 7; i++) {
            states[i] = new MotionConfig();
        }
        animationStates = states;
        lockedFrames = 0;
        random = new Random();
        // Starting with the sentinel means the first target search in updateFrame looks for a new
        // target.
        currentTarget = NULL_ACTOR;
        event = 0;
        spawnIndex = -1;
        nextAttackCheckTime = 0L;
        nextReachCheckTime = 0L;
        lastTargetHealth = 1.0F;
        // Set to the creation time, so the first updateFalling call waits at least 30 ms.
        lastSimpleUpdate = System.currentTimeMillis();
        contact = new ContactFlags();
        verticalVelocity = 0.0F;
        motion = new float[]{0.0F, 0.0F, 0.0F};
        probe = new CollisionBody();
        recentBodies = new CollisionBody[2];
        recentPoints = new float[2][];
        lastThrottleTime = 0L;
        lastStuckCheckTime = 0L;
        lastMotion = new float[3];
        stuckCheckInterval = 5000;
        lastEffectTime = 0L;
        effectPoint = new float[3];
        lastBlinkTime = 0L;
    }

    // Create an actor that shares the template's organism and settings
    public static Actor cloneActor(Actor template, float[] position, Mechanism team, Scene scene) {
        // organism, animationStates and mesh are assigned by reference, so changing them on the
        // clone also changes them on the template.
        Actor actor = new Actor();
        actor.scene = scene;
        actor.name = template.name;
        actor.sourceName = template.sourceName;
        actor.organism = template.organism;
        actor.position = position;
        actor.turnSpeed = template.turnSpeed;
        actor.currentSpeed = actor.walkSpeed = template.walkSpeed;
        actor.viewDistance = template.viewDistance;
        actor.health = template.health;
        actor.maxHealth = template.maxHealth;
        actor.attackRange = template.attackRange;
        actor.reach = template.reach;
        actor.respawnDelay = template.respawnDelay;
        actor.animationStates = template.animationStates;
        actor.passive = template.passive;
        actor.useGravity = template.useGravity;
        actor.fixedFrames = template.fixedFrames;
        actor.fixedAnimation = template.fixedAnimation;
        float scale = actor.scale = template.scale;
        // Size is the template organism's size times the template scale. For example, size (1, 2,
        // 1) at scale 0.5 gives (0.5, 1, 0.5).
        actor.size = Vec3.scaled(template.organism.size, scale);
        actor.textureVariant = template.textureVariant;
        actor.mesh = template.mesh;
        // generatorKind picks where behaviours come from. 1 uses the team's own set, and 0 uses
        // the set of the team's actor. Any other value keeps the clone's fresh set and resets the
        // kind to 0.
        byte behaviorMode = team.generatorKind;
        if (behaviorMode == 1) {
            actor.animations = team.animation;
        } else if (behaviorMode == 0) {
            actor.animations = team.actor.animations;
        } else {
            team.generatorKind = 0;
        }
        return actor;
    }

    /**
     * Builds a lighter NPC than cloneActor. Only organism, position, gravity, size and mesh come
     * from the template, and behaviours come from the team's shared set through shareBehaviors.
     */
    public static Actor createSceneNpc(Actor template, float[] position, Mechanism team, Scene scene) {
        Actor actor = new Actor();
        actor.scene = scene;
        actor.sourceName = "NPCActor from Obj Scene";
        actor.organism = template.organism;
        actor.position = position;
        actor.useGravity = template.useGravity;
        // Cloned, so later resizing of this actor leaves the organism's size array untouched.
        actor.size = template.organism.size.clone();
        actor.mesh = template.mesh;
        shareBehaviors(team, actor);
        return actor;
    }

    public static Actor load(Activity activity, String path, Scene scene) {
        // Loads the organism with its full fallback chain, then runs one updateFrame step with 30
        // ms elapsed before returning the actor.
        Actor actor = new Actor();
        actor.loadOrganism(activity, path, scene);
        actor.updateFrame(activity, 30);
        return actor;
    }

    /**
     * Numeric sources name built-in models: "-1" gives "Robot A" and "7" gives "Builtin 7". Any
     * text that does not parse as an int is returned unchanged. loadOrganism uses "-1" as its last
     * fallback.
     */
    public static String formatSourceName(String source) {
        try {
            int number = Integer.parseInt(source);
            if (number == -1) {
                return "Robot A";
            }
            source = "Builtin " + number;
        } catch (NumberFormatException e) {
            // Not a built-in number: the source name is used as it is
        }
        return source;
    }

    /** The static form EpisodeEditor calls: the same as nameOf. */
    public static String getDisplayName(Actor actor) {
        return nameOf(actor);
    }

    /**
     * Unlike the instance getDisplayName, this never stores the formatted source name back into
     * actor.name. An empty or null name falls through to formatSourceName.
     */
    public static String nameOf(Actor actor) {
        if (actor == null) {
            return "Unknow name";
        }
        String current = actor.name;
        if (current != null && current.length() > 0) {
            return actor.name;
        }
        return formatSourceName(actor.sourceName);
    }

    public static ArrayList<Actor> activeActors(Scene scene) {
        // A null scene or a null actor list gives an empty list. Passive actors are left out.
        ArrayList<Actor> list = new ArrayList<>();
        if (scene != null) {
            ArrayList<Actor> actors = scene.textures;
            if (actors != null) {
                for (Actor actor : actors) {
                    if (!actor.passive) {
                        list.add(actor);
                    }
                }
            }
        }
        return list;
    }

    public static void stopSounds(ArrayList<Actor> list) {
        // Pauses and then stops every sound id of every entry of each actor. Actors that share a
        // BehaviorSet get the same ids stopped once per actor.
        for (Actor actor : list) {
            Entry[] entries = actor.animations.entries;
            int length = entries.length;
            for (int i = 0; i < length; i++) {
                for (int soundId : entries[i].partSoundIds) {
                    SoundManager.soundPool.pause(soundId);
                    SoundManager.soundPool.stop(soundId);
                }
            }
        }
    }

    public static synchronized void register(Actor actor) {
        // Ids count down from the top of the int range. The first registered actor makes the size
        // 1 and gets Integer.MAX_VALUE - 2, and the second gets Integer.MAX_VALUE - 3.
        registered.add(actor);
        actor.setId(Integer.MAX_VALUE - (registered.size() + 1));
    }

    public static ArrayList<Actor> actorsOfTeam(Mechanism team) {
        ArrayList<Actor> list = new ArrayList<>();
        // Iterates a copy of the registry taken at call time, so register calls made during the
        // loop do not change what it sees. Teams are compared by identity.
        for (Actor actor : Collections.unmodifiableList(new ArrayList<>(registered))) {
            if (actor.team == team) {
                list.add(actor);
            }
        }
        return list;
    }

    /**
     * Rebuilds the registry without the given team, keeping the order of the remaining actors.
     * Because the list object is replaced, callers must not cache the old registered reference.
     */
    public static synchronized void unregisterTeam(Mechanism team) {
        ArrayList<Actor> list = new ArrayList<>();
        for (Actor actor : new ArrayList<>(registered)) {
            if (actor.team != team) {
                list.add(actor);
            }
        }
        registered = list;
    }

    /**
     * Zeroes out first, so out is the origin when the object has fewer than six faces or face 5
     * has no dots. Otherwise x and z come from the first dot of face 4, and y stays 0.
     */
    public static void getSpawnPoint(SceneObject2 object, float[] out) {
        out[2] = 0.0F;
        out[1] = 0.0F;
        out[0] = 0.0F;
        if (object.faces.size() < 6) {
            return;
        }
        if (object.faces.get(5).dots.size() == 0) {
            return;
        }
        out[0] = object.faces.get(4).dots.get(0).position[0];
        out[2] = object.faces.get(4).dots.get(0).position[2];
    }

    /**
     * Works in two passes. The first counts every model texture of every actor to size the result.
     * The second fills one slot per texture in the same order, with either a GL texture name or -1
     * on failure. GLES calls need a current GL context, so this runs on the GL thread.
     */
    public static int[] loadTextures(Activity activity, ArrayList<Actor> actors, boolean reload) {
        int count = 0;
        for (Actor actor : actors) {
            count += ((OrganismRenderer) actor.organism).model.textures.size();
        }
        int[] textureIds = new int[count];
        Iterator<Actor> iterator = actors.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            for (MaterialTexture texture : ((OrganismRenderer) iterator.next().organism).model.textures) {
                int textureId = -1;
                // Without reload, a texture that already has an id keeps it and nothing is
                // uploaded. With reload, every texture is decoded and uploaded again.
                if (!reload) {
                    int loadedId = texture.textureId;
                    if (loadedId != -1) {
                        textureIds[index] = loadedId;
                        index++;
                        continue;
                    }
                }
                // Captured before the upload, so every path, including the labelled break on
                // failure, moves on by exactly one slot.
                int nextIndex = index + 1;
                byte[] data = texture.data;
                upload: {
                    if (data != null && data.length != 0) {
                        int[] generated = new int[1];
                        GLES20.glGenTextures(1, generated, 0);
                        // A generated name of 0 means GL produced no texture. The upload is
                        // skipped and the slot gets -1.
                        if (generated[0] != 0) {
                            Bitmap bitmap = null;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            try {
                                // Decodes at the stored pixel size, with no density scaling.
                                options.inScaled = false;
                                long deadline = System.currentTimeMillis() + 3000L;
                                Bitmap decoded = null;
                                // Retry decoding for up to three seconds
                                while (decoded == null) {
                                    // The deadline is checked after each attempt, so at least one
                                    // decode happens. A null result is retried until three seconds
                                    // have passed.
                                    decoded = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                                    if (deadline < System.currentTimeMillis()) {
                                        break;
                                    }
                                }
                                bitmap = decoded;
                            } catch (OutOfMemoryError e) {
                                try {
                                    BitmapFactory.Options halfOptions = new BitmapFactory.Options();
                                    halfOptions.inSampleSize = 2;
                                    Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, halfOptions);
                                    GeometryUtils.logError("10. Texture is big. Auto resize / 2");
                                    bitmap = decoded;
                                } catch (Exception retryError) {
                                    GeometryUtils.logError(androidx.activity.result.a_2.a("11. Texture is big. ").append(retryError.toString())
                                            .toString());
                                }
                            } catch (Exception e) {
                                GeometryUtils.logError(androidx.activity.result.a_2.a("13.")
                                        .append(activity.getString(com.solrifen.a3dmappro.R.string.errortextureactorload))
                                        .append("\n- ").append(e.toString()).toString());
                            }
                            // A failed decode deletes the generated name, so no empty texture
                            // object is left behind, and the slot gets -1.
                            if (bitmap == null) {
                                GeometryUtils.logError("5.2 Error bitmap texture.");
                                GLES20.glDeleteTextures(1, generated, 0);
                            } else {
                                GLES20.glBindTexture(3553, generated[0]);
                                GLES20.glTexParameteri(3553, 10241, 9987);
                                GLES20.glTexParameteri(3553, 10240, 9729);
                                try {
                                    GLUtils.texImage2D(3553, 0, bitmap, 0);
                                } catch (IllegalArgumentException e) {
                                    GeometryUtils.logError(androidx.activity.result.a_2.a("Error 9518-2. bitmap=").append(e.getMessage())
                                            .toString());
                                    GLES20.glDeleteTextures(1, generated, 0);
                                    bitmap.recycle();
                                    break upload;
                                }
                                GLES20.glGenerateMipmap(3553);
                                // texImage2D has already copied the pixels into GL, so the bitmap
                                // can be recycled straight after the mipmaps are built.
                                bitmap.recycle();
                                textureId = generated[0];
                            }
                        }
                    } else {
                        GeometryUtils.logError("Error 9515. getTexture_GLBMaterial, data=empty");
                    }
                }
                // Written back to the texture, so a later call without reload reuses this id, or
                // sees -1 and tries again.
                texture.textureId = textureId;
                textureIds[index] = textureId;
                index = nextIndex;
            }
        }
        return textureIds;
    }

    /**
     * Creates the team's set lazily, when it is missing or its first mode slot is empty, filling
     * its modes from this actor. The first NPC of a team creates the set and later ones reuse it,
     * so all of them share one set.
     */
    public static BehaviorSet shareBehaviors(Mechanism team, Actor actor) {
        BehaviorSet shared = team.animation;
        if (shared == null || shared.modes[0] == null) {
            BehaviorSet.assignModes(actor, team.animation = new BehaviorSet(), 1);
        }
        return actor.animations = team.animation;
    }

    /**
     * Draws part 0 of the organism at the actor's position. It does nothing when no organism is
     * loaded.
     */
    public final void draw(float[] projection, float[] view, float[] model, float[] normal) {
        ActorBase renderer = organism;
        if (renderer == null) {
            return;
        }
        renderer.drawPart(0, this, position, model, view, projection, normal);
    }

    /**
     * Reports ready when there is no set or no active behaviour, so callers never wait on an actor
     * that has nothing to finish.
     */
    public boolean isBehaviorReady() {
        if (animations != null) {
            Behavior active = behavior;
            if (active != null) {
                return active.isReady(this);
            }
        }
        return true;
    }

    public void behaviorAction() {
        if (animations != null) {
            Behavior active = behavior;
            if (active != null) {
                active.perform(this);
            }
        }
    }

    public void updateFrame(Activity activity, int elapsed) {
        // The target search runs only for actors with a team, and at most once every 500 to 1499
        // ms. The random part spreads searches across frames.
        if (this.team != null && nextTargetSearchTime <= System.currentTimeMillis()) {
            nextTargetSearchTime = System.currentTimeMillis() + 500L + random.nextInt(1000);
            Actor current = currentTarget;
            Actor found = NULL_ACTOR;
            // A search happens only while there is no target. With a target, this branch only
            // watches the target's health.
            if (current == found) {
                Mechanism wanted = targetTeam;
                Mechanism playerTeam = Mechanism.PLAYER;
                MainHero player;
                // When the wanted team is PLAYER and a main hero exists, a living hero becomes the
                // target and a dead hero leaves the actor without one.
                if (wanted == playerTeam && (player = MainHero.instance) != null) {
                    if (player.health > 0.0F) {
                        found = player;
                    } else {
                        targetTeam = playerTeam;
                    }
                } else {
                    // Otherwise the target is the first registered actor, in registry order, whose
                    // team matches targetTeam and whose health is positive. NULL_ACTOR is used if
                    // none is found.
                    ArrayList<Actor> actors = registered;
                    int size = actors.size();
                    int i = 0;
                    while (true) {
                        if (i >= size) {
                            found = NULL_ACTOR;
                            break;
                        }
                        found = actors.get(i);
                        if (targetTeam == found.team && found.health > 0.0F) {
                            break;
                        }
                        i++;
                    }
                }
                currentTarget = found;
                if (NULL_ACTOR != found) {
                    DebugLog.instance.log(this, "Target be found");
                }
            } else {
                // Fires event 10 once, on the search where health first drops to zero or below.
                // For example, with 5 remembered and -3 now it fires. The next search remembers -3
                // and does not fire again.
                if (current.health <= 0.0F && lastTargetHealth > 0.0F) {
                    DebugLog.instance.log(this, "OnTargetDestroy");
                    setEvent(10, 0L);
                }
                lastTargetHealth = currentTarget.health;
            }
        }
        ActorBase renderer = organism;
        if (renderer != null && !this.frozen) {
            renderer.tick(this, elapsed);
        }
        // Revives a dead actor (event 1) whose respawnDelay is over 1 once the shared reviveTime
        // has passed. It returns to event 0 with 10 health and is unfrozen.
        if (event == 1 && respawnDelay > 1.0F && reviveTime < System.currentTimeMillis()) {
            setEvent(0, 0L);
            health = 10.0F;
            this.frozen = false;
        }
        Mechanism currentTeam = this.team;
        Mechanism nothing = Mechanism.NOTHING;
        if (currentTeam == nothing) {
            this.team = nothing;
        }
        BehaviorSet set = animations;
        // The behaviour updates after the organism tick and the revive step, so a revived actor's
        // new behaviour runs in the same frame.
        if (set != null && !this.frozen) {
            Behavior active = behavior;
            if (active != null) {
                active.update(this, set, elapsed);
            }
        }
        CollisionBody source = body;
        if (source != null) {
            // Gravity lowers the speed by stepSize each frame while the speed is above -0.7. From
            // -0.69, one more step can take it just below -0.7, and then it stops changing.
            if (useGravity) {
                float velocity = verticalVelocity;
                if (velocity > -0.7F) {
                    verticalVelocity = velocity - CollisionBody.stepSize;
                }
            }
            // Move the probe body to where the actor is heading
            CollisionBody probe = this.probe;
            Vec3 probeMotion = probe.probeOffset;
            float[] motion = this.motion;
            float dx = motion[0];
            probeMotion.x = dx;
            float dy = verticalVelocity;
            probeMotion.y = dy;
            float dz = motion[2];
            probeMotion.z = dz;
            // The probe copies the body's shape each frame. Its box is built around
            // source.velocity as the base point. With base (0,0,0), dx 0.1, dy -0.05,
            // halfExtents[0] 0.3 and size[1] 1.08, x spans -0.2 to 0.4 and y spans -0.05 to 1.03.
            probe.collisionGroups = source.collisionGroups;
            probe.halfExtents = source.halfExtents;
            probe.height = source.height;
            probe.radius = source.radius;
            probe.velocity = source.velocity;
            float[] center = probe.position;
            float[] origin = source.velocity;
            center[0] = origin[0] + dx;
            center[1] = origin[1] + dy + source.halfExtents[1];
            center[2] = origin[2] + dz;
            float left = origin[0] + dx;
            float halfWidth = source.halfExtents[0];
            probe.minX = left - halfWidth;
            probe.minY = origin[1] + dy;
            probe.minZ = origin[2] + dz - halfWidth;
            probe.maxX = origin[0] + dx + halfWidth;
            probe.maxY = origin[1] + dy + this.size[1];
            probe.maxZ = origin[2] + dz + halfWidth;
            // All contact flags and the slide vector are cleared, so after the loop they describe
            // only this frame's collisions.
            ContactFlags flags = contact;
            flags.onFloor = false;
            flags.touching = false;
            flags.hitCeiling = false;
            flags.landed = false;
            flags.blockedX = false;
            flags.blockedZ = false;
            flags.sliding = false;
            Vec3 pushed = flags.slideVector;
            pushed.x = 0.0F;
            pushed.y = 0.0F;
            pushed.z = 0.0F;
            Actor.lastUpdateTime = System.currentTimeMillis();
            ArrayList<CollisionBody> bodies = CollisionBody.allBodies;
            Mechanism teamNow = this.team;
            Mechanism nothingTeam = Mechanism.NOTHING;
            if (teamNow == nothingTeam) {
                this.team = nothingTeam;
            }
            // Each body is handled by its objectKind. Kind 333 (except the actor's own body) goes
            // through pushApart. Any other kind must first overlap the probe's box: kind 4 snaps
            // to the floor, and everything else is probed with spheres.
            for (int i = 0; i < bodies.size(); i++) {
                CollisionBody other = bodies.get(i);
                if (other != null) {
                    if (other.objectKind == 333) {
                        // A successful push-apart counts as a collision for the behaviour's
                        // onCollide.
                        if (other != body && CollisionBody.pushApart(contact, this.probe, other) && animations != null) {
                            Behavior active = behavior;
                            if (active != null) {
                                active.onCollide(this, other);
                            }
                        }
                    } else if (CollisionBody.overlapsBodies(this.probe, other)) {
                        if (other.objectKind == 4) {
                            // On a snap with gravity off, the behaviour trigger fires and
                            // transform is rebuilt from a copy of motion. With gravity on, only
                            // the surface's pick id is recorded.
                            if (CollisionBody.snapToFloor(this.probe, other, contact, true)) {
                                if (!useGravity) {
                                    Behavior.onTrigger(this);
                                    GeometryUtils.buildBasisMatrix(this.motion.clone(), transform, true);
                                } else {
                                    SceneObject2 object = other.sceneObject;
                                    if (object != null) {
                                        surfaceId = object.pickId2;
                                    }
                                }
                            }
                        } else {
                            float[] push = pushVector;
                            ContactFlags hitFlags = contact;
                            CollisionBody moved = this.probe;
                            int objectId = other.groupId;
                            int currentObjectId = RenderState.currentObjectId;
                            if (objectId == currentObjectId) {
                                RenderState.currentObjectId = currentObjectId;
                            }
                            // First try the feet, then the center, then the head
                            float[] feet = new float[3];
                            float[] movedCenter = moved.position;
                            feet[0] = movedCenter[0];
                            float minY = moved.minY;
                            float probeRadius = moved.radius;
                            // The feet sphere is centred one radius above the box bottom, so it
                            // touches the bottom. With minY 0 and radius 0.3, its centre is at y
                            // 0.3.
                            feet[1] = minY + probeRadius;
                            feet[2] = movedCenter[2];
                            CollisionBody.CollisionHit hit = CollisionBody.probeBodyRange(feet, probeRadius, other);
                            boolean collided;
                            if (hit != null) {
                                // checkSensor returning true means the body is handled as a
                                // sensor, and no push or contact flags are applied.
                                if (CollisionBody.checkSensor(activity, scene, other, this)) {
                                    collided = false;
                                } else {
                                    hitFlags.touching = true;
                                    hitFlags.onFloor = true;
                                    hitFlags.landed = true;
                                    surfaceId = other.groupId;
                                    // Scales the normal by (0.001 - distance), moving the probe
                                    // out of the surface with a small gap. A distance of 0.05
                                    // gives a factor of -0.049.
                                    Vec3.scaleInto(hit.normal, -hit.distance + 0.001F, push);
                                    float[] currentMotion = this.motion;
                                    // A still actor hitting a surface whose normal has y above
                                    // 0.65 gets only the vertical part of the push, so it is not
                                    // moved sideways.
                                    if (currentMotion[0] == 0.0F && currentMotion[2] == 0.0F && hit.normal.y > 0.65F) {
                                        moved.position[1] += push[1];
                                        moved.minY += push[1];
                                        moved.maxY += push[1];
                                    } else {
                                        CollisionBody.translateBy(moved, push);
                                    }
                                    collided = true;
                                }
                            } else {
                                // The centre sphere is tested only when the feet missed, and the
                                // head sphere only when both missed. At most one push per body is
                                // applied.
                                CollisionBody.CollisionHit centerHit = CollisionBody.probeBodyRange(moved.position.clone(), moved.radius, other);
                                if (centerHit != null) {
                                    if (CollisionBody.checkSensor(activity, scene, other, this)) {
                                        collided = false;
                                    } else {
                                        hitFlags.touching = true;
                                        hitFlags.onFloor = true;
                                        Vec3.scaleInto(centerHit.normal, -centerHit.distance + 0.001F, push);
                                        CollisionBody.translateBy(moved, push);
                                        collided = true;
                                    }
                                } else {
                                    float[] head = new float[3];
                                    float[] headCenter = moved.position;
                                    head[0] = headCenter[0];
                                    float maxY = moved.maxY;
                                    float headRadius = moved.radius;
                                    // The head sphere is centred one radius below the box top,
                                    // mirroring the feet sphere.
                                    head[1] = maxY - headRadius;
                                    head[2] = headCenter[2];
                                    CollisionBody.CollisionHit headHit = CollisionBody.probeBodyRange(head, headRadius, other);
                                    if (headHit == null || CollisionBody.checkSensor(activity, scene, other, this)) {
                                        collided = false;
                                    } else {
                                        hitFlags.touching = true;
                                        hitFlags.onFloor = true;
                                        Vec3.scaleInto(headHit.normal, -headHit.distance + 0.001F, push);
                                        CollisionBody.translateBy(moved, push);
                                        collided = true;
                                    }
                                }
                            }
                            // onCollide is called once for each body that produced a push this
                            // frame.
                            if (collided && animations != null) {
                                Behavior active = behavior;
                                if (active != null) {
                                    active.onCollide(this, other);
                                }
                            }
                        }
                    }
                }
            }
            ContactFlags result = contact;
            if (result.onFloor) {
                // A jump happens only when the feet sphere hit this frame (landed). It sets the
                // jump speed, plays the current animation's sound and clears surfaceId to -1.
                if (jumpRequested) {
                    if (result.landed) {
                        verticalVelocity = jumpVelocity;
                        SoundManager.playPositional(this, currentAnimationState());
                        surfaceId = -1;
                    }
                } else {
                    // Landing faster than the -0.7 limit plays a random sound set. The first frame
                    // of floor contact also plays the animation sound when the fall speed is above
                    // largeStep.
                    if (verticalVelocity < -0.7F) {
                        SoundManager.playRandomSet();
                    }
                    if (!landed) {
                        if (verticalVelocity < -CollisionBody.largeStep) {
                            SoundManager.playPositional(this, currentAnimationState());
                        }
                        landed = true;
                    }
                    // While falling onto a floor, the speed is replaced by the contact's vertical
                    // speed rather than just zeroed.
                    if (verticalVelocity < 0.0F) {
                        verticalVelocity = contact.verticalSpeed;
                    }
                }
            } else {
                landed = false;
            }
            // After hitting a ceiling, the speed becomes one step downward and x and z are not
            // copied from the probe this frame.
            if (contact.hitCeiling) {
                verticalVelocity = -CollisionBody.stepSize;
            } else {
                float[] pos = position;
                float[] probeCenter = this.probe.position;
                pos[0] = probeCenter[0];
                pos[2] = probeCenter[2];
            }
            // y always comes from the probe's bottom. The jump request is cleared even when no
            // jump took place.
            position[1] = this.probe.minY;
            jumpRequested = false;
        }
        if (behavior == null) {
            return;
        }
        Actor currentTarget = this.currentTarget;
        if (currentTarget == NULL_ACTOR) {
            return;
        }
        // Only a negative target health stops the reach and attack logic. A target at exactly 0
        // health is still handled.
        if (currentTarget.health < 0.0F) {
            return;
        }
        // Reach is checked at most every 0 to 499 ms, and never while the actor is in event 1.
        if (event != 1 && nextReachCheckTime < System.currentTimeMillis()) {
            nextReachCheckTime = System.currentTimeMillis() + random.nextInt(500);
            if (isTargetInReach()) {
                int id = behavior.id;
                // Event 4 is started only from behaviour ids 0, 4, 13, 10 or 5. Any other active
                // behaviour is logged and left running.
                if (!(id == 0 || id == 4 || id == 13 || id == 10 || id == 5)) {
                    DebugLog.instance.log(this,
                            androidx.activity.result.a_2.a("8542. setEvent Cancel!!! + ").append(behavior.id).append(".")
                            .append(behavior.getClass().getSimpleName()).toString());
                } else {
                    setEvent(4, 0L);
                }
            } else {
                if (event == 4) {
                    boolean inReach;
                    // Leaving event 4 uses the reach plus a further 0.5, so there is a band where
                    // the actor neither enters nor leaves. With reach 1, own x 0 and both half
                    // sizes 0.5, a target at x 2.3 keeps event 4 (range -2 to 2 against 1.8 to
                    // 2.8), but from another event it would not enter it (range -1.5 to 1.5).
                    if (!this.needsLineOfSight || targetVisible) {
                        float[] pos = position;
                        float[] half = halfSize;
                        float margin = reach + 0.5F;
                        Actor other = currentTarget;
                        if (CollisionBody.overlapRange(pos[0] - half[0] - margin, pos[0] + half[0] + margin,
                                other.position[0] - other.halfSize[0], other.position[0] + other.halfSize[0])) {
                            if (CollisionBody.overlapRange(pos[1] - half[1] - margin, pos[1] + half[1] + margin,
                                    other.position[1] - other.halfSize[1], other.position[1] + other.halfSize[1])) {
                                inReach = CollisionBody.overlapRange(pos[2] - half[2] - margin, pos[2] + half[2] + margin,
                                        other.position[2] - other.halfSize[2], other.position[2] + other.halfSize[2]);
                            } else {
                                inReach = false;
                            }
                        } else {
                            inReach = false;
                        }
                    } else {
                        inReach = false;
                    }
                    if (!inReach) {
                        // setEvent leaves event unchanged only when the slot holds an
                        // IgnoredBehavior. So this tries event 3, then 6, then 0, until one is
                        // accepted.
                        setEvent(3, 0L);
                        if (event != 3) {
                            setEvent(6, 0L);
                            if (event != 6) {
                                setEvent(0, 0L);
                            }
                        }
                    }
                }
                // Attack is checked at most every 0 to 999 ms. Squared distance is compared with
                // the squared range, so no square root is needed. With line of sight, the target
                // must also be visible and lie past fovThreshold along the transform's z axis.
                if (nextAttackCheckTime < System.currentTimeMillis()) {
                    nextAttackCheckTime = System.currentTimeMillis() + random.nextInt(1000);
                    double distanceSquared = Vec3.distanceSquared(currentTarget.position, position);
                    float range = this.attackRange;
                    boolean attack;
                    if (range * range > distanceSquared) {
                        if (this.needsLineOfSight) {
                            if (!targetVisible) {
                                attack = false;
                            } else {
                                // The direction is taken from the target towards the actor, and
                                // the forward axis is the third column of transform.
                                float[] direction = Vec3.normalize(Vec3.subtract(position, currentTarget.position));
                                float[] forward = new float[3];
                                float[] transform = this.transform;
                                forward[0] = transform[8];
                                forward[1] = transform[9];
                                forward[2] = transform[10];
                                attack = Vec3.dotNormalized(forward, direction) > fovThreshold;
                            }
                        } else {
                            attack = true;
                        }
                    } else {
                        attack = false;
                    }
                    if (attack) {
                        int id = behavior.id;
                        // Unlike the reach case, behaviour id 10 cannot start an attack. Only 0,
                        // 4, 13 and 5 can.
                        if (!(id == 0 || id == 4 || id == 13 || id == 5)) {
                            DebugLog.instance.log(this,
                                    androidx.activity.result.a_2.a("8541. setEvent Cancel!!!\n      ").append(behavior.id)
                                    .append(".").append(behavior.getClass().getSimpleName()).toString());
                        } else {
                            setEvent(3, 0L);
                            attackEndTime = System.currentTimeMillis() + behavior.duration;
                        }
                    } else if (event == 3 && attackEndTime < System.currentTimeMillis()) {
                        // Once the attack window is over, the target counts as lost when it is
                        // invisible while line of sight is needed, or when it is beyond range plus
                        // 5. With range 15 the limit is 20, compared as 400 against the squared
                        // distance.
                        boolean lost;
                        if (!this.needsLineOfSight || targetVisible) {
                            double currentDistance = Vec3.distanceSquared(currentTarget.position, position);
                            float limit = this.attackRange + 5.0F;
                            lost = limit * limit < currentDistance;
                        } else {
                            lost = true;
                        }
                        if (lost) {
                            setEvent(6, 0L);
                        }
                    }
                }
            }
        }
    }

    /**
     * Plays one random sound of the current event's entry, at most once per entry.partDuration. An
     * actor that needs line of sight stays silent while its target is hidden.
     */
    public final void playEventSound() {
        Behavior active = behavior;
        if (active == null) {
            return;
        }
        boolean visible;
        if (needsLineOfSight && !targetVisible) {
            DebugLog.instance.log(this, "Fire Error 8354. Target Is Not Visible");
            visible = false;
        } else {
            visible = true;
        }
        if (!visible) {
            return;
        }
        // Entries are indexed by event, so event must be a valid index into animations.entries.
        Entry entry = animations.entries[event];
        if (entry.partSoundIds.length > 0 && nextSoundTime < System.currentTimeMillis()) {
            long interval = entry.partDuration;
            nextSoundTime = System.currentTimeMillis() + interval;
            SoundPool pool = SoundManager.soundPool;
            try {
                int[] ids = entry.partSoundIds;
                if (ids.length != 0) {
                    int pick = SoundManager.random.nextInt(ids.length);
                    int[] soundIds = entry.partSoundIds;
                    if (pick != soundIds.length) {
                        int soundId = soundIds[pick];
                        Player listener = MainHero.instance;
                        if (listener != null) {
                            // Without a main hero, the sound plays at the entry's full volume with
                            // no panning. With one, it is silent beyond attackRange.
                            float distance = Vec3.distance(listener.position, position);
                            float range = this.attackRange;
                            if (!(distance > range)) {
                                // Fade with distance and pan by the side the sound comes from
                                float attenuation = 1.0F - distance / range;
                                float[] side = new float[3];
                                float[] view = MainHero.tempVector;
                                side[0] = view[2];
                                side[1] = 0.0F;
                                side[2] = -view[0];
                                // side is the hero's view vector turned 90 degrees in the x/z
                                // plane. A pan of 0.5 gives left 0.5 and right 1.5, which is
                                // capped to 1.
                                float pan = Vec3.dot(side, Vec3.direction(MainHero.instance.position, position));
                                float leftPan = 1.0F - pan;
                                float rightPan = pan + 1.0F;
                                float leftVolume = leftPan > 1.0F ? 1.0F : leftPan;
                                float rightVolume = !(rightPan > 1.0F) ? rightPan : 1.0F;
                                float volume = entry.value * attenuation;
                                SoundManager.soundPool.play(soundId, volume * leftVolume, volume * rightVolume, 1, 0, entry.scale);
                            }
                        } else {
                            float volume = entry.value;
                            SoundManager.soundPool.play(soundId, volume, volume, 1, 0, entry.scale);
                        }
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Tries the given path first. If that fails with a file-not-found error, it looks for a file
     * with the same name in the actor library. Then it tries built-in "-1", and last it uses an
     * empty OrganismRenderer, so organism is never left null. sourceName becomes the library path
     * when a match is found.
     */
    public final OrganismRenderer loadOrganism(Activity activity, String path, Scene scene) {
        sourceName = path;
        loadError = "";
        OrganismRenderer fromLibrary = null;
        OrganismRenderer loaded;
        try {
            loaded = OrganismRenderer.load(activity, path, this, scene);
        } catch (Exception e) {
            GeometryUtils.logAndShowOnUi(activity, "Error load organism 2.69");
            loaded = null;
        }
        if (loaded == null) {
            if (loadError.equalsIgnoreCase("FileNotFoundException")) {
                boolean replaced;
                search: {
                    try {
                        GeometryUtils.logError("1. Try find in lib.");
                        String fileName = new File(sourceName).getName();
                        // Names shorter than four characters skip the library search.
                        if (fileName.length() < 4) {
                            GeometryUtils.logError("Error find replace in lib. File Name = " + fileName);
                        } else {
                            File[] files = GeometryUtils.listFilesIn(activity, "/actorlib/");
                            if (files != null && files.length != 0) {
                                for (File file : files) {
                                    if (file.getName().equalsIgnoreCase(fileName)) {
                                        sourceName = Uri.parse(file.getAbsolutePath()).toString();
                                        GeometryUtils.logError("Find replace filename by name " + fileName + " in lib.");
                                        replaced = true;
                                        break search;
                                    }
                                }
                            } else {
                                GeometryUtils.logError("Error find replace in lib. No Files in lib.");
                            }
                        }
                    } catch (Exception e) {
                        p_2.b(e, androidx.activity.result.a_2.a("Error find replace in lib."));
                    }
                    // Reached only when the loop found no match or an exception was caught. The
                    // found case leaves through the labelled break with replaced set to true.
                    replaced = false;
                }
                if (replaced) {
                    fromLibrary = OrganismRenderer.load(activity, sourceName, this, scene);
                }
            }
            if (fromLibrary == null) {
                GeometryUtils.logError("2. Error load from lib. Load ROBOT.");
                loaded = OrganismRenderer.load(activity, "-1", this, scene);
            } else {
                loaded = fromLibrary;
            }
            if (loaded == null) {
                loaded = new OrganismRenderer();
                GeometryUtils.logError("3. Fatal Error load organism 44.45!!!");
            }
        }
        organism = loaded;
        // The state array grows to at least the model's animation count, keeping existing entries
        // and filling new slots. It never shrinks. Seven existing entries and ten animations give
        // ten, with the last three new.
        int count = loaded.model.animations.size();
        MotionConfig[] states = this.animationStates;
        int length = states.length;
        int max = Math.max(states.length, count);
        MotionConfig[] grown = new MotionConfig[max];
        for (int i = 0; i < length; i++) {
            grown[i] = this.animationStates[i];
        }
        for (; length < max; length++) {
            grown[length] = new MotionConfig();
        }
        this.animationStates = grown;
        // Overrides are applied to the fresh model's nodes, and setSize takes a copy of the
        // organism's size so that halfSize matches.
        applyNodeOverrides();
        setSize(organism.size.clone());
        // Only the first point link is read. Each of its values above 0.01 replaces the default.
        // The view distance is truncated to a whole number, so 45.7 becomes 45.
        if (loaded.model.pointLinks.size() > 0) {
            PointLink params = loaded.model.pointLinks.get(0);
            float distance = params.viewDistance;
            if (distance > 0.01F) {
                viewDistance = (short) (int) distance;
            }
            float speed = params.stepSize;
            if (speed > 0.01F) {
                walkSpeed = speed;
            }
            float turn = params.turnSpeed;
            if (turn > 0.01F) {
                turnSpeed = turn;
            }
        }
        return loaded;
    }

    /** Distance from which the whole actor is in view, for the preview camera. */
    public final float getRadius() {
        // Uses the full size vector, not half of it. Size (1, 2, 2) gives 3.
        return Vec3.length(size);
    }

    /** Draws the actor in its pick colour. */
    public final void drawPick(float[] position, float[] color, float[] view, float[] projection) {
        ActorBase renderer = organism;
        if (renderer != null) {
            renderer.drawPick(this, position, color, view, projection);
        }
    }

    /** Shows the saved frame fixedFrames of animation fixedAnimation. */
    public final void freezeFrame(Activity activity, int elapsed) {
        // Setting -1 first stops setAnimation from returning early, so the switch happens even
        // when fixedAnimation is already current.
        animationId = -1;
        setAnimation(fixedAnimation);
        organism.tick(this, elapsed);
    }

    public final void setPosition(float[] position) {
        this.position = position;
    }

    public final void setMaxHealth(int value) {
        maxHealth = value;
    }

    /** Starts the actor in its first event. */
    public boolean onStart() {
        return setEvent(0, 0L);
    }

    /** Silences the actor's event sounds. */
    public void onStop() {
        ArrayList<Actor> list = new ArrayList<>();
        list.add(this);
        stopSounds(list);
    }

    public final void heal(float amount) {
        // Clamped to 100 regardless of maxHealth. For example, 95 + 10 gives 100.
        if ((health += amount) > 100.0F) {
            health = 100.0F;
        }
    }

    public final boolean setAnimation(int animation) {
        // Returns false and changes nothing when the animation is already current, so the frame
        // keeps running.
        if (animationId == animation) {
            return false;
        }
        short frames = this.fixedFrames;
        // While fixedFrames is positive, the requested animation is ignored. fixedAnimation is
        // locked for that many frames without resetting the frame or calling onUpdate.
        if (frames > 0) {
            animationId = fixedAnimation;
            lockedFrames = frames;
            return true;
        }
        animationId = animation;
        animationFrame = 0;
        lockedFrames = 0;
        organism.onUpdate(this, 0.0F);
        return true;
    }

    public final void setAnimationStates(MotionConfig[] states) {
        // An empty array is replaced by one of at least seven null slots. That array is never
        // longer than the incoming one, so the incoming array is adopted by reference.
        if (this.animationStates.length == 0) {
            this.animationStates = new MotionConfig[Math.max(7, states.length)];
        }
        if (this.animationStates.length <= states.length) {
            this.animationStates = states;
            return;
        }
        // A longer current array keeps its tail. Current length 10 with 7 incoming replaces slots
        // 0 to 6 and keeps 7 to 9.
        int length = states.length;
        for (int i = 0; i < length; i++) {
            this.animationStates[i] = states[i];
        }
    }

    /**
     * Returns true whenever a set exists, even when the slot is ignored or the behaviour is
     * unchanged. Callers that need to know whether the change happened compare event afterwards,
     * as updateFrame does.
     */
    public final boolean setEvent(int newEvent, long delay) {
        BehaviorSet set = animations;
        int result = 0;
        if (set == null) {
            return false;
        }
        if (newEvent == 3) {
            Mechanism currentTeam = this.team;
            Mechanism nothing = Mechanism.NOTHING;
            if (currentTeam == nothing) {
                this.team = nothing;
            }
        } else if (newEvent == 4) {
            // Event 4 becomes event 6 when line of sight is needed and the target is not visible.
            if (needsLineOfSight && !targetVisible) {
                newEvent = 6;
            }
        } else if (newEvent == 10) {
            Mechanism currentTeam = this.team;
            Mechanism nothing = Mechanism.NOTHING;
            if (currentTeam == nothing) {
                this.team = nothing;
            }
        }
        eventDelay = delay;
        int slot = 8;
        if (newEvent != 8) {
            slot = newEvent;
        }
        try {
            Behavior[] list = set.modes;
            Behavior next = list[slot];
            // An empty slot is filled with the first default behavior, which the checks below
            // then start like any other.
            if (next == null) {
                next = Behavior.ALL[6];
                list[slot] = next;
            }
            // result is -1 for an IgnoredBehavior and 1 when a behaviour was started. It stays 0
            // when a non-zero slot holds the same behaviour id as the active one, which keeps
            // running without a restart.
            if (next.getClass() == IgnoredBehavior.class) {
                result = -1;
            } else if (slot == 0) {
                behavior = next;
                next.start(this, set);
                result = 1;
            } else {
                Behavior active = behavior;
                if (active.id != next.id) {
                    active.stop(this);
                    behavior = next;
                    next.start(this, set);
                    result = 1;
                }
            }
        } catch (Exception e) {
            // Any failure in the lookup or the start is only logged, and result keeps the value it
            // had reached.
            Log.e("MY_ERROR", "setMode: ", e.fillInStackTrace());
        }
        if (result > 0) {
            int current = event;
            // previousEvent records the event being left, and only when the event really changes.
            if (current != newEvent && previousEvent != current) {
                previousEvent = current;
            }
            ActorBase renderer = organism;
            if (renderer != null) {
                renderer.onStart(this);
            }
        }
        // The animation follows animIds[newEvent] even when the behaviour did not restart. Only an
        // ignored slot keeps the old animation.
        if (result != -1) {
            setAnimation(animations.animIds[newEvent]);
        }
        if (event != newEvent) {
            Scene currentScene = scene;
            if (currentScene != null) {
                for (GraphNode node : currentScene.selectedC) {
                    // Only nodes of this actor's team whose graph status is not 2 and whose mode
                    // is 0 are considered. Because mode is 0 here, the next test reduces to
                    // !canStart().
                    if (node.fillMode != this.team || node.graph.status == 2 || node.mode != 0) {
                        continue;
                    }
                    Log.i("MY", "Event=" + newEvent);
                    if (!node.canStart() && node.mode != 2 || node.mode == 4) {
                        // A waiting node is selected, with state 1, only when its depth equals the
                        // new event.
                        if (newEvent != node.depth) {
                            Log.i("MY", "neweventid != node.npcEventid");
                            continue;
                        }
                        node.state = 1;
                        node.select(node.graph.host, currentScene);
                        continue;
                    }
                    Log.i("MY", "stateid = NODE_STATE_FINISH");
                }
            }
        }
        // event is assigned after the node pass, so the event != newEvent test above compared
        // against the old event.
        if (result != -1) {
            event = newEvent;
            DebugLog.instance.log(this, "setEvent");
        } else {
            DebugLog.instance.log(this, androidx.activity.result.a_2.a("ignoreEvent -1: ").append(event).append(".").toString());
        }
        return true;
    }

    public final Joint setState(Joint state) {
        // Keeps one step of history, so previousState is whatever was current before this call.
        previousState = currentState;
        currentState = state;
        return state;
    }

    /**
     * Tests box overlap on each axis, with the actor's box grown by reach. With reach 1, own x 0,
     * both half sizes 0.5 and the target at x 2, the ranges -1.5 to 1.5 and 1.5 to 2.5 are checked
     * for overlap by overlapRange.
     */
    public final boolean isTargetInReach() {
        if (needsLineOfSight && !targetVisible) {
            return false;
        }
        float[] pos = position;
        float[] half = halfSize;
        float margin = this.reach;
        Actor other = currentTarget;
        if (!CollisionBody.overlapRange(pos[0] - half[0] - margin, pos[0] + half[0] + margin,
                other.position[0] - other.halfSize[0], other.position[0] + other.halfSize[0])) {
            return false;
        }
        if (!CollisionBody.overlapRange(pos[1] - half[1] - margin, pos[1] + half[1] + margin,
                other.position[1] - other.halfSize[1], other.position[1] + other.halfSize[1])) {
            return false;
        }
        return CollisionBody.overlapRange(pos[2] - half[2] - margin, pos[2] + half[2] + margin,
                other.position[2] - other.halfSize[2], other.position[2] + other.halfSize[2]);
    }

    // Simple update without collisions: animate, jump and fall down to the ground level
    public final void updateFalling() {
        // Runs at most once every 30 ms, and ticks the organism by exactly 30 each time.
        if (System.currentTimeMillis() - lastSimpleUpdate < 30L) {
            return;
        }
        lastSimpleUpdate = System.currentTimeMillis();
        organism.tick(this, 30);
        if (jumpRequested) {
            verticalVelocity = jumpVelocity;
            jumpRequested = false;
        }
        float[] pos = position;
        float y = pos[1];
        float velocity = verticalVelocity;
        // Speed is added before gravity lowers it. When y reaches 0 or below, only the speed is
        // zeroed: y 0.02 with speed -0.05 ends at y -0.03 with speed 0.
        pos[1] = y + velocity;
        verticalVelocity = velocity - CollisionBody.stepSize;
        if (pos[1] <= 0.0F) {
            verticalVelocity = 0.0F;
        }
    }

    public final void applyNodeOverrides() {
        try {
            OrganismRenderer loaded = (OrganismRenderer) organism;
            // Stops at the shorter of the override and node lists. Any failure, such as an
            // organism of another type, is logged and the remaining nodes are skipped.
            for (int i = 0; i < nodeOverrides.size() && i < loaded.model.nodes.size(); i++) {
                AnimSnapshot override = nodeOverrides.get(i);
                Node node = loaded.model.nodes.get(i);
                node.visible = override.visible;
                float[] nodeOffset = node.offset;
                float[] overrideOffset = override.offset;
                nodeOffset[0] = overrideOffset[0];
                nodeOffset[1] = overrideOffset[1];
                nodeOffset[2] = overrideOffset[2];
            }
        } catch (Exception e) {
            e.printStackTrace();
            GeometryUtils.logError(e.toString());
        }
    }

    public final int findBoneIndex(String animationName) {
        ActorBase renderer = organism;
        if (renderer == null) {
            return -1;
        }
        // Returns -1 when no organism is loaded. Otherwise the organism resolves the name.
        return renderer.resolveAnimIndex(animationName);
    }

    public final MotionConfig currentAnimationState() {
        MotionConfig[] states = this.animationStates;
        int length = states.length;
        int id = animationId;
        if (length > id) {
            return states[id];
        }
        // Grows the array when animationId is past its end, filling every null slot with a new
        // config. With id 9 and length 7, the array is copied to length 10 and slots 7 to 9 are
        // new.
        if (states.length == 0) {
            this.animationStates = new MotionConfig[Math.max(7, id)];
        }
        int currentLength = this.animationStates.length;
        int current = animationId;
        if (currentLength <= current) {
            MotionConfig[] grown = Arrays.copyOf(this.animationStates, Math.max(7, current + 1));
            for (int i = 0; i < grown.length; i++) {
                if (grown[i] == null) {
                    grown[i] = new MotionConfig();
                }
            }
            this.animationStates = grown;
        }
        return this.animationStates[animationId];
    }

    public final AnimSnapshot getNodeOverride(int index) {
        // A negative index gives a fresh snapshot that is not stored, so changes to it are lost.
        if (index < 0) {
            return new AnimSnapshot();
        }
        if (index >= nodeOverrides.size()) {
            // Pads the list up to and including index. With size 2 and index 4, three snapshots
            // are added and the size becomes 5.
            int missing = index - nodeOverrides.size();
            for (int i = 0; i <= missing; i++) {
                nodeOverrides.add(new AnimSnapshot());
            }
        }
        return nodeOverrides.get(index);
    }

    public final String getDisplayName() {
        String current = name;
        if (current != null && current.length() > 0) {
            return name;
        }
        // Stores the formatted source name in name, so later calls, and nameOf, return it
        // directly.
        return name = formatSourceName(sourceName);
    }

    public final void damage(float amount) {
        // Damage that leaves health positive starts event 5. Otherwise the actor dies into event
        // 1.
        if ((health -= amount) > 0.0F) {
            setEvent(5, 0L);
        } else {
            if (respawnDelay > 1.0F) {
                // The delay is truncated to whole seconds: 3.7 gives 3000 ms. It is written to the
                // shared reviveTime.
                reviveTime = System.currentTimeMillis() + (int) respawnDelay * 1000;
            }
            int current = event;
            // Hitting an actor that is already dead and frozen restarts event 1, stops playback at
            // 80% of the duration and unfreezes it. Hitting a dead actor that is not frozen
            // changes nothing.
            if (current == 1 && frozen) {
                setEvent(1, 0L);
                playing = false;
                animationFrame = (int) (organism.getDuration(this) * 0.8F);
                frozen = false;
            } else if (current != 1) {
                // A first death also turns gravity on, so the body falls.
                setEvent(1, 0L);
                useGravity = true;
            }
        }
    }

    public final boolean isThrottled(long now) {
        // Returns false at most once per 500 ms window and restarts the window. Calls at 1000,
        // 1200 and 1600 give false, true and false.
        if (now - lastThrottleTime > 500L) {
            lastThrottleTime = now;
            return false;
        }
        return true;
    }

    // True when the motion has not changed since the last check
    public final boolean isStuck(long now) {
        // Compares motion only after the interval has passed, using exact float equality with the
        // saved snapshot. Both outcomes re-roll the interval to between 5000 and 9999 ms.
        if (now - lastStuckCheckTime > stuckCheckInterval) {
            float[] previous = lastMotion;
            float previousX = previous[0];
            float[] current = motion;
            if (previousX == current[0] && previous[1] == current[1] && previous[2] == current[2]) {
                lastStuckCheckTime = now;
                stuckCheckInterval = random.nextInt(5000) + 5000;
                return true;
            }
            previous[0] = current[0];
            previous[1] = current[1];
            previous[2] = current[2];
            lastStuckCheckTime = now;
            stuckCheckInterval = random.nextInt(5000) + 5000;
        }
        return false;
    }

    public final boolean rememberContact(CollisionBody contactBody, float[] point) {
        // True when the body is one of the last two remembered. Otherwise the pair shifts and the
        // body becomes newest. The sequence A, B, A gives false, false, true.
        CollisionBody[] bodies = recentBodies;
        if (bodies[0] == contactBody) {
            return true;
        }
        if (bodies[1] == contactBody) {
            return true;
        }
        bodies[1] = bodies[0];
        float[][] points = recentPoints;
        points[1] = points[0];
        bodies[0] = contactBody;
        points[0] = point;
        if (bodies[1] != null && bodies[0] != null) {
            SceneObject2 previousObject = bodies[1].sceneObject;
            SceneObject2 currentObject = bodies[0].sceneObject;
        }
        return false;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public Actor(String name) {
        this();
        this.name = name;
    }

    public void onSwipe(float amount, boolean critical, float force) {
        // Only the amount is used. The critical and force arguments do not change the damage.
        damage(amount);
    }

    public final void setSize(float[] size) {
        this.size = size;
        // Writes into the existing halfSize array rather than replacing it, so references to it
        // stay current.
        Vec3.scaleInto(size, 0.5F, halfSize);
    }

    public final float getEyeHeight() {
        // Grows with the square root of the height and has a floor of 0.1. Size y 1.44 at scale 1
        // gives 1.2 + 0.4 = 1.6.
        return Math.max((float) Math.sqrt(size[1]) * scale + 0.4F, 0.1F);
    }

    /** The frame count of the current animation (animationId), as the organism's getDuration gives it. */
    public final int getFrameCount() {
        return organism.getDuration(this);
    }

    @Override
    public String toString() {
        // Uses the instance getDisplayName, which may store the formatted source name in name as a
        // side effect.
        return getDisplayName() + ": " + super.toString();
    }
}
