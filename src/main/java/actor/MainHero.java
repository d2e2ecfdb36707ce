/*
 * Drives the player character: it loads the model and animations, turns stick input into a
 * velocity, and on each frame builds a temporary collision box from position, input and gravity,
 * resolves that box against every registered collision body, and writes the resolved feet position
 * back. updateFrame calls moveAndCollide, which also starts, updates or stops the spatial sounds
 * of nearby bodies and switches between walking (stateMode 0) and stair climbing (stateMode 1).
 * setInput must run again whenever stateMode changes, because only setInput rebuilds inputVelocity
 * for the current mode. Standing up is a handoff between threads: setCrouching(false) raises a
 * flag, the next updateFrame probes at standing height, and it posts the result in a volatile
 * field that the waiting caller polls.
 */
package actor;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;

import androidx.recyclerview.widget.p_2;

import app.anima.ActorBase;
import app.anima.OrganismRenderer;
import app.behavior.BehaviorSet;
import app.files.ControlButton;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.geometry.Vec3;
import app.links.PointLink;
import app.mechanism.Mechanism;
import app.mesh.MeshGeometry;
import app.mesh.RenderState;
import app.mesh.Sprite;
import app.scene.CollisionBody;
import app.scene.ContactFlags;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.scene.SceneFiles;
import app.scene.SoundPlayer;
import app.gltf.mesh.Bone;

import java.io.File;
import java.util.ArrayList;

public final class MainHero extends Actor {
   public static MainHero instance;
   /**
    * Hit delay set by the animation choice in moveAndCollide: 0.15 while crouching, 0.25
    * otherwise.
    */
   public static float hitDelay = 0.25F;
   /**
    * Multiplier for the view sway rate in updateFrame; setSpeedMode sets 80 for running, 150 for
    * walking and 800 for modes 2 and 3.
    */
   public static float moveSpeedCap = 150.0F;
   /**
    * Length of inputVelocity after the last setInput; it feeds the sway angles and the walk
    * distance moveX.
    */
   public static float speedMagnitude;
   public static float weaponSwapOffset;
   /**
    * Sway offsets written by updateFrame; while moving each lies within ±0.02, and when idle only
    * swayX changes, between 0.015 and 0.045.
    */
   public static float swayX;
   public static float swayY;
   /**
    * Facing direction in the ground plane that setInput turns the input into; its second component
    * maps to world z.
    */
   public static float[] inputDirection = new float[2];
   public static float[] tempVector = new float[3];
   public int goAnim;
   public int goSquatAnim;
   public int verticalStairsAnim;
   public boolean squatHeld;
   /**
    * Result handoff for the stand-up probe: setCrouching(false) sets waitingForCollision and polls
    * pendingCollision, which updateFrame fills on its next run; both are volatile so the polling
    * loop sees writes made by the thread running updateFrame.
    */
   public volatile ContactFlags pendingCollision;
   public volatile boolean waitingForCollision;
   public float inputX;
   public float inputY;
   public float heightOffset = 0.0F;
   public float jumpSpeed = 0.1F;
   public float bodyRadius = 0.23F;
   public boolean forceStand = false;
   public float jumpStartSpeed = 0.27F;
   /**
    * 1 when the last move touched floor, stairs or a stairs edge, else 0; airFrames counts
    * consecutive airborne moves and resets to 0 on contact.
    */
   public int groundState = 0;
   public int airFrames = 0;
   public float walkSpeed = 10.0F;
   public float runSpeed = 17.5F;
   /**
    * Current speed limit applied in setInput; setSpeedMode switches it between walkSpeed, runSpeed
    * and 0.3 × walkSpeed.
    */
   public float maxSpeed = 10.0F;
   public Scene scene = new Scene("DEFAULT_SCENE");
   public float yawAngle = 0.0F;
   public float pitchAngle = 0.0F;
   public float idleTime = 0.0F;
   public int bodyWeight = 80;
   public float speedScale = 1.0F;
   public float[] offset = new float[3];
   /**
    * 0 for walking, 1 for climbing stairs; setInput and the gravity step in moveAndCollide both
    * branch on it.
    */
   public int stateMode = 0;
   /**
    * Per-frame move built by setInput: horizontal x and z when walking, only y when climbing.
    */
   public float[] inputVelocity = new float[3];
   /**
    * Vertical speed that gravity lowers and jumps set; it also shifts the bottom of the collision
    * box each step.
    */
   public float verticalSpeed2 = 0.0F;
   public boolean crouching = false;
   public boolean crouchRequested = false;
   public float sideInputWeight;
   public float acceleration;
   public float sideAcceleration;
   public float inputSpeed;
   /**
    * Counts moveAndCollide calls, probes included; animations are chosen only on even counts.
    */
   public double frameCounter;
   public Bone handsBone;
   /** The climbable or platform body the hero touches, and its group. */
   public CollisionBody targetBody;
   public int targetGroup;
   /** Body height standing and crouched; height holds the current one. */
   public float standingHeight = 1.08F;
   public float crouchHeight = 0.54F;
   /** Distance climbed and walked; times the scale, the fraction is the animation phase. */
   public float climbProgress;
   public float climbAnimScale = 1.0F;
   public float moveX;
   public float moveAnimScale = 1.0F;
   public float[] center = new float[3];

   /**
    * Tuning for setInput: side input counts at half weight, walking scales speed by 0.008 and
    * climbing by 0.004. A placeholder hands bone lets moveAndCollide toggle its hidden flag before
    * load finds the model's own hands bone.
    */
   public MainHero() {
      System.currentTimeMillis();
      this.sideInputWeight = 0.5F;
      this.acceleration = 0.008F;
      this.sideAcceleration = 0.004F;
      this.inputSpeed = 0.0F;
      this.frameCounter = 0.0D;
      this.handsBone = new Bone();
   }

   /**
    * Never returns null: the model load falls back from the first asset id to the second and then
    * to an empty OrganismRenderer, and any exception is logged while the partly set up hero is
    * still returned. It does not assign the static instance, which moveAndCollide and updateCamera
    * read.
    */
   public static MainHero load(Activity activity) {
      MainHero hero = new MainHero();

      try {
         hero.name = "MainHero";
         OrganismRenderer organism = OrganismRenderer.load(activity, "-3", hero, Scene.instance);
         if (organism == null) {
            StringBuilder message = new StringBuilder();
            message.append("Error load MainHero!!!\nLoad ROBOT.");
            GeometryUtils.logError(message.toString());
            organism = OrganismRenderer.load(activity, "-1", hero, Scene.instance);
            if (organism == null) {
               StringBuilder fallbackMessage = new StringBuilder();
               fallbackMessage.append("Error load MainHero!!!\nLoad ROBOT.");
               GeometryUtils.logError(fallbackMessage.toString());
               organism = new OrganismRenderer();
            }
         }

         hero.organism = organism;
         ArrayList<Bone> links = organism.model.meshes;

         // Makes any bone named stairs visible and keeps the last bone named hands, so that bone's
         // visibility can follow the climbing and squat state.
         for (int i = 0; i < links.size(); ++i) {
            Bone bone = links.get(i);
            if (bone.name.equals("stairs")) {
               bone.hidden = false;
            }

            if (bone.name.equals("hands")) {
               hero.handsBone = bone;
            }
         }

         hero.setMaxHealth(Integer.MAX_VALUE);

         try {
            bindAnimations(hero, hero.organism);
            hero.organism.onStart(hero);
            // The model's extent (size) is cloned so later edits do not change the organism's array.
            hero.center = hero.organism.size.clone();
            // Values above 1e-4 from the first point link override the defaults. bodyWeight is
            // truncated by the short cast, so 72.9 becomes 72. A new walkSpeed does not reach
            // maxSpeed until setSpeedMode runs.
            if (organism.model.pointLinks.size() > 0) {
               PointLink pointLink = organism.model.pointLinks.get(0);
               if (pointLink.collisionSize > 1.0E-4F) {
                  hero.bodyWeight = (short) pointLink.collisionSize;
               }

               if (pointLink.stepSize > 1.0E-4F) {
                  hero.walkSpeed = pointLink.stepSize;
               }

               if (pointLink.attackRange > 1.0E-4F) {
                  hero.attackRange = pointLink.attackRange;
               }
            }

            hero.animations = new BehaviorSet();
            // Runs one updateFrame, so the hero is moved and collided once before it is returned;
            // that call returns at once while the active sprite is active.
            hero.updateFrame(activity, 30);
         } catch (Exception e) {
            p_2.b(e, androidx.activity.result.a_2.a("MHero2"));
         }
      } catch (Exception e) {
         p_2.b(e, androidx.activity.result.a_2.a("MHero1"));
      }

      return hero;
   }

   /**
    * Resolves every named animation on the renderer but stores only go, go_squat and
    * verticalStairs, the three that moveAndCollide switches between; it resolves nothing when the
    * hero has no organism.
    */
   public static void bindAnimations(MainHero mh, ActorBase renderer) {
      if (mh.organism == null) {
         return;
      }

      renderer.resolveAnimIndex("none");
      mh.goAnim = renderer.resolveAnimIndex("go");
      mh.goSquatAnim = renderer.resolveAnimIndex("go_squat");
      renderer.resolveAnimIndex("run");
      renderer.resolveAnimIndex("rotate");
      renderer.resolveAnimIndex("think");
      renderer.resolveAnimIndex("damage");
      renderer.resolveAnimIndex("attack");
      renderer.resolveAnimIndex("attackShot");
      renderer.resolveAnimIndex("die");
      mh.verticalStairsAnim = renderer.resolveAnimIndex("verticalStairs");
   }

   @Override
   public final void onSwipe(float amount, boolean hitFlag, float hitValue) {
      // tiny hits are ignored
      if (amount < 0.9F && amount > -0.9F) {
         return;
      }

      // A negative amount reaches heal as a positive value, so -20 passes 20.
      if (amount < 0.0F) {
         this.heal(-amount);
         this.updateScale();
         return;
      }

      // A hit below current health passes -amount to heal, so with health 100 an amount of 30
      // passes -30; damage feedback then runs on a new thread when a render root exists. A hit of
      // at least current health is applied only while an active sprite exists and is inactive, and
      // then HeroRunnable starts with 0.
      if (this.health > amount) {
         this.heal(-amount);
         this.updateScale();
         if (RenderState.renderRoot == null) {
            return;
         }

         (new Thread(new DamageRunnable(this, hitFlag, hitValue))).start();
      } else {
         Sprite sprite = RenderState.activeSprite;
         if (sprite != null && !sprite.active) {
            this.heal(-amount);
            this.updateScale();
            if (RenderState.renderRoot != null && RenderState.activeSprite != null) {
               (new Thread(new HeroRunnable(this, 0))).start();
            }
         }
      }
   }

   /**
    * Both lifecycle hooks play the step sound for the current surface before the base class runs,
    * unless the airborne or autoFire checks in updateAudio return early.
    */
   @Override
   public final boolean onStart() {
      this.updateAudio();
      boolean started = super.onStart();
      return started;
   }

   @Override
   public final void onStop() {
      this.updateAudio();
      super.onStop();
   }

   /**
    * Skipped entirely while the active sprite is active. Otherwise it moves and collides once,
    * advances the animation phase when there is forward input, and advances the view sway angles.
    */
   @Override
   public final void updateFrame(Activity activity, int frames) {
      Sprite sprite = RenderState.activeSprite;
      if (sprite != null && sprite.active) {
         return;
      }

      float swayStep = this.inputSpeed * 0.099F;
      // A pending stand-up check replaces this frame's movement with a probe at standingHeight. The
      // probe returns before position, animation or ground state are touched.
      if (this.waitingForCollision) {
         // a stand-up request waits for this probe result
         this.waitingForCollision = false;
         this.pendingCollision = this.moveAndCollide(activity, this.standingHeight, false, true);
         return;
      }

      this.moveAndCollide(activity, this.height, this.crouching, false);
      // The phase is the fractional part of the scaled distance, so 2.75 gives 0.75; the int cast
      // truncates toward zero, so -2.25 gives -0.25.
      if (this.inputY != 0.0F) {
         if (this.animationId == this.verticalStairsAnim) {
            float progress = this.climbProgress * this.climbAnimScale;
            this.organism.onUpdate(this, progress - (int) progress);
         } else {
            float progress = this.moveX * this.moveAnimScale;
            this.organism.onUpdate(this, progress - (int) progress);
         }
      }

      // Angles advance by speedMagnitude × inputSpeed × 0.099 × moveSpeedCap, with pitch at half
      // that rate, and each wraps by a single subtraction of 360 once it passes 360.
      if (this.inputSpeed != 0.0F) {
         float angleStep = speedMagnitude * swayStep * moveSpeedCap;
         float yaw = this.yawAngle + angleStep;
         if (yaw > 360.0F) {
            this.yawAngle = yaw - 360.0F;
         } else {
            this.yawAngle = yaw;
         }

         float pitch = angleStep * 0.5F + this.pitchAngle;
         if (pitch > 360.0F) {
            this.pitchAngle = pitch - 360.0F;
         } else {
            this.pitchAngle = pitch;
         }

         swayX = (float) Math.cos(this.yawAngle * 0.035F) * 0.02F;
         swayY = (float) Math.cos(this.pitchAngle * 0.035F) * 0.02F;
      } else {
         // Idle sway: idleTime advances 0.1 per frame and swayX oscillates between 0.015 and
         // 0.045, while swayY keeps its last value.
         swayX = (float) Math.cos(this.idleTime += 0.1F) * 0.02F * 0.75F + 0.03F;
      }

      System.currentTimeMillis();
   }

   public final void setHeight(float height) {
      this.height = height;
   }

   /**
    * Requesting a crouch forces crouch speed without changing height. Releasing clears the flag
    * and calls setCrouching with the current state: if crouched it reapplies the crouch, otherwise
    * it runs the stand-up wait.
    */
   public final void setCrouchRequest(boolean requested) {
      if (requested) {
         this.setSpeedMode(2);
         this.crouchRequested = true;
      } else {
         this.crouchRequested = false;
         this.setCrouching(this.crouching);
      }

   }

   /**
    * Crouching takes crouch speed and crouch height; only on the change from standing is position
    * y raised by twice bodyRadius, which is 0.46 with the default 0.23.
    */
   public final void setCrouching(boolean crouch) {
      if (crouch) {
         this.setSpeedMode(2);
         this.setHeight(this.crouchHeight);
         if (!this.crouching) {
            float[] position = this.position;
            position[1] = position[1] + this.bodyRadius * 2.0F;
         }

         this.crouching = true;
      } else {
         // Standing up blocks the caller until updateFrame, on another thread, has probed the
         // standing box; if this is called on the thread that runs updateFrame, the probe cannot
         // run and the wait always times out.
         this.pendingCollision = null;
         this.waitingForCollision = true;
         long startTime = System.currentTimeMillis();

         // wait up to 150 ms for the standing probe from updateFrame
         ContactFlags collision;
         do {
            // After 150 ms with no result it returns and the hero stays crouched.
            if (startTime + 150L < System.currentTimeMillis()) {
               return;
            }

            collision = this.pendingCollision;
         } while (collision == null);

         // Head or body contact at standing height keeps the crouch and plays a sound.
         if (collision.headHit || collision.bodyHit) {
            this.pendingCollision = null;
            SoundManager.playRandomSet();
            return;
         }

         this.pendingCollision = null;
         // crouching is cleared before setSpeedMode(0), because its tryStand would otherwise call
         // setCrouching(false) again.
         this.setHeight(this.standingHeight);
         this.crouching = false;
         this.setSpeedMode(0);
      }

   }

   /**
    * Builds a fresh collision box for this step, tests it against every body in
    * CollisionBody.allBodies, and returns the contact flags. With probeOnly it returns right after
    * the tests, but frameCounter and the gravity update to verticalSpeed2 have already been
    * applied by then.
    */
   public final ContactFlags moveAndCollide(Activity activity, float height, boolean crouched, boolean probeOnly) {
      this.frameCounter += 1.0D;
      ContactFlags cf = new ContactFlags();
      float[] moveVel = this.inputVelocity.clone();
      boolean skipUpdate = probeOnly;
      // Under autoFire, gravity is zeroed and the instance's heightOffset is added to the vertical
      // move.
      if (ControlButton.autoFire) {
         this.verticalSpeed2 = 0.0F;
         moveVel[1] = moveVel[1] + MainHero.instance.heightOffset;
      } else {
         // Gravity goes into a copy of inputVelocity, so the input velocity kept by setInput is not
         // changed.
         Vec3.addAssign(moveVel, this.platformVelocity);
         // Climbing takes its vertical speed straight from input plus platform velocity. Otherwise
         // gravity subtracts stepSize - offset[1] on each call while the speed is above -0.7. With
         // a difference of 0.02, 0 goes to -0.02, then -0.04, and so on; the last subtraction may
         // take it slightly below -0.7.
         if (this.stateMode == 1) {
            this.verticalSpeed2 = moveVel[1];
         } else {
            float prevSpeed = this.verticalSpeed2;
            if (prevSpeed > -0.7F) {
               this.verticalSpeed2 = prevSpeed - (CollisionBody.stepSize - this.offset[1]);
            }
         }
      }

      // The box spans from minY = position.y + move.y + fall speed up to minY + height, centred at
      // minY + height/2, and x and z include offset. For example, position y 0, height 1.08, no
      // vertical move and fall speed -0.1 give minY -0.1, centre 0.44 and maxY 0.98. Half the
      // height is written into the hero's own halfSize array, and the horizontal half size is
      // bodyRadius, plus 0.05 when crouched.
      CollisionBody newBody = new CollisionBody();
      newBody.actor = this;
      newBody.weight = this.bodyWeight;
      float[] bodyPos = newBody.position;
      float fallSpeed = this.verticalSpeed2;
      bodyPos[1] = fallSpeed;
      newBody.minY = fallSpeed;
      float[] extents = this.halfSize;
      float halfHeight = height / 2.0F;
      extents[1] = halfHeight;
      newBody.halfExtents = extents;
      float radius = this.bodyRadius + (crouched ? 0.05F : 0.0F);
      newBody.height = radius;
      float[] position = this.position;
      // velocity is set to the hero's own position array, the same reference, and the kind 333
      // test below compares against it.
      newBody.velocity = position;
      float[] offset = this.offset;
      bodyPos[0] = moveVel[0] + offset[0] + position[0];
      bodyPos[1] = moveVel[1] + halfHeight + position[1] + bodyPos[1];
      bodyPos[2] = moveVel[2] + offset[2] + position[2];
      newBody.minX = bodyPos[0] - radius;
      float bottom = newBody.minY = position[1] + moveVel[1] + fallSpeed;
      newBody.minZ = bodyPos[2] - radius;
      newBody.maxX = bodyPos[0] + radius;
      newBody.maxY = bottom + height;
      newBody.maxZ = bodyPos[2] + radius;
      // probeOffset is the step from the current position: the horizontal move plus offset, and
      // the vertical move plus fall speed. grounded is true only when that step exceeds 0.001 in x
      // or z, so it marks horizontal movement.
      Vec3 probeOffset = new Vec3();
      float offsetX = probeOffset.x = bodyPos[0] - position[0];
      probeOffset.y = bodyPos[1] - (position[1] + halfHeight);
      probeOffset.z = bodyPos[2] - position[2];
      newBody.probeOffset = probeOffset;
      newBody.grounded = Math.abs(offsetX) > 0.001F || Math.abs(newBody.probeOffset.z) > 0.001F;
      // All flags start cleared on each call, and verticalSpeed defaults to -stepSize, the value a
      // floor contact clamps falling speed to unless a contact test sets it otherwise.
      cf.onFloor = false;
      cf.bodyHit = false;
      cf.headHit = false;
      cf.stairsEdge = false;
      cf.onStairs = false;
      cf.landed = false;
      cf.verticalSpeed = -CollisionBody.stepSize;
      cf.stepUp = false;
      Vec3 stepOffset = cf.slideVector;
      stepOffset.x = 0.0F;
      stepOffset.y = 0.0F;
      stepOffset.z = 0.0F;
      ArrayList<CollisionBody> objects = CollisionBody.allBodies;
      ArrayList<CollisionBody> hitTris = new ArrayList<>();
      int count = objects.size();

      // Each body is visited once, and null entries are skipped.
      for (int i = 0; i < count; ++i) {
         CollisionBody obstacle = objects.get(i);
         if (obstacle != null) {
            SceneObject2 obstacleEntity = obstacle.sceneObject;
            if (obstacleEntity != null) {
               int obstacleTag = obstacleEntity.tag;
               int frameId = RenderState.frameId;
               if (obstacleTag == frameId && !this.landed) {
                  RenderState.frameId = frameId;
               }
            }

            // For bodies whose scene object has a non-default sound that is playing, this block
            // manages that sound while a hero instance other than NULL_ACTOR exists.
            if (obstacleEntity != null) {
               SoundPlayer obstacleSound = obstacleEntity.sound;
               if (obstacleSound != SoundPlayer.DEFAULT) {
                  soundCheck:
                  {
                     if (obstacleSound.playing) {
                        MainHero hero = instance;
                        if (hero != null && hero != Actor.NULL_ACTOR) {
                           // leave or stop the sound when the body is out of its range box
                           if (obstacleSound.player == null) {
                              float[] opos = obstacle.position;
                              float range = obstacleSound.maxDistance;
                              if (!CollisionBody.overlapRange(opos[0] - range, opos[0] + range, newBody.minX, newBody.maxX)) {
                                 break soundCheck;
                              }

                              opos = obstacle.position;
                              range = obstacleSound.maxDistance;
                              if (!CollisionBody.overlapRange(opos[2] - range, opos[2] + range, newBody.minZ, newBody.maxZ)) {
                                 break soundCheck;
                              }

                              opos = obstacle.position;
                              range = obstacleSound.maxDistance;
                              if (!CollisionBody.overlapRange(opos[1] - range, opos[1] + range, newBody.minY, newBody.maxY)) {
                                 break soundCheck;
                              }
                           } else {
                              float[] opos = obstacle.position;
                              float range = obstacleSound.maxDistance;
                              if (!CollisionBody.overlapRange(opos[0] - range, opos[0] + range, newBody.minX, newBody.maxX)) {
                                 obstacleSound.stop();
                                 break soundCheck;
                              }

                              opos = obstacle.position;
                              range = obstacleSound.maxDistance;
                              if (!CollisionBody.overlapRange(opos[2] - range, opos[2] + range, newBody.minZ, newBody.maxZ)) {
                                 obstacleSound.stop();
                                 break soundCheck;
                              }

                              opos = obstacle.position;
                              range = obstacleSound.maxDistance;
                              if (!CollisionBody.overlapRange(opos[1] - range, opos[1] + range, newBody.minY, newBody.maxY)) {
                                 obstacleSound.stop();
                                 break soundCheck;
                              }
                           }

                           // A looping sound tied to a mechanism follows it by startOffset: 0
                           // stops the sound when the mechanism is inactive, 1 stops it when the
                           // mechanism is active, and 2 stops it when the mechanism is not
                           // running.
                           Mechanism trackedMech = obstacleSound.kind;
                           if (trackedMech != Mechanism.NOTHING && obstacleSound.looping) {
                              int playMode = obstacleSound.startOffset;
                              if (playMode == 0) {
                                 if (!trackedMech.isActive()) {
                                    obstacleSound.stop();
                                    break soundCheck;
                                 }
                              } else if (playMode == 1) {
                                 if (trackedMech.isActive()) {
                                    obstacleSound.stop();
                                    break soundCheck;
                                 }
                              } else if (playMode == 2 && !trackedMech.running) {
                                 obstacleSound.stop();
                                 break soundCheck;
                              }
                           }

                           try {
                              // Beyond maxDistance the sound stops. With no player yet, a label of
                              // at least four characters whose resolved file exists gets a new
                              // player, which seeks to the stored position and loops according to
                              // the spatial flag; its volume follows distance when enabled,
                              // otherwise it uses the fixed gain. An existing player only gets its
                              // volume updated.
                              float soundDistance = Vec3.distance(obstacle.position, newBody.position);
                              if (soundDistance > obstacleSound.maxDistance) {
                                 obstacleSound.stop();
                              } else if (obstacleSound.player == null) {
                                 if (obstacleSound.label.length() >= 4) {
                                    String soundFileName = SceneFiles.resolve(activity, obstacleSound.label);
                                    if (new File(soundFileName).exists()) {
                                       (obstacleSound.player = SoundManager.createMediaPlayer(activity, soundFileName, false)).seekTo(obstacleSound.position);
                                       GeometryUtils.logError("START " + obstacleSound.label + " " + ++obstacleSound.resumePoint);
                                       MediaPlayer player = obstacleSound.player;
                                       if (player != null) {
                                          player.setLooping(obstacleSound.spatial);
                                          if (obstacleSound.enabled) {
                                             obstacleSound.updateVolume(obstacleSound.player, soundDistance, obstacle);
                                          } else {
                                             MediaPlayer volumePlayer = obstacleSound.player;
                                             float gain = obstacleSound.gain;
                                             volumePlayer.setVolume(gain, gain);
                                          }

                                          obstacleSound.player.start();
                                       } else {
                                          obstacleSound.updateVolume(obstacleSound.player, soundDistance, obstacle);
                                       }
                                    } else {
                                       obstacleSound.updateVolume(obstacleSound.player, soundDistance, obstacle);
                                    }
                                 }
                              } else {
                                 obstacleSound.updateVolume(obstacleSound.player, soundDistance, obstacle);
                              }
                           } catch (Exception e) {
                              p_2.b(e, androidx.activity.result.a_2.a("testObjSound: "));
                           }
                        }
                     }
                  }

                  // A kind 335 body with a non-default sound is skipped for collision; without
                  // such a sound it is tested like any other body.
                  if (obstacle.objectKind == 335) {
                     continue;
                  }
               }
            }

            // Kind 333 bodies are pushed apart unless their velocity is the hero's own position
            // array.
            if (obstacle.objectKind == 333) {
               if (obstacle.velocity != newBody.velocity) {
                  CollisionBody.pushApart(cf, newBody, obstacle);
               }
            } else if (CollisionBody.overlapsBodies(newBody, obstacle)) {
               // Kind 4 is a floor snap; a successful snap records the scene object's pickId2 as
               // the surface.
               if (obstacle.objectKind == 4) {
                  if (CollisionBody.snapToFloor(newBody, obstacle, cf, true)) {
                     SceneObject2 floorEntity = obstacle.sceneObject;
                     if (floorEntity != null) {
                        this.surfaceId = floorEntity.pickId2;
                     }
                  }
               } else if (crouched) {
                  // Crouched movement is resolved here with sphere probes at the legs and head;
                  // standing movement goes through stepCollision instead.
                  try {
                     // probe around the legs
                     Vec3 probePoint = new Vec3();
                     float[] legPos = newBody.position;
                     probePoint.x = legPos[0];
                     float legRadius = newBody.height;
                     probePoint.y = newBody.minY + legRadius;
                     probePoint.z = legPos[2];
                     CollisionBody.CollisionHit legHit = CollisionBody.probeBody(probePoint, legRadius, obstacle);
                     // A sensor hit skips the rest of this body, including the head probe.
                     if (legHit != null) {
                        if (CollisionBody.checkSensor(activity, this.scene, obstacle, this)) {
                           continue;
                        }

                        cf.onFloor = true;
                        CollisionBody.updateOrientation(this, obstacle);
                        cf.verticalSpeed = 0.0F;
                        // Surfaces whose normal has a dot product of at least 0.65 with up count
                        // as walkable. A steeper hit while moving horizontally tries a step: if a
                        // sphere half a unit higher and one step ahead is free, stepUp is set and
                        // the push out of the surface is saved in slideVector for later; otherwise
                        // the box is pushed out along the normal.
                        if (Math.abs(Vec3.dot(CollisionBody.upVector, legHit.normal)) < 0.65F && newBody.grounded) {
                           // steep surface: step up if the space half a unit higher is free
                           Vec3 stepPoint = new Vec3();
                           float[] stepPos = newBody.position;
                           Vec3 moveDir = newBody.probeOffset;
                           stepPoint.x = stepPos[0] + moveDir.x;
                           float stepRadius = newBody.height;
                           stepPoint.y = newBody.minY + stepRadius + 0.5F;
                           stepPoint.z = stepPos[2] + moveDir.z;
                           if (CollisionBody.probeBody(stepPoint, stepRadius, obstacle) == null) {
                              cf.stepUp = true;
                              Vec3.addAssign(cf.slideVector, Vec3.scaled(legHit.normal, -legHit.distance));
                              cf.verticalSpeed = 0.0F;
                           } else {
                              CollisionBody.translate(newBody, Vec3.scaled(legHit.normal, -legHit.distance));
                           }
                        } else {
                           Vec3 push;
                           // Without horizontal movement only the vertical part is kept: the box
                           // rises by |normal.y| × depth, with x and z zero.
                           if (!newBody.grounded) {
                              float normalY = Math.abs(legHit.normal.y);
                              float depth = -legHit.distance;
                              push = new Vec3();
                              float pushX = push.x = 0.0F * depth;
                              push.y = normalY * depth;
                              push.z = pushX;
                           } else {
                              push = Vec3.scaled(legHit.normal, -legHit.distance);
                           }

                           CollisionBody.translate(newBody, push);
                        }

                        // The hit body's group id becomes the surface used for step sounds.
                        this.surfaceId = obstacle.groupId;
                     }

                     // probe around the head
                     float top = newBody.maxY;
                     // The head probe runs only when the body's vertical range overlaps the top
                     // two radii of the box.
                     if (CollisionBody.overlapRange(top - newBody.height * 2.0F, top, obstacle.minY, obstacle.maxY)) {
                        float[] headPos = newBody.position;
                        probePoint.x = headPos[0];
                        float headRadius = newBody.height;
                        probePoint.y = newBody.maxY - headRadius;
                        probePoint.z = headPos[2];
                        CollisionBody.CollisionHit headHit = CollisionBody.probeBody(probePoint, headRadius, obstacle);
                        if (headHit != null) {
                           if (CollisionBody.checkSensor(activity, this.scene, obstacle, this)) {
                              continue;
                           }

                           // The push uses the normal with its y forced downward, normalised,
                           // times the depth -distance. For a normal of (0, 1, 0) and a distance
                           // of -0.05, dy is -0.05, so the whole box moves down by 0.05.
                           cf.headHit = true;
                           Vec3 normal = headHit.normal;
                           float normalX = normal.x;
                           float normalY = -Math.abs(normal.y);
                           float normalZ = headHit.normal.z;
                           float length = (float) Math.sqrt(normalZ * normalZ + (normalY * normalY + normalX * normalX));
                           float depth = -headHit.distance;
                           float dx = normalX / length * depth;
                           float dy = normalY / length * depth;
                           float dz = normalZ / length * depth;
                           float[] movedPos = newBody.position;
                           movedPos[0] += dx;
                           movedPos[1] += dy;
                           movedPos[2] += dz;
                           newBody.minX += dx;
                           newBody.minY += dy;
                           newBody.minZ += dz;
                           newBody.maxX += dx;
                           newBody.maxY += dy;
                           newBody.maxZ += dz;
                        }
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               } else if (CollisionBody.stepCollision(activity, this, cf, newBody, obstacle) != 0) {
                  hitTris.add(obstacle);
               }
            }
         }
      }

      if (skipUpdate) {
         return cf;
      }

      // Animation is chosen on every second call. While climbing on stairs it picks the stairs
      // animation, hides the hands, and resets climbProgress when setAnimation returns true.
      // Otherwise it picks the squat or walk animation and shows the hands only while squatHeld.
      if (this.frameCounter % 2.0D == 0.0D) {
         if (this.stateMode == 1 && cf.onStairs) {
            if (this.setAnimation(this.verticalStairsAnim)) {
               this.climbProgress = 0.0F;
            }

            hitDelay = 0.25F;
            this.handsBone.hidden = true;
         } else {
            if (this.crouching) {
               hitDelay = 0.15F;
               this.setAnimation(this.goSquatAnim);
            } else {
               hitDelay = 0.25F;
               this.setAnimation(this.goAnim);
            }

            this.handsBone.hidden = !this.squatHeld;
         }
      }

      boolean onStairs = cf.onStairs;
      if (!onStairs && !cf.stairsEdge && !cf.onFloor) {
         this.groundState = 0;
         ++this.airFrames;
      } else {
         this.groundState = 1;
         this.airFrames = 0;
      }

      stairs:
      {
         // Contact with stairs or their edge decides climbing; leaving climbing calls setInput so
         // inputVelocity is rebuilt for walking.
         if (!onStairs && !cf.stairsEdge) {
            this.stateMode = 0;
         } else {
            if (onStairs) {
               // On stairs, touching floor while moving down ends the climb; otherwise climbing
               // continues and, when there is a target body, the box is pulled in x and z toward
               // that body's position.
               if (cf.onFloor && moveVel[1] < 0.0F) {
                  this.stateMode = 0;
                  this.setInput(this.inputX, this.inputY);
                  this.updateAudio();
               } else {
                  this.stateMode = 1;
                  CollisionBody target = this.targetBody;
                  if (target == null) {
                     break stairs;
                  }

                  // pull the body horizontally towards the stairs
                  float[] surfacePoint = new float[3];
                  float[] currentPos = newBody.position;
                  surfacePoint[0] = currentPos[0];
                  surfacePoint[1] = 0.0F;
                  surfacePoint[2] = currentPos[2];
                  float[] targetPoint = new float[3];
                  float[] targetPos = target.position;
                  targetPoint[0] = targetPos[0];
                  targetPoint[1] = 0.0F;
                  targetPoint[2] = targetPos[2];
                  // tangent is the horizontal vector from the box to the target, and the pull
                  // stops when the distance minus the box radius is below 0.001.
                  float[] tangent = Vec3.subtract(targetPoint, surfacePoint);
                  float distance = Vec3.length(tangent);
                  if (distance - newBody.height < 0.001F) {
                     break stairs;
                  }

                  Vec3.scale(tangent, distance * 0.2F);
                  float[] movedPos = newBody.position;
                  movedPos[0] += tangent[0];
                  movedPos[2] += tangent[2];
               }
            } else {
               // At a stairs edge, moving up leaves the climb with a step sound, and standing on
               // floor without rising leaves it silently.
               boolean atEdge = cf.stairsEdge;
               if (atEdge && moveVel[1] > 0.0F) {
                  this.stateMode = 0;
                  this.setInput(this.inputX, this.inputY);
                  this.updateAudio();
               } else if (atEdge && cf.onFloor && moveVel[1] <= 0.0F) {
                  this.stateMode = 0;
                  this.setInput(this.inputX, this.inputY);
               }
            }

            // jumpRequested is one-shot. It gives an upward speed of jumpStartSpeed and is cleared
            // before returning.
            if (this.jumpRequested) {
               this.stateMode = 0;
               this.setInput(this.inputX, this.inputY);
               this.verticalSpeed2 = this.jumpStartSpeed;
               this.updateAudio();
               this.surfaceId = -1;
            }
         }
      }

      // stepUp moves the box by the horizontal step and raises it by the sum of the absolute
      // slideVector parts, so a slide of (0.03, -0.02, 0) lifts it 0.05.
      if (cf.onFloor) {
         if (cf.stepUp) {
            float stepX = newBody.probeOffset.x;
            float stepSum = Math.abs(cf.slideVector.x);
            stepSum = Math.abs(cf.slideVector.y) + stepSum;
            float stepY = Math.abs(cf.slideVector.z) + stepSum;
            float stepZ = newBody.probeOffset.z;
            float[] movedPos = newBody.position;
            movedPos[0] += stepX;
            movedPos[1] += stepY;
            movedPos[2] += stepZ;
            newBody.minX += stepX;
            newBody.minY += stepY;
            newBody.minZ += stepZ;
            newBody.maxX += stepX;
            newBody.maxY += stepY;
            newBody.maxZ += stepZ;
         }

         // A jump from the floor needs cf.landed from the contact tests; otherwise it only logs.
         if (this.jumpRequested) {
            if (cf.landed) {
               this.verticalSpeed2 = this.jumpStartSpeed;
               this.updateAudio();
               this.surfaceId = -1;
            } else {
               Log.i("INFO", "collisionLeg: ");
            }
         } else {
            // Falling faster than -0.69 plays a hard landing sound. On the first floor frame after
            // being airborne, it plays a step if the fall was faster than largeStep and marks
            // landed; any downward speed is then set to the contact's verticalSpeed.
            if (this.verticalSpeed2 - 0.01F < -0.7F) {
               SoundManager.playRandomSet();
            }

            if (!this.landed) {
               if (this.verticalSpeed2 < -CollisionBody.largeStep) {
                  this.updateAudio();
               }

               this.landed = true;
            }

            if (this.verticalSpeed2 < 0.0F) {
               this.verticalSpeed2 = cf.verticalSpeed;
            }
         }
      } else {
         this.landed = false;
      }

      // A head hit cancels upward speed by setting a small fall of -stepSize.
      if (cf.headHit) {
         this.verticalSpeed2 = -CollisionBody.stepSize;
      }

      // Distance counters for the animation phase: climbing adds the vertical change of the box
      // bottom, and walking with horizontal movement adds speedMagnitude signed by inputY.
      if (this.stateMode == 1) {
         float climb = this.climbProgress;
         this.climbProgress = newBody.minY - this.position[1] + climb;
      } else if (newBody.grounded) {
         float walked = this.moveX;
         this.moveX = Math.signum(this.inputY) * speedMagnitude + walked;
      }

      // The resolved box is written back with x and z from its centre and y from its bottom, so
      // position holds the feet.
      float[] npos = this.position;
      float[] finalPos = newBody.position;
      npos[0] = finalPos[0];
      npos[1] = newBody.minY;
      npos[2] = finalPos[2];
      if (this.jumpRequested) {
         this.jumpRequested = false;
      }

      return cf;
   }

   /**
    * Writes health / 100 into the first tangent of the model, so health 50 gives 0.5; nothing
    * happens without a model.
    */
   public final void updateScale() {
      float scale = this.health * 1.0F / 100.0F;
      MeshGeometry mesh = this.model;
      if (mesh != null) {
         mesh.tangents[0] = scale;
      }

   }

   /**
    * Stores the raw input and rebuilds inputVelocity for the current stateMode. For example,
    * direction (0, 1) and input (1, 0) give a planar vector of (0.5, 0), normalised to (1, 0), so
    * the move is along x. Zero input leaves the direction at zero and the velocity at zero.
    */
   public final void setInput(float inputX, float inputY) {
      this.inputX = inputX;
      this.inputY = inputY;
      // inputSpeed is the input magnitude capped at maxSpeed. For example, input (3, 4) gives 5.
      this.inputSpeed = (float) Math.sqrt(inputY * inputY + inputX * inputX);
      float[] direction = inputDirection;
      float dirX = direction[0];
      float forwardY = direction[1] * this.inputY;
      float dirY = direction[1];
      // Side input counts at sideInputWeight in the direction. The direction is then normalised,
      // so only inputSpeed sets the magnitude.
      float sideY = -direction[0] * this.inputX * this.sideInputWeight;
      float planarX = dirX * this.inputY + dirY * this.inputX * this.sideInputWeight;
      float planarY = forwardY + sideY;
      Vec3 moveDir = new Vec3(0.0F, 0.0F, 0.0F);
      if (planarX != 0.0F || planarY != 0.0F) {
         moveDir.x = planarX;
         moveDir.y = planarY;
         moveDir = Vec3.normalized(moveDir);
      }

      float limit = this.maxSpeed;
      if (this.inputSpeed > limit) {
         this.inputSpeed = limit;
      }

      // Climbing turns input into vertical speed only, signed by inputY, so inputSpeed 10 with
      // speedScale 1 gives 0.04 per frame. Walking maps direction x to world x and direction y to
      // world z, scaled by acceleration.
      if (this.stateMode == 1) {
         this.inputVelocity[0] = 0.0F;
         this.inputVelocity[1] = Math.signum(this.inputY) * this.inputSpeed * this.sideAcceleration * this.speedScale;
         this.inputVelocity[2] = 0.0F;
      } else {
         this.inputVelocity[0] = moveDir.x * this.inputSpeed * this.acceleration * this.speedScale;
         this.inputVelocity[1] = 0.0F;
         this.inputVelocity[2] = moveDir.y * this.inputSpeed * this.acceleration * this.speedScale;
      }

      speedMagnitude = Vec3.length(this.inputVelocity);
   }

   /**
    * While climbing with a target body, the instance's facing matrix is built toward the target's
    * position; otherwise it is built from the RenderState rotation speeds.
    */
   public final void updateCamera() {
      if (this.stateMode == 1) {
         CollisionBody target = this.targetBody;
         if (target != null) {
            float[] targetPoint = new float[]{target.position[0], target.position[1], target.position[2]};
            GeometryUtils.buildFacingMatrix(RenderState.rotationAngles, targetPoint, instance.transform);
            return;
         }
      }

      GeometryUtils.buildFacingMatrix(RenderState.rotationAngles, RenderState.rotationSpeeds, instance.transform);
   }

   /**
    * Modes 0 (walk) and 1 (run) first require standing up through tryStand and change nothing if
    * that fails. Modes 2 and 3 both set crouch speed to 0.3 × walkSpeed, which is 3.0 with the
    * defaults. Other values change nothing.
    */
   public final void setSpeedMode(int mode) {
      if (mode == 1) {
         if (!this.tryStand()) {
            return;
         }
         moveSpeedCap = 80.0F;
         this.maxSpeed = this.runSpeed;

      } else if (mode == 0) {
         if (!this.tryStand()) {
            return;
         }
         moveSpeedCap = 150.0F;
         this.maxSpeed = this.walkSpeed;

      } else if (mode == 2) {
         moveSpeedCap = 800.0F;
         this.maxSpeed = this.walkSpeed * 0.3F;
      } else if (mode == 3) {
         moveSpeedCap = 800.0F;
         this.maxSpeed = this.walkSpeed * 0.3F;
      }
   }

   /**
    * Plays a step sound for surfaceId; it is skipped after more than 200 airborne frames or under
    * autoFire. The scaled value is inputSpeed / runSpeed with a floor of 0.1 when crouched or 0.25
    * when standing, so 10 / 17.5 gives about 0.57.
    */
   public final void updateAudio() {
      if (this.groundState == 0 && this.airFrames > 200) {
         return;
      }

      if (ControlButton.autoFire) {
         return;
      }

      if (this.crouching) {
         SoundManager.playScaled(this.surfaceId, Math.max(this.inputSpeed / this.runSpeed, 0.1F), 0.3F);
      } else {
         SoundManager.playScaled(this.surfaceId, Math.max(this.inputSpeed / this.runSpeed, 0.25F), 1.0F);
      }
   }

   /**
    * Returns true when already standing or when the stand-up attempt succeeded; a blocked or
    * timed-out attempt returns false.
    */
   public final boolean tryStand() {
      if (this.crouching) {
         this.setCrouching(false);
         return !this.crouching;
      } else {
         return true;
      }
   }
}
