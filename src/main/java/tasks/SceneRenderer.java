/*
 * Drives all OpenGL ES 2.0 drawing for the app as the GLSurfaceView renderer. onSurfaceCreated
 * compiles and links every shader program into the program objects held by RenderState.
 * onSurfaceChanged derives sizes and orthographic matrices and builds the pick and actor-probe
 * targets, while rebuildFramebuffers builds the scene, depth, sun and shadow targets. Each
 * onDrawFrame first serves pending texture requests and rebuilds the orbit view, then does one of
 * three things: it shows the loading overlay while RenderState.busyState is non-zero, hands the
 * frame to activeTask when one is set, or draws its own editor frame. The frame tasks and the
 * editor frame share state through static fields here and in RenderState, draw ids into pickFbo
 * for readPickColor to read back, and finish by compositing through drawPostOverlay; every
 * framebuffer rebuild shown is rebuildFramebuffers(true) followed later by
 * rebuildFramebuffers(false).
 */
package tasks;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import actor.Actor;
import actor.MainHero;
import app.anima.ActorBase;
import app.debug.DebugLog;
import app.mesh2.MeshEditor;
import app.files.ControlButton;
import app.files.DatabaseHolder;
import app.files.Style;
import app.files.TextureLoader;
import app.geometry.GeometryUtils;
import app.geometry.Vec3;
import app.mesh.MeshBuffers;
import app.mesh.RenderState;
import app.mesh.SceneMesh;
import app.mesh.ShaderProgram;
import app.mesh.Sprite;
import app.mesh.VertexData;
import app.tasks.EditMode;
import graphics.render.Renderer;
import app.path.Bone;
import app.render.BoundsQuad;
import app.render.WorldRenderer;
import app.scene.Scene;
import app.tasks.FaceNormalRenderer;
import types.ActorKind;
import app.weapon.Weapon;

public final class SceneRenderer implements GLSurfaceView.Renderer {
   /**
    * Together with clearRed and clearBlue, this is the base clear colour. beginFrame and the
    * renderPass 2 thumbnail multiply each channel by RenderState.ambientScale and
    * RenderState.ambientGain before clearing.
    */
   public static float clearGreen = 0.0F;
   public static float clearBlue = 0.0F;
   /**
    * Surface texture stage. onSurfaceChanged sets it to 1, and processPendingRequests then reloads
    * textures on the next frame and sets it to 2. A resetPending request is served only once the
    * stage has reached 2.
    */
   public static int textureLoadState = 0;
   /**
    * Request flags read by processPendingRequests on the GL thread. It serves at most one request
    * per frame, in this order: the stage-1 reload, resetPending, texturePending, pickPending,
    * pickListPending, then RenderState's rebuild and control-list requests. Each flag is cleared
    * once its request is served.
    */
   public static boolean resetPending = false;
   public static boolean pickPending = false;
   public static boolean texturePending = false;
   public static boolean pickListPending = false;
   public static int displayMode = 1;
   /**
    * The loading-screen sprites, the two progress bars and the full-screen quad are created
    * together in onSurfaceChanged when the wheel or the logo is missing. screenQuad is scaled to
    * the screen in pixels and is shared by drawPostOverlay, renderDepthPass and pathFrameTask for
    * full-target passes.
    */
   public static Sprite wheelSprite = null;
   public static Sprite logoSprite = null;
   public static Sprite blueBar = null;
   public static Sprite redBar = null;
   public static Sprite screenQuad = null;
   /**
    * Dolly speed for the adjustTarget branch of zoomCamera. It grows with each scroll tick and is
    * held at 5 or more, and a radius zoom resets it to 5.
    */
   public static float zoomSpeed = 5.0F;
   /**
    * Last per-axis gap between targetTransform.tint and cameraTransform.tint, written by each
    * moveCameraSmooth call before it moves the camera.
    */
   public static float deltaX = 0.0F;
   public static float deltaY = 0.0F;
   public static float deltaZ = 0.0F;
   public static boolean needsRedraw = false;
   public static boolean showFps = false;
   public static boolean cameraMoving = false;
   /**
    * pickMode selects what handlePicking draws, and viewMode selects the gizmo drawn in
    * onDrawFrame. Values 2-4 must name the same gizmo in both.
    */
   public static int pickMode = 0;
   public static int viewMode = 0;
   /**
    * Turns on the control-mesh overlay in the editor frame. That overlay is drawn from
    * lineRenderer.controlMeshes with the slotControl2 button texture.
    */
   public static boolean shadowEnabled = false;
   /**
    * When set, lineRenderer's pick pass replaces the per-actor pick draw in gameFrameTask. Its
    * overlay pass also runs at the end of the game frame and the editor frame.
    */
   public static boolean reflectionEnabled = false;
   /**
    * Last result of distanceToTarget, kept so other code can read it without recomputing.
    */
   public static float targetDistance = 1.0F;
   public static float clearRed = 0.0F;
   /**
    * Pivot of the scale gizmo. Both the viewMode 4 draw in onDrawFrame and the pickMode 4 marker
    * in handlePicking read it.
    */
   public static float[] scalePivot = new float[3];
   public static boolean importDone = false;
   public static int axisSign = 1;
   public static float[] emptyVector = new float[3];
   public static int renderMode = 1;
   /**
    * The control sprites the last game or control frame drew.
    */
   public static ArrayList<Sprite> activeControls = new ArrayList<>();
   /**
    * Time of the last loading-wheel step in drawOverlays mode 2, so the wheel advances with
    * elapsed time rather than frame count.
    */
   public static long lastScrollTime = System.currentTimeMillis();
   /**
    * Editor overlay layer. When it is set, onDrawFrame draws the move, rotate or scale gizmo
    * chosen by viewMode; when it is null, the face normal lines draw instead.
    */
   public MeshEditor overlayLayer;
   /**
    * Frames counted since the last FPS post, and the time of that post, both owned by countFps.
    */
   public int frameCounter;
   public long lastFpsTime;
   /**
    * Actor whose view the game frame probes. On probe frames, the actor loop in gameFrameTask
    * moves it through the actor list.
    */
   public Actor hoveredNode;
   /**
    * Both actor fields start as Actor.NULL_ACTOR. selectedNode becomes the last actor in EYE_VIEW
    * mode met on a probe frame, and it drives the debug inset in gameFrameTask.
    */
   public Actor selectedNode = hoveredNode = Actor.NULL_ACTOR;
   /**
    * Latch for the area readback in handlePicking. The readback runs only while this is false, and
    * running it sets it true.
    */
   public boolean overlayVisible = false;

   /**
    * Overlay-only frame: a dark blue clear, then the logo and wheel for RenderState.busyState.
    */
   public Renderer mainFrameTask = new Renderer(this) {
      @Override
      public final void draw() {
         GLES20.glClearColor(0.0F, 0.0F, 0.15F, 0.0F);
         // 16640 is GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT (0x4000 + 0x100), so colour and
         // depth are both cleared. Every full clear in this class uses the same value.
         GLES20.glClear(16640);
         // busyState picks the overlay. 3 draws the small corner logo; any other value draws the
         // full logo and wheel, and 2 also turns the wheel and adds the progress bars.
         SceneRenderer.this.drawOverlays(RenderState.busyState);
      }
   };

   // Frame seen through the hero's eyes; every few frames the watched actor probes what it sees by colour id.
   public final Renderer gameFrameTask = new Renderer(this) {
      // Probe-frame counter. It counts from 0 to 6 and then resets, so probing and the hover
      // rotation run only when it reaches 6, once every 7 frames.
      public int pickCounter = 0;

      @Override
      public final void draw() {
         // A frame is skipped without any drawing while there is no activity or no
         // Scene.buffering, or while surfaceBusy is set. onSurfaceCreated holds surfaceBusy for
         // the whole shader build.
         if (SceneRenderer.this.hostActivity == null) {
            return;
         }
         Scene scene = Scene.buffering;
         if (scene == null) {
            return;
         }
         if (RenderState.surfaceBusy) {
            return;
         }
         // Every loop in this frame, and the pick-id encoding in drawScenePick, iterate this copy,
         // so changes to Actor.registered during the frame do not disturb them.
         ArrayList<Actor> actors = new ArrayList<>(Actor.registered);
         // updateLightCamera fills viewMatrix from the hero before any pass runs, so the pick pass
         // and the main pass share one view.
         SceneRenderer.this.updateLightCamera();
         ShaderProgram.drawFrameStart(SceneRenderer.this.mainActivity);
         if (RenderState.pickRequested) {
            // The pick pass draws before the visible frame.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, RenderState.pickFbo);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(16640);
            scene.drawPickScene(RenderState.pickProgram, false);
            if (SceneRenderer.reflectionEnabled) {
               SceneRenderer.this.lineRenderer.drawPickPass();
            } else {
               try {
                  for (Actor actor : actors) {
                     // Each actor draws itself into pickFbo in its paletteCache colour, using the
                     // hero's view and projection. If one actor throws, the loop ends for the
                     // actors after it; the error is logged and the frame goes on.
                     actor.drawPick(actor.position, actor.paletteCache, RenderState.viewMatrix, RenderState.projMatrix);
                  }
               } catch (Exception ex) {
                  Log.e("MY_ERROR_RENDER", "DRAWFRAME_EYE onDrawFramePick " + ex.getMessage());
               }
               // pickDirty is cleared only in this branch, where the per-actor pick draw ran.
               if (RenderState.pickDirty) {
                  RenderState.pickDirty = false;
               }
            }
            // Reads the id under the touch point. pickRequested is cleared there only when the
            // pick target is complete.
            SceneRenderer.readPickColor();
         }
         // The probe uses the actor that the rotation in the actor loop chose on an earlier probe
         // frame.
         Actor scanner = SceneRenderer.this.hoveredNode;
         Actor none = Actor.NULL_ACTOR;
         if (scanner != none && pickCounter > 5) {
            // The probe renders into the actor-probe target, built at mainW x mainH in
            // onSurfaceChanged, so the read below takes that target's centre pixel.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, RenderState.mainFbo);
            GLES20.glViewport(0, 0, RenderState.mainW, RenderState.mainH);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(16640);
            // Draws the target in its id colour and the static scene geometry through xyzProgram,
            // so geometry in front of the target can cover it.
            SceneRenderer.drawScenePick(SceneRenderer.this, scene, actors, scanner);
            ByteBuffer buffer = ByteBuffer.allocate(4);
            // Reads one RGBA byte pixel at the centre of the probe target, the point
            // the look-at matrix aims at.
            GLES20.glReadPixels(RenderState.mainW / 2, RenderState.mainH / 2, 1, 1, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            // A heap ByteBuffer is big-endian by default, so the int is R<<24 | G<<16 | B<<8 | A
            // of the pixel. Zero is the transparent-black clear value and sets targetVisible
            // false; any other value sets it true.
            int pickId = buffer.getInt();
            if (pickId == 0) {
               scanner.targetVisible = false;
               // The debug line is written only when the id differs from the last probe and
               // Scene.instance.debugEye is on.
               if (scanner.lastPickId != pickId && Scene.instance.debugEye) {
                  DebugLog.instance.log(scanner, "--EyePickID=" + pickId);
               }
            } else {
               scanner.targetVisible = true;
               if (scanner.lastPickId != pickId && Scene.instance.debugEye) {
                  // Reverses the encoding in drawScenePick, where the target's colour is its index
                  // in the actor snapshot plus 1000000. The snapshot is a copy of Actor.registered,
                  // and this lookup reads the same snapshot, so ids match even if that list
                  // changes during the frame. An actor missing from the snapshot gets indexOf -1
                  // and colour 999999, which decodes here to -1 and so to none.
                  int index = pickId - 1000000;
                  Actor seen;
                  if (index == Integer.MAX_VALUE) {
                     seen = MainHero.instance;
                  } else if (index < 0 || index + 1 > actors.size()) {
                     seen = none;
                  } else {
                     seen = actors.get(index);
                  }
                  // When the decode ends at none, the log labels the result "MHero".
                  String name = seen != none ? seen.getDisplayName() : "MHero";
                  DebugLog.instance.log(scanner, "--EyePickID=" + pickId + " " + name);
               }
            }
            // Stored on the actor so the next probe can log only when the seen id changes.
            scanner.lastPickId = pickId;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
         }
         SceneRenderer renderer = SceneRenderer.this;
         float[] eyePosition = RenderState.eyePosition;
         // Fills the depth, sun and reduced sun targets from the hero's position, but only when
         // scene.lightParams[0] > 0.
         SceneRenderer.renderDepthPass(renderer, scene, eyePosition);
         // The returned sun matrix is passed to every mesh, actor, hero and weapon draw in this
         // frame.
         float[] sunMatrix = scene.renderSunShadow(eyePosition);
         // beginFrame binds the screen or sceneFbo, sets the vpW x vpH viewport and clears it, so
         // nothing from the depth and probe passes above shows in the frame.
         SceneRenderer.this.beginFrame();
         // The first argument is 2 while the flashlight is on and 1 otherwise.
         if (RenderState.flashlightOn) {
            scene.drawMeshesMain(2, eyePosition, sunMatrix);
         } else {
            scene.drawMeshesMain(1, eyePosition, sunMatrix);
         }
         if (Bone.showWireframe) {
            // The wireframe bones come from Scene.instance, while the meshes above come from
            // Scene.buffering.
            for (Bone bone : Scene.instance.ambientObjects) {
               bone.drawLines(false, true);
            }
         }
         // Null entries are skipped. Each actor with an organism draws part 1 with its own
         // position and the hero's eye, view, projection and sun matrix.
         for (Actor actor : actors) {
            if (actor != null) {
               float[] eye = RenderState.eyePosition;
               float[] position = actor.position;
               float[] view = RenderState.viewMatrix;
               float[] projection = RenderState.projMatrix;
               ActorBase animator = actor.organism;
               if (animator != null) {
                  animator.drawPart(1, actor, position, eye, view, projection, sunMatrix);
               }
               // Hover rotation, which runs only on probe frames. Take actors A, B and C with
               // nothing hovered: successive probe frames leave hoveredNode at A, then B, then C,
               // then NULL_ACTOR, then A again. This happens because a match clears the slot, and
               // the next actor in the same pass takes the empty slot.
               if (pickCounter > 5) {
                  SceneRenderer owner = SceneRenderer.this;
                  Actor current = owner.hoveredNode;
                  if (current == actor) {
                     owner.hoveredNode = Actor.NULL_ACTOR;
                  } else if (current == Actor.NULL_ACTOR) {
                     owner.hoveredNode = actor;
                  }
                  if (actor.mode == ActorKind.EYE_VIEW) {
                     owner.selectedNode = actor;
                  }
               }
            }
         }
         int counter = pickCounter;
         if (counter > 5) {
            pickCounter = 0;
         } else {
            pickCounter = counter + 1;
         }
         // hideHero skips the hero, the weapon and the control sprites. A visible eyeOverlay
         // replaces the hero model and weapon with a single sprite, and it also keeps the control
         // sprites below from drawing.
         if (!Scene.instance.hideHero) {
            Sprite overlay = RenderState.eyeOverlay;
            if (overlay != null && overlay.visible) {
               // The eye overlay draws through eyeProgram, the same program the control sprites
               // use.
               overlay.drawShadow(RenderState.eyeProgram);
            } else {
               Weapon weapon = Weapon.current;
               if (!ControlButton.hideHeroModel) {
                  MainHero hero = MainHero.instance;
                  float[] eye = RenderState.eyePosition;
                  float[] view = RenderState.viewMatrix;
                  float[] projection = RenderState.projMatrix;
                  if (hero.organism != null) {
                     // The hero's camera is updated just before its draw. RenderState.eyePosition
                     // is passed as both the position and the eye.
                     hero.updateCamera();
                     hero.organism.drawPart(1, hero, eye, eye, view, projection, sunMatrix);
                  }
               }
               if (weapon != null) {
                  // A pending reload uploads the weapon texture instead of drawing the weapon, so
                  // the weapon is absent for that one frame.
                  if (RenderState.reloadPending) {
                     RenderState.reloadPending = false;
                     SceneRenderer.this.loadWeaponTexture(true);
                  } else {
                     MainHero hero = MainHero.instance;
                     // The weapon is drawn only while hero.stateMode is 0.
                     if (hero.stateMode == 0) {
                        weapon.draw(hero, sunMatrix);
                     }
                  }
               }
            }
         }
         Sprite front = RenderState.frontOverlay;
         if (front != null && front.visible) {
            // The front overlay draws whether or not the eye overlay showed, after the hero and
            // before the debug inset.
            front.drawShadow(RenderState.eyeProgram);
         }
         // Debug inset: a square viewport in the bottom-left corner shows the selected actor's
         // probe view, drawn over the frame. Its side is a quarter of vpH, so 480 pixels when vpH
         // is 1920.
         if (SceneRenderer.this.selectedNode != Actor.NULL_ACTOR && Scene.instance.debugEye) {
            int size = RenderState.vpH / 4;
            GLES20.glViewport(0, 0, size, size);
            SceneRenderer owner = SceneRenderer.this;
            SceneRenderer.drawScenePick(owner, scene, actors, owner.selectedNode);
            // The viewport is reset to screenWidth x screenHeight, not to vpW x vpH.
            GLES20.glViewport(0, 0, RenderState.screenWidth, RenderState.screenHeight);
         }
         // With offscreen rendering, this composites sceneFbo to the screen before the control
         // sprites, so those sprites are drawn at full screen resolution.
         SceneRenderer.this.drawPostOverlay();
         if (!Scene.instance.hideHero) {
            Sprite overlay = RenderState.eyeOverlay;
            if (overlay == null || !overlay.visible) {
               GLES20.glDisable(GLES20.GL_DEPTH_TEST);
               try {
                  // The task's entries list becomes activeControls, and each sprite in it is drawn
                  // with eyeProgram. Depth test is off, so the sprites sit over the scene. Any
                  // exception is logged and ends the control list for this frame.
                  ArrayList<Sprite> list = (ArrayList<Sprite>) entries;
                  activeControls = list;
                  for (Sprite control : list) {
                     control.drawShadow(RenderState.eyeProgram);
                  }
               } catch (Exception ex) {
                  Log.e("ML_renderControlList", ex.toString());
               }
            }
         }
         if (SceneRenderer.reflectionEnabled) {
            SceneRenderer.this.lineRenderer.drawOverlayPass();
         }
         // The release call also clears recreateBuffers, so one request leads to exactly one
         // release and rebuild.
         if (RenderState.recreateBuffers) {
            SceneRenderer owner = SceneRenderer.this;
            owner.rebuildFramebuffers(true);
            owner.rebuildFramebuffers(false);
         }
         // Of the frame paths shown, only this task and the editor frame in onDrawFrame count
         // frames for the FPS label.
         SceneRenderer.this.countFps();
      }
   };

   /**
    * Control-layout frame from the hero's eyes. It runs the same depth, sun and main mesh passes
    * as gameFrameTask, but with no pick pass, actors, hero model or eye overlay, and then draws
    * the weapon, the composite and every control sprite.
    */
   public Renderer controlFrameTask = new Renderer(this) {
      @Override
      public final void draw() {
         SceneRenderer renderer = SceneRenderer.this;
         if (renderer.hostActivity == null) {
            return;
         }
         Scene scene = Scene.buffering;
         if (scene == null) {
            return;
         }
         if (RenderState.surfaceBusy) {
            return;
         }
         renderer.updateLightCamera();
         float[] eyePosition = RenderState.eyePosition;
         // As in gameFrameTask, the depth and sun passes use the hero's position, which
         // updateLightCamera just copied into eyePosition, as the viewpoint.
         SceneRenderer.renderDepthPass(SceneRenderer.this, scene, eyePosition);
         float[] sunMatrix = scene.renderSunShadow(eyePosition);
         SceneRenderer.this.beginFrame();
         // Always mode 1 here; the flashlight flag is not consulted in this frame.
         scene.drawMeshesMain(1, eyePosition, sunMatrix);
         Weapon weapon = Weapon.current;
         if (weapon != null) {
            if (RenderState.reloadPending) {
               RenderState.reloadPending = false;
               SceneRenderer.this.loadWeaponTexture(true);
            } else {
               // The weapon is drawn whatever hero.stateMode is, unlike in the game frame.
               weapon.draw(MainHero.instance, sunMatrix);
            }
         }
         SceneRenderer.this.drawPostOverlay();
         GLES20.glDisable(GLES20.GL_DEPTH_TEST);
         try {
            ArrayList<Sprite> list = (ArrayList<Sprite>) entries;
            activeControls = list;
            for (Sprite control : list) {
               control.drawShadow(RenderState.eyeProgram);
            }
         } catch (Exception ex) {
            Log.e("ML_renderControlList", ex.toString());
         }
         if (RenderState.recreateBuffers) {
            SceneRenderer.this.rebuildFramebuffers(true);
            SceneRenderer.this.rebuildFramebuffers(false);
         }
      }
   };

   /**
    * Editor selection frame on the orbit camera. It runs the pick pass, eases the camera, draws
    * the main meshes in mode 3 with an identity sun matrix, and then draws the world renderer's
    * meshes, axes and normal lines. It draws no depth or sun pass and does not count frames.
    */
   public Renderer selectFrameTask = new Renderer(this) {
      @Override
      public final void draw() {
         // The pick pass draws the scene only in pickMode 1. In any other mode the target was just
         // cleared to zero, so the read returns 0.
         if (RenderState.pickRequested) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, RenderState.pickFbo);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(16640);
            if (SceneRenderer.pickMode == 1) {
               Scene.instance.drawPickScene(RenderState.pickProgram, true);
            }
            SceneRenderer.readPickColor();
         }
         // While any camera value is still easing, moveCameraSmooth sets cameraSyncPending again,
         // so the easing repeats every frame until the camera reaches the target. In economy mode,
         // each such frame also starts a new ViewRenderTask thread.
         if (RenderState.cameraSyncPending) {
            SceneRenderer.this.moveCameraSmooth();
            if (ObjectSettingView.economyMode) {
               SceneRenderer.this.startWorkerThread();
            }
         }
         // updateCamera runs after the easing step, so the view matrix reflects this frame's
         // camera values.
         SceneRenderer.this.updateCamera();
         SceneRenderer.this.beginFrame();
         // The scene check comes after beginFrame, so a missing scene still leaves a cleared
         // frame.
         Scene scene = Scene.instance;
         if (scene == null) {
            return;
         }
         try {
            // Errors from the mesh draw are logged, and the world renderer overlays below still
            // draw.
            scene.drawMeshesMain(3, RenderState.cameraOffset, GeometryUtils.IDENTITY_MATRIX);
         } catch (Exception ex) {
            Log.e("MY_ERROR_RENDER", "sceneCurr.onDrawFrame_Pathes(this_DRAWFRAME_SELECT)" + ex.getMessage());
         }
         // The world renderer's meshes draw after the scene, then the axes when showAxes is set,
         // then the default normal lines.
         SceneRenderer.this.lineRenderer.drawMeshes(RenderState.controlProgram);
         if (RenderState.showAxes) {
            SceneRenderer.this.lineRenderer.drawAxes(RenderState.lineProgram);
         }
         FaceNormalRenderer.drawDefault(RenderState.lineProgram);
         SceneRenderer.this.drawPostOverlay();
      }
   };

   /**
    * Frame that shows the depth-based sun result instead of the textured scene. After the pick and
    * easing steps, it renders depth into depthFbo and the sun pass into sunFbo from cameraOffset.
    * It then draws sunTexture over the whole frame through postProgram, followed by the world
    * renderer's meshes, axes and normal lines.
    */
   public Renderer pathFrameTask = new Renderer(this) {
      @Override
      public final void draw() {
         SceneRenderer renderer = SceneRenderer.this;
         if (renderer.hostActivity == null) {
            return;
         }
         Scene scene = Scene.buffering;
         if (scene == null) {
            return;
         }
         if (RenderState.surfaceBusy) {
            return;
         }
         // updateLightCamera runs here, but the sun pass below takes the orbit camera's
         // cameraOffset as its viewpoint.
         renderer.updateLightCamera();
         if (RenderState.pickRequested) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, RenderState.pickFbo);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(16640);
            if (SceneRenderer.pickMode == 1) {
               Scene.instance.drawPickScene(RenderState.pickProgram, true);
            }
            SceneRenderer.readPickColor();
         }
         if (RenderState.cameraSyncPending) {
            SceneRenderer.this.moveCameraSmooth();
            if (ObjectSettingView.economyMode) {
               SceneRenderer.this.startWorkerThread();
            }
         }
         try {
            // The depth and sun targets share the size depthW x depthH, so one viewport covers
            // both passes.
            GLES20.glViewport(0, 0, RenderState.depthW, RenderState.depthH);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, RenderState.depthFbo);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(16640);
            // Draws the scene through depthProgram into depthFbo; the sun pass then reads the
            // result.
            scene.drawPickBuffer(RenderState.depthProgram);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, RenderState.sunFbo);
            GLES20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
            GLES20.glClear(16640);
            scene.drawSsao(RenderState.cameraOffset);
            // beginFrame restores the vpW x vpH viewport and the frame target before the
            // full-frame quad draws.
            SceneRenderer.this.beginFrame();
            // The texel steps given to the post shader are the reciprocals of sunW and sunH. For a
            // 270x480 sun size they are about 0.0037 and 0.0021.
            float stepX = 1.0F / RenderState.sunW;
            float stepY = 1.0F / RenderState.sunH;
            SceneRenderer.screenQuad.drawWithShader(RenderState.sunTexture, RenderState.postProgram, stepX, stepY, 7);
            SceneRenderer.this.lineRenderer.drawMeshes(RenderState.controlProgram);
            if (RenderState.showAxes) {
               SceneRenderer.this.lineRenderer.drawAxes(RenderState.lineProgram);
            }
            FaceNormalRenderer.drawDefault(RenderState.lineProgram);
            SceneRenderer.this.drawPostOverlay();
            if (RenderState.recreateBuffers) {
               SceneRenderer owner = SceneRenderer.this;
               owner.rebuildFramebuffers(true);
               owner.rebuildFramebuffers(false);
            }
         } catch (Exception ex) {
            // Any failure in these passes is logged and skips the rest of the frame, including the
            // buffer rebuild, which stays requested for a later frame.
            Log.e("MY_ERROR_RENDER", "sceneCurr.onDrawFrame_Pathes(this_DRAWFRAME_SELECT)" + ex.getMessage());
         }
      }
   };

   /**
    * When this is non-null, onDrawFrame hands every normal frame to it. It starts as the
    * loading-overlay task.
    */
   public Renderer activeTask = mainFrameTask;
   /**
    * When set, it draws after the editor overlays. It also prepares the pick target in pickMode 7
    * and for area readbacks.
    */
   public Renderer fallbackTask = null;
   public final ObjectSettingView activity;
   public final aMain mainActivity;
   public final aMain hostActivity;
   /**
    * Draws the gizmos, axes, pick and overlay passes, and control meshes for the editor frames.
    */
   public WorldRenderer lineRenderer;

   /**
    * mainActivity and hostActivity receive the same activity; the hostActivity null checks in the
    * frame paths guard against its absence.
    */
   public SceneRenderer(aMain activity, ObjectSettingView controller) {
      this.activity = controller;
      this.mainActivity = activity;
      this.hostActivity = activity;
      this.lineRenderer = new WorldRenderer();
   }

   /**
    * Reads the pick id at (pickX, pickY) of pickFbo into RenderState.pickedId. The caller must
    * have drawn the pick pass into pickFbo earlier in the same frame. The id is the pixel's RGBA
    * packed big-endian, so the zero clear colour reads as 0.
    */
   public static void readPickColor() {
      ByteBuffer buffer = ByteBuffer.allocate(4);
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, RenderState.pickFbo);
      int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
      // When the target is incomplete, pickRequested stays set
      // and the pick is tried again next frame.
      if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
         Log.d("m1", "Could not bind FrameBuffer for color picking.");
      } else {
         // GL reads from the bottom-left corner, so the touch y, measured from the top, is flipped
         // against screenH. A touch at y=100 on a 1920-high screen reads row 1819.
         GLES20.glReadPixels(RenderState.pickX, RenderState.screenHeight - 1 - RenderState.pickY, 1, 1, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
         RenderState.pickedId = buffer.getInt();
         GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
         RenderState.pickRequested = false;
      }
   }

   /**
    * Returns the distance from point to the orbit camera's eye and keeps it in targetDistance. The
    * eye is cameraOffset plus the pan (shadow, outline, thickness), the same point updateCamera
    * passes to setLookAtM. A point at (3, 4, 0) with the eye at the origin gives 5.
    */
   public static float distanceToTarget(float[] point) {
      float dx = point[0] - (RenderState.cameraOffset[0] + RenderState.cameraTransform.shadow);
      float dy = point[1] - (RenderState.cameraOffset[1] + RenderState.cameraTransform.outline);
      float dz = point[2] - (RenderState.cameraOffset[2] + RenderState.cameraTransform.thickness);
      targetDistance = (float)Math.sqrt(dz * dz + (dy * dy + dx * dx));
      return targetDistance;
   }

   /**
    * Runs three passes, only when scene.lightParams[0] > 0. First, scene depth goes into depthFbo.
    * Second, the sun pass from viewPoint goes into sunFbo at the same size. Third, sunTexture is
    * drawn through postProgram into sunDepthFbo at half the width and height.
    */
   public static void renderDepthPass(SceneRenderer renderer, Scene scene, float[] viewPoint) {
      if (scene.lightParams[0] > 0.0) {
         GLES20.glViewport(0, 0, RenderState.depthW, RenderState.depthH);
         GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, RenderState.depthFbo);
         GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
         GLES20.glClear(16640);
         scene.drawPickBuffer(RenderState.depthProgram);
         GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, RenderState.sunFbo);
         // The sun target is cleared to opaque white, unlike the black clears of the other
         // targets.
         GLES20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
         GLES20.glClear(16640);
         scene.drawSsao(viewPoint);
         // sunW and sunH are half of depthW and depthH, as set by rebuildFramebuffers.
         GLES20.glViewport(0, 0, RenderState.sunW, RenderState.sunH);
         GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, RenderState.sunDepthFbo);
         GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
         // Only the colour buffer is cleared, because sunDepthFbo is built with no depth
         // renderbuffer.
         GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
         // Texel steps of the reduced sun target, handed to the post shader together with mode 7.
         float stepX = 1.0F / RenderState.sunW;
         float stepY = 1.0F / RenderState.sunH;
         screenQuad.drawWithShader(RenderState.sunTexture, RenderState.postProgram, stepX, stepY, 7);
      }
   }

   // Renders the scene from the actor's eyes towards its target, colouring the target with its pick id.
   public static void drawScenePick(SceneRenderer renderer, Scene scene, ArrayList<?> items, Actor actor) {
      // Works on copies, so the height offsets below leave the actors' positions untouched.
      float[] eyeVec = actor.position.clone();
      Actor target = actor.currentTarget;
      float[] targetVector;
      if (target != null && target != Actor.NULL_ACTOR) {
         // With a target, the view runs from 0.8 of the actor's height to the middle of the
         // target's height. For example, an actor at y=0 with height 2 looks from y=1.6 towards
         // y=0.9 on a target at y=0 with height 1.8. Without a target, it looks along its motion
         // vector from its unshifted position.
         float[] targetPoint = target.position.clone();
         targetPoint[1] += actor.currentTarget.size[1] / 2.0F;
         eyeVec[1] += actor.size[1] * 0.8F;
         targetVector = Vec3.subtract(targetPoint, eyeVec);
      } else {
         targetVector = actor.motion;
      }

      Matrix.setLookAtM(RenderState.lookMatrix, 0, eyeVec[0], eyeVec[1], eyeVec[2], eyeVec[0] + targetVector[0], eyeVec[1] + targetVector[1], eyeVec[2] + targetVector[2], 0.0F, 1.0F, 0.0F);
      RenderState.lookMatrix = RenderState.lookMatrix;
      Actor seen = actor.currentTarget;
      MainHero hero = MainHero.instance;
      // The hero draws in its own paletteCache colour from RenderState.eyePosition, after
      // updateCamera. Any other target draws in colour index + 1000000, where index is the
      // target's place in items.
      if (seen == hero) {
         hero.updateCamera();
         MainHero.instance.drawPick(RenderState.eyePosition, MainHero.instance.paletteCache, RenderState.lookMatrix, RenderState.orthoInverseMatrix);
      } else if (seen != null) {
         float[] colorVector = GeometryUtils.colorToFloats(items.indexOf(seen) + 1000000);
         seen.drawPick(seen.position, colorVector, RenderState.lookMatrix, RenderState.orthoInverseMatrix);
      }

      // One matrix serves all scene meshes: the identity model combined with lookMatrix and
      // orthoInverseMatrix.
      float[] composedMatrix = RenderState.multiplyMatrices(GeometryUtils.IDENTITY_MATRIX, RenderState.lookMatrix, RenderState.orthoInverseMatrix);
      ShaderProgram program = RenderState.xyzProgram;
      MeshBuffers[] meshArray = scene.renderData;
      if (meshArray != null && meshArray.length >= 1) {
         try {
            // Depth test is on, so at each pixel the nearest of the target and the scene surfaces
            // is kept.
            GLES20.glUseProgram(program.programId);
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            GLES20.glUniformMatrix4fv(program.uMatrix, 1, false, composedMatrix, 0);
            for (MeshBuffers meshBuffer : meshArray) {
               SceneMesh material = meshBuffer.material;
               // The physics, light and actor gizmo meshes are left out of the probe.
               if (material != SceneMesh.PHYSIC_GIZMO && material != SceneMesh.LIGHT_GIZMO && material != SceneMesh.ACTOR_GIZMO) {
                  FloatBuffer vertexBuffer = meshBuffer.vertices;
                  // A mesh with no vertex buffer ends the whole draw at that point, so the meshes
                  // after it are not drawn.
                  if (vertexBuffer == null) {
                     return;
                  }

                  GLES20.glEnableVertexAttribArray(program.aPosition);
                  vertexBuffer.position(0);
                  // Only positions are read: three floats per vertex, with the mesh's own stride,
                  // drawn as vertexCount triangle vertices.
                  GLES20.glVertexAttribPointer(program.aPosition, 3, GLES20.GL_FLOAT, false, meshBuffer.stride, vertexBuffer);
                  GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, meshBuffer.vertexCount);
                  GLES20.glDisableVertexAttribArray(program.aPosition);
               }
            }
         } catch (Exception e) {
            Log.d("MY_ERROR", "drawScenePick " + e.getMessage());
         }
      }
   }

   /**
    * Reads a w x h block from the origin of the bound framebuffer as RGBA bytes into
    * RenderState.screenshotBuffer. The renderPass 2 thumbnail reads 135x240 on a 1080x1920 screen,
    * and renderPass 1 reads the full screen. On failure the error is logged and the old buffer is
    * kept.
    */
   public final void captureScreenshot(int w, int h) {
      int size = w * h;
      try {
         ByteBuffer buf = ByteBuffer.allocate(size * GeometryUtils.gridSizeX);
         GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
         RenderState.screenshotBuffer = buf;
      } catch (Exception e) {
         Log.i("MY_ERROR", "GetPixScreenShot: ");
      }
   }

   /**
    * Orbit camera. The eye sits cameraTransform.radius along tempVector from the pivot tint, and
    * the pan (shadow, outline, thickness) shifts eye and pivot alike. With tint (0,0,0),
    * tempVector (0,0,1), radius 10 and no pan, the eye is at (0,0,10) looking at the origin with y
    * up. cameraOffset keeps the eye without the pan.
    */
   public final void updateCamera() {
      RenderState.cameraOffset[0] = RenderState.cameraTransform.tint[0] + RenderState.tempVector[0] * RenderState.cameraTransform.radius;
      RenderState.cameraOffset[1] = RenderState.cameraTransform.tint[1] + RenderState.tempVector[1] * RenderState.cameraTransform.radius;
      RenderState.cameraOffset[2] = RenderState.cameraTransform.tint[2] + RenderState.tempVector[2] * RenderState.cameraTransform.radius;
      Matrix.setLookAtM(RenderState.viewMatrix, 0, RenderState.cameraOffset[0] + RenderState.cameraTransform.shadow, RenderState.cameraOffset[1] + RenderState.cameraTransform.outline, RenderState.cameraOffset[2] + RenderState.cameraTransform.thickness, RenderState.cameraTransform.tint[0] + RenderState.cameraTransform.shadow, RenderState.cameraTransform.tint[1] + RenderState.cameraTransform.outline, RenderState.cameraTransform.tint[2] + RenderState.cameraTransform.thickness, 0.0F, 1.0F, 0.0F);
   }

   /**
    * First-person view from the hero. RenderState.eyePosition receives the hero's position itself,
    * not the shifted eye. targetPosition is placed one look vector ahead and lifted by
    * Scene.cameraLift.
    */
   public final void updateLightCamera() {
      float[] eye = RenderState.eyePosition;
      float[] heroPosition = MainHero.instance.position;
      eye[0] = heroPosition[0];
      eye[1] = heroPosition[1];
      eye[2] = heroPosition[2];
      float[] look = MainHero.tempVector;
      RenderState.targetPosition[0] = eye[0] + look[0];
      RenderState.targetPosition[1] = eye[1] + look[1] + Scene.cameraLift;
      RenderState.targetPosition[2] = eye[2] + look[2];
      // Apart from cameraLift, which raises only the centre, the sway and offsets move eye and
      // centre by the same amount, so they shift the view without turning it. swayY moves sideways
      // along (-look.z, look.x); with look (1,0,0) and swayY 0.1, the shift is 0.1 in z. The
      // height adds swayX, getEyeHeight() and pitchOffset and subtracts hitDelay.
      float eyeX = MainHero.swayY * -look[2] + eye[0] - RenderState.eyeOffsetX;
      float eyeY = eye[1] + MainHero.swayX + MainHero.instance.getEyeHeight() - MainHero.hitDelay + RenderState.pitchOffset;
      float eyeZ = MainHero.swayY * look[0] + eye[2] - RenderState.eyeOffsetZ;
      float centerX = MainHero.swayY * -look[2] + RenderState.targetPosition[0] - RenderState.eyeOffsetX;
      float centerY = RenderState.targetPosition[1] + MainHero.swayX + MainHero.instance.getEyeHeight() - MainHero.hitDelay + RenderState.pitchOffset;
      float centerZ = MainHero.swayY * look[0] + RenderState.targetPosition[2] - RenderState.eyeOffsetZ;
      Matrix.setLookAtM(RenderState.viewMatrix, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, 0.0F, 1.0F, 0.0F);
   }

   /**
    * Loading-screen overlay; nothing draws until onSurfaceChanged has built the sprites. Mode 3
    * draws the wheel and logo small at (0.05, 0.925) with depth test off, as the screenshot passes
    * use it. Any other mode draws the full-size logo and wheel.
    */
   public final void drawOverlays(int mode) {
      if (logoSprite == null) {
         return;
      }
      if (mode == 3) {
         GLES20.glDisable(GLES20.GL_DEPTH_TEST);
         if (wheelSprite != null) {
            wheelSprite.drawAt(new float[]{0.05F, 0.925F, 0.0F}, new float[]{0.13F, 0.13F, 0.1F});
         }

         logoSprite.drawAt(new float[]{0.05F, 0.925F, 0.0F}, new float[]{0.1F, 0.1F, 0.1F});
      } else {
         try {
            logoSprite.draw();
            long elapsed;
            if (mode == 2) {
               // The wheel steps only when more than 25 ms have passed, by 0.01 per elapsed
               // millisecond; 40 ms advances colors[0] by 0.4.
               elapsed = System.currentTimeMillis() - lastScrollTime;
               if (elapsed > 25L) {
                  wheelSprite.colors[0] += (float)elapsed * 0.01F;
                  lastScrollTime = System.currentTimeMillis();
               }
            }

            if (wheelSprite != null) {
               wheelSprite.draw();
               // The bars show only in screen mode 2 and only when the blue bar exists. tangents[0]
               // receives progress and subProgress each frame.
               if (RenderState.busyState == 2) {
                  if (blueBar != null) {
                     // The bars read their fill from tangents[0], which is refreshed from progress
                     // and subProgress every time they draw.
                     blueBar.tangents[0] = RenderState.progress;
                     blueBar.draw();
                     if (redBar != null) {
                        redBar.tangents[0] = RenderState.subProgress;
                        redBar.draw();
                     }
                  }
               }
            }
         } catch (OutOfMemoryError err) {
            err.printStackTrace();
         }
      }
   }

   /**
    * Uploads the current weapon's textures into RenderState.weaponTextures. Database parameter 78
    * gives the texture id. When the lookup returns the same value that was passed as its second
    * argument, the current weapon is cleared instead. With reloadForDelete set and a positive
    * first entry, the old texture names are deleted first.
    */
   public final void loadWeaponTexture(boolean reloadForDelete) {
      if (Weapon.current != null) {
         int textureId = DatabaseHolder.getParamInt(78, -2488888);
         if (textureId == -2488888) {
            Weapon.setCurrent(null);
         } else {
            if (reloadForDelete && RenderState.weaponTextures.length > 0 && RenderState.weaponTextures[0] > 0) {
               GLES20.glDeleteTextures(RenderState.weaponTextures.length, RenderState.weaponTextures, 0);
            } else {
               RenderState.weaponTextures.clone();
            }

            Weapon weapon = Weapon.current;
            // A weapon of type 34 takes one texture per material of its ownerActor scene. Each
            // texture is stored both in weaponTextures[i] and in the material's vertexIndices[0],
            // and the scene's render data is then reset. Any other type loads the single database
            // texture.
            if (weapon.typeCode == 34) {
               Scene scene = weapon.ownerActor;
               if (scene == null) {
                  return;
               }

               ArrayList<SceneMesh> materials = scene.materials;
               // The array is replaced with one slot per material, and the old array is dropped.
               RenderState.weaponTextures = new int[materials.size()];

               try {
                  for (int i = 0; i < materials.size(); ++i) {
                     SceneMesh mesh = materials.get(i);
                     RenderState.weaponTextures[i] = mesh.vertexIndices[0] = TextureLoader.uploadTexture(hostActivity, mesh.visible, mesh);
                  }

                  scene.setRenderData(StaticActionTask.IDLE_DATA, EditMode.unitMode);
               } catch (ArrayIndexOutOfBoundsException ex) {
                  ex.printStackTrace();
               }
            } else {
               try {
                  RenderState.weaponTextures = new int[1];
                  RenderState.weaponTextures[0] = TextureLoader.loadDatabaseTexture(hostActivity, textureId);
               } catch (Exception ex) {
                  ex.printStackTrace();
                  // A failed database load is logged and reported through the
                  // errorloadtextureweapon string resource.
                  GeometryUtils.logResourceMessage(hostActivity, R.string.errorloadtextureweapon);
               }
            }
         }
      }
   }

   /**
    * When reload is set, deletes the old actor textures. It then loads textures for the scene's
    * active actors plus the hero. The final argument is true here, while the control-list request
    * in processPendingRequests passes false.
    */
   public final void rebuildTextures(boolean reload) {
      if (reload && RenderState.actorTextures != null && RenderState.actorTextures.length > 0) {
         GLES20.glDeleteTextures(RenderState.actorTextures.length, RenderState.actorTextures, 0);
      }

      if (hostActivity != null) {
         ArrayList<Actor> actors = Actor.activeActors(Scene.instance);
         if (MainHero.instance != null) {
            actors.add(MainHero.instance);
         }

         RenderState.actorTextures = Actor.loadTextures(hostActivity, actors, true);
      }
   }

   /**
    * Rebuilds RenderState.controlTextures from the fixed gizmo textures and the scene's materials,
    * deleting the old names first when reload is set. Each upload is also written into the mesh's
    * vertexIndices[0], which is how processPendingRequests later finds a material's slot.
    */
   public final void loadControlTextures(boolean reload) {
      if (reload && RenderState.controlTextures != null && RenderState.controlTextures.length > 0) {
         GLES20.glDeleteTextures(RenderState.controlTextures.length, RenderState.controlTextures, 0);
      }

      if (hostActivity != null && Scene.instance != null && Scene.instance.materials != null) {
         ArrayList<SceneMesh> materials = Scene.instance.materials;
         int slot = 5;
         // Layout is: slots 0-1 MAT_NULL (its vertexIndices 0 and 1), 2 physics gizmo, 3 actor
         // gizmo, 4 light gizmo, then materials from slot 5. The array has one material slot per
         // material. With 3 materials the length is 8 and the materials sit at 5..7. The loop
         // below uploads every material in order.
         RenderState.controlTextures = new int[materials.size() + 5];
         RenderState.controlTextures[0] = SceneMesh.MAT_NULL.vertexIndices[0] = TextureLoader.uploadTexture(hostActivity, false, SceneMesh.MAT_NULL);
         RenderState.controlTextures[1] = SceneMesh.MAT_NULL.vertexIndices[1] = TextureLoader.uploadTexture(hostActivity, false, SceneMesh.MAT_NULL);
         RenderState.controlTextures[2] = SceneMesh.PHYSIC_GIZMO.vertexIndices[0] = TextureLoader.uploadTexture(hostActivity, false, SceneMesh.PHYSIC_GIZMO);
         RenderState.controlTextures[3] = SceneMesh.ACTOR_GIZMO.vertexIndices[0] = TextureLoader.uploadTexture(hostActivity, false, SceneMesh.ACTOR_GIZMO);
         RenderState.controlTextures[4] = SceneMesh.LIGHT_GIZMO.vertexIndices[0] = TextureLoader.uploadTexture(hostActivity, false, SceneMesh.LIGHT_GIZMO);
         // With no materials, only the five fixed slots are filled, and the method returns before
         // setting texturesDirty.
         if (Scene.instance.materials.size() == 0) {
            return;
         }

         ArrayList<SceneMesh> mats = Scene.instance.materials;
         int i = 0;

         try {
            while (i < mats.size()) {
               SceneMesh mat = mats.get(i);
               // Each material's visible flag is passed to the upload, while the fixed gizmo
               // uploads above pass false.
               RenderState.controlTextures[slot] = mat.vertexIndices[0] = TextureLoader.uploadTexture(hostActivity, mat.visible, mat);
               ++i;
               ++slot;
            }
         } catch (ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
         }

         // Set only after every material upload has been tried.
         RenderState.texturesDirty = true;
      }
   }

   /**
    * Full GL resource refresh, called from processPendingRequests after a surface change or a
    * reset. It deletes all five texture arrays, releases the offscreen targets, loads the button,
    * fonar, control, weapon and actor textures again, and rebuilds the targets last at the current
    * quality and sizes.
    */
   public final void reloadAllTextures() {
      // All five arrays must be non-null here; a null array throws before anything is reloaded.
      GLES20.glDeleteTextures(RenderState.buttonTextures.length, RenderState.buttonTextures, 0);
      GLES20.glDeleteTextures(RenderState.fontTextures.length, RenderState.fontTextures, 0);
      GLES20.glDeleteTextures(RenderState.controlTextures.length, RenderState.controlTextures, 0);
      GLES20.glDeleteTextures(RenderState.weaponTextures.length, RenderState.weaponTextures, 0);
      GLES20.glDeleteTextures(RenderState.actorTextures.length, RenderState.actorTextures, 0);
      this.rebuildFramebuffers(true);
      this.loadButtonTextures();
      // The fonar image goes into fontTextures at fonarIndex. It is not handled in
      // loadButtonTextures, so a button-only reload leaves it in place.
      RenderState.fontTextures[RenderState.fonarIndex] = TextureLoader.loadResourceTexture(this.hostActivity, R.drawable.fonar, true);
      this.loadControlTextures(false);
      this.loadWeaponTexture(false);
      this.rebuildTextures(false);
      this.rebuildFramebuffers(false);
   }

   /**
    * Fills buttonTextures by slot. The first sixteen buttons go through loadTextureAt, which also
    * receives the scene's ControlButton array (null without an activity or scene) and a button
    * number from 1 to 16. The rest are fixed drawables. The final boolean of loadResourceTexture
    * is true for the blood, game-over and node images and false for the others.
    */
   public final void loadButtonTextures() {
      aMain activity = this.hostActivity;
      boolean ok = activity != null && Scene.instance != null;
      ControlButton[] programs = null;
      if (ok) {
         programs = Scene.instance.programs;
      }
      RenderState.buttonTextures[RenderState.slotCustom1] = TextureLoader.loadTextureAt(activity, R.drawable.btn_custom123, programs, 16);
      RenderState.buttonTextures[RenderState.slotCustom2] = TextureLoader.loadTextureAt(activity, R.drawable.btn_custom123, programs, 15);
      RenderState.buttonTextures[RenderState.slotCustom3] = TextureLoader.loadTextureAt(activity, R.drawable.btn_custom123, programs, 14);
      RenderState.buttonTextures[RenderState.slotFly] = TextureLoader.loadTextureAt(activity, R.drawable.btn_fly, programs, 11);
      RenderState.buttonTextures[RenderState.slotFlyUp] = TextureLoader.loadTextureAt(activity, R.drawable.btn_flyup, programs, 12);
      RenderState.buttonTextures[RenderState.slotFlyDown] = TextureLoader.loadTextureAt(activity, R.drawable.btn_flydown, programs, 13);
      RenderState.buttonTextures[RenderState.slotNextWeapon] = TextureLoader.loadTextureAt(activity, R.drawable.btn_nextweapon, programs, 10);
      // Slot 0 is written directly for the move control, where every other button uses a named
      // slot index.
      RenderState.buttonTextures[0] = TextureLoader.loadTextureAt(activity, R.drawable.movecontrol, programs, 1);
      RenderState.buttonTextures[RenderState.slotFonar] = TextureLoader.loadTextureAt(activity, R.drawable.fonar_btn, programs, 2);
      RenderState.buttonTextures[RenderState.slotJump] = TextureLoader.loadTextureAt(activity, R.drawable.jump, programs, 3);
      RenderState.buttonTextures[RenderState.slotRun] = TextureLoader.loadTextureAt(activity, R.drawable.btn_run, programs, 4);
      RenderState.buttonTextures[RenderState.slotSit] = TextureLoader.loadTextureAt(activity, R.drawable.btn_sit, programs, 5);
      RenderState.buttonTextures[RenderState.slotAim] = TextureLoader.loadTextureAt(activity, R.drawable.btn_aim, programs, 6);
      RenderState.buttonTextures[RenderState.slotShot] = TextureLoader.loadTextureAt(activity, R.drawable.shot, programs, 7);
      RenderState.buttonTextures[RenderState.slotColorGray] = TextureLoader.loadTextureAt(activity, R.drawable.color_gray, programs, 8);
      RenderState.buttonTextures[RenderState.slotLifeBack] = TextureLoader.loadTextureAt(activity, R.drawable.life_back, programs, 9);
      RenderState.buttonTextures[RenderState.slotBlood] = TextureLoader.loadResourceTexture(activity, R.drawable.blood, true);
      RenderState.buttonTextures[RenderState.slotGameOver] = TextureLoader.loadResourceTexture(activity, R.drawable.gameover, true);
      RenderState.buttonTextures[RenderState.slotShestMove] = TextureLoader.loadResourceTexture(activity, R.drawable.shest_move, false);
      RenderState.buttonTextures[RenderState.slotControl2] = TextureLoader.loadResourceTexture(activity, R.drawable.control2, false);
      RenderState.buttonTextures[RenderState.slotMMove] = TextureLoader.loadResourceTexture(activity, R.drawable.m_move, false);
      RenderState.buttonTextures[RenderState.slotMRotate] = TextureLoader.loadResourceTexture(activity, R.drawable.m_rotate, false);
      RenderState.buttonTextures[RenderState.slotMSize] = TextureLoader.loadResourceTexture(activity, R.drawable.m_size, false);
      RenderState.buttonTextures[RenderState.slotKlavaDigit] = TextureLoader.loadResourceTexture(activity, R.drawable.klavadigit, false);
      RenderState.buttonTextures[RenderState.slotKlavaDigitMetal] = TextureLoader.loadResourceTexture(activity, R.drawable.klavadigit_metal5, false);
      RenderState.buttonTextures[RenderState.slotShester] = TextureLoader.loadResourceTexture(activity, R.drawable.shester256, false);
      RenderState.buttonTextures[RenderState.slotLogo] = TextureLoader.loadResourceTexture(activity, R.drawable.logo2560000, false);
      RenderState.buttonTextures[RenderState.slotColorR] = TextureLoader.loadResourceTexture(activity, R.drawable.color_r, false);
      RenderState.buttonTextures[RenderState.slotColorB] = TextureLoader.loadResourceTexture(activity, R.drawable.color_b, false);
      RenderState.buttonTextures[RenderState.slotShestX] = TextureLoader.loadResourceTexture(activity, R.drawable.shest_x, false);
      RenderState.buttonTextures[RenderState.slotShestRotX] = TextureLoader.loadResourceTexture(activity, R.drawable.shest_rotx, false);
      RenderState.buttonTextures[RenderState.slotShestRotY] = TextureLoader.loadResourceTexture(activity, R.drawable.shest_roty, false);
      RenderState.buttonTextures[RenderState.slotShestRotZ] = TextureLoader.loadResourceTexture(activity, R.drawable.shest_rotz, false);
      RenderState.buttonTextures[RenderState.slotShestPan] = TextureLoader.loadResourceTexture(activity, R.drawable.shest_pan, false);
      RenderState.buttonTextures[RenderState.slotShestScale] = TextureLoader.loadResourceTexture(activity, R.drawable.shest_scale, false);
      RenderState.buttonTextures[RenderState.slotRotateXyz90] = TextureLoader.loadResourceTexture(activity, R.drawable.rotate_xyz90, false);
      RenderState.buttonTextures[RenderState.slotRotateX90] = TextureLoader.loadResourceTexture(activity, R.drawable.rotate_x90, false);
      RenderState.buttonTextures[RenderState.slotRotateY90] = TextureLoader.loadResourceTexture(activity, R.drawable.rotate_y90, false);
      RenderState.buttonTextures[RenderState.slotRotateZ90] = TextureLoader.loadResourceTexture(activity, R.drawable.rotate_z90, false);
      RenderState.buttonTextures[RenderState.slotRotateMirror] = TextureLoader.loadResourceTexture(activity, R.drawable.rotate_mirror, false);
      RenderState.buttonTextures[RenderState.slotSetting] = TextureLoader.loadResourceTexture(activity, R.drawable.setting, false);
      RenderState.buttonTextures[RenderState.slotWeapon] = TextureLoader.loadResourceTexture(activity, R.drawable.weapon, false);
      RenderState.buttonTextures[RenderState.slotEffects] = TextureLoader.loadResourceTexture(activity, R.drawable.effects, false);
      RenderState.buttonTextures[RenderState.slotPathPoint] = TextureLoader.loadResourceTexture(activity, R.drawable.path_point, false);
      RenderState.buttonTextures[RenderState.slotCtrlMove] = TextureLoader.loadResourceTexture(activity, R.drawable.btn_ctrlmove, false);
      RenderState.buttonTextures[RenderState.slotMetrKvadrat] = TextureLoader.loadResourceTexture(activity, R.drawable.metr_kvadrat, false);
      RenderState.buttonTextures[RenderState.slotShestGroup] = TextureLoader.loadResourceTexture(activity, R.drawable.shest_group, false);
      RenderState.buttonTextures[RenderState.NODE_DIODE] = TextureLoader.loadResourceTexture(activity, R.drawable.node_diode, true);
      RenderState.buttonTextures[RenderState.NODE_BUTTON_SET] = TextureLoader.loadResourceTexture(activity, R.drawable.node_button_set, true);
      RenderState.buttonTextures[RenderState.NODE_WEAPON] = TextureLoader.loadResourceTexture(activity, R.drawable.node_weapon, true);
      RenderState.buttonTextures[RenderState.NODE_PAUSE] = TextureLoader.loadResourceTexture(activity, R.drawable.node_pause, true);
      RenderState.buttonTextures[RenderState.NODE_NOT] = TextureLoader.loadResourceTexture(activity, R.drawable.node_not, true);
      RenderState.buttonTextures[RenderState.NODE_AND] = TextureLoader.loadResourceTexture(activity, R.drawable.node_and, true);
      RenderState.buttonTextures[RenderState.NODE_EPISODE_SET] = TextureLoader.loadResourceTexture(activity, R.drawable.node_episode_set, true);
      RenderState.buttonTextures[RenderState.NODE_MECHANIC_EVENT] = TextureLoader.loadResourceTexture(activity, R.drawable.node_mm_event, true);
      RenderState.buttonTextures[RenderState.NODE_HERO_SET] = TextureLoader.loadResourceTexture(activity, R.drawable.node_hero_set, true);
      RenderState.buttonTextures[RenderState.NODE_NPC_SET] = TextureLoader.loadResourceTexture(activity, R.drawable.node_npc_set, true);
      RenderState.buttonTextures[RenderState.NODE_NPC_SET_TARGET] = TextureLoader.loadResourceTexture(activity, R.drawable.node_npc_set_target, true);
      RenderState.buttonTextures[RenderState.NODE_NPC_ROUTE] = TextureLoader.loadResourceTexture(activity, R.drawable.node_npc_route, true);
      RenderState.buttonTextures[RenderState.NODE_DIALOG_ANSWER] = TextureLoader.loadResourceTexture(activity, R.drawable.node_dialog_answer, true);
      RenderState.buttonTextures[RenderState.NODE_DIALOG_START] = TextureLoader.loadResourceTexture(activity, R.drawable.node_dialog_start, true);
      RenderState.buttonTextures[RenderState.NODE_SIZE] = TextureLoader.loadResourceTexture(activity, R.drawable.node_cell, true);
   }

   /**
    * Composites the offscreen scene to the screen. Its condition is the exact opposite of
    * beginFrame's. Whenever beginFrame drew into sceneFbo, this copies sceneTexture over the full
    * screen through postProgram, using screen texel steps and smoothMode. When beginFrame drew
    * straight to the screen, it does nothing. Keep the two conditions in step.
    */
   public final void drawPostOverlay() {
      if (RenderState.renderQuality != RenderState.QUALITY_FULL || RenderState.smoothMode != 0) {
         GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
         GLES20.glViewport(0, 0, RenderState.screenWidth, RenderState.screenHeight);
         GLES20.glClearColor(1.0F, 1.0F, 1.0F, 0.0F);
         GLES20.glClear(16640);
         screenQuad.drawWithShader(RenderState.sceneTexture, RenderState.postProgram, RenderState.invWidth, RenderState.invHeight, RenderState.smoothMode);
      }
   }

   /**
    * Runs once per frame on the GL thread and chooses one of three frame paths: the loading
    * overlay, the active task, or the editor frame that fills the rest of this method.
    */
   @Override
   public final void onDrawFrame(GL10 gl) {
      if (this.hostActivity == null) {
         return;
      }
      // Pending texture work runs before any drawing, so this frame already uses the new texture
      // names.
      this.processPendingRequests();
      // The orbit view is rebuilt every frame, before the task hand-off. The hero-eye tasks then
      // overwrite viewMatrix through updateLightCamera.
      this.updateCamera();
      ShaderProgram.drawFrameStart(this.mainActivity);
      // A non-zero busyState shows only the loading overlay.
      if (RenderState.busyState != 0) {
         this.mainFrameTask.draw();
         return;
      }

      // With pauseRender or skipRender set, nothing is drawn at all this frame.
      if (!RenderState.pauseRender && !RenderState.skipRender) {
         // When activeTask is set, every normal frame goes to it; the editor frame below runs only
         // when there is no active task.
         Renderer task = this.activeTask;
         if (task != null) {
            task.draw();
            return;
         }

         // Pick and readback run first, so pickFbo is drawn and read before the main pass binds
         // the visible target.
         this.handlePicking();
         if (RenderState.cameraSyncPending) {
            this.moveCameraSmooth();
            if (ObjectSettingView.economyMode) {
               this.startWorkerThread();
            }
         }

         Scene scene = Scene.instance;
         if (scene == null) {
            return;
         }

         // renderPass 2 draws an eighth-size thumbnail (135x240 on 1080x1920) with the corner logo
         // and reads it into screenshotBuffer. renderPass is then set to 0, and the full frame
         // below draws over the thumbnail.
         if (RenderState.renderPass == 2) {
            GLES20.glViewport(0, 0, RenderState.screenWidth / 8, RenderState.screenHeight / 8);
            GLES20.glClearColor(clearRed * RenderState.ambientScale * RenderState.ambientGain, clearGreen * RenderState.ambientScale * RenderState.ambientGain, clearBlue * RenderState.ambientScale * RenderState.ambientGain, 0.0F);
            GLES20.glClear(16640);
            float[] identity = GeometryUtils.IDENTITY_MATRIX;
            // The thumbnail draws through drawMeshes with the combined view-projection matrix, not
            // through drawMeshesMain.
            scene.drawMeshes(0, RenderState.multiplyMatrices(identity, RenderState.viewMatrix, RenderState.projMatrix), RenderState.cameraOffset, 0.0F, identity);
            this.drawOverlays(3);
            this.captureScreenshot(RenderState.screenWidth / 8, RenderState.screenHeight / 8);
            RenderState.renderPass = 0;
         }

         float[] identity = GeometryUtils.IDENTITY_MATRIX;
         // With sunAutoPass, the shadow pass renders around the orbit pivot; otherwise the
         // identity matrix is passed as the sun matrix.
         float[] sunMatrix = RenderState.sunAutoPass ? scene.renderSunShadow(RenderState.cameraTransform.tint) : identity;
         this.beginFrame();
         scene.drawMeshesMain(0, RenderState.cameraOffset, sunMatrix);
         // Wireframe lines draw only while the normals are off.
         if (Bone.showWireframe && !Bone.showNormals) {
            for (Bone bone : Scene.instance.ambientObjects) {
               bone.drawLines(false, true);
            }
         }

         if (RenderState.showAxes) {
            this.lineRenderer.drawAxes(RenderState.lineProgram);
         }

         MeshEditor editor = this.overlayLayer;
         try {
            if (editor != null) {
               editor.updateSizeRatio();
               // viewMode 2, 3 and 4 pair with pickMode 2, 3 and 4 in handlePicking and use the
               // same meshes. The scale gizmo uses scalePivot where the other two use
               // MeshEditor.lastPosition. Keep both switches in step.
               int mode = SceneRenderer.viewMode;
               WorldRenderer selectionCircle;
               if (mode == 2) {
                  selectionCircle = this.lineRenderer;
                  // The move gizmo uses the slotMMove texture, rotate uses slotMRotate, and scale
                  // uses slotMSize.
                  selectionCircle.drawPillar(selectionCircle.frontMesh, RenderState.slotMMove, MeshEditor.lastPosition);
               } else if (mode == 3) {
                  selectionCircle = this.lineRenderer;
                  selectionCircle.drawPillar(selectionCircle.sideMesh, RenderState.slotMRotate, MeshEditor.lastPosition);
               } else if (mode == 4) {
                  selectionCircle = this.lineRenderer;
                  selectionCircle.drawPillar(selectionCircle.topMesh, RenderState.slotMSize, scalePivot);
               }

               if (EditMode.isEditingElements()) {
                  // Element editing adds magnitude lines on top of the gizmo.
                  FaceNormalRenderer.drawMagnitudeLines(RenderState.lineProgram);
               }
            } else if (RenderState.renderPass == 0) {
               if (RenderState.toolMode != 5) {
                  FaceNormalRenderer.draw(RenderState.lineProgram);
               }

               FaceNormalRenderer.drawDefault(RenderState.lineProgram);
            }

            // fallbackTask draws after the gizmos and normal lines, on the same target.
            Renderer fallback = this.fallbackTask;
            if (fallback != null) {
               fallback.draw();
            }

            // Any exception above skips only the rest of these overlays; the composite below still
            // runs.
            if (reflectionEnabled) {
               this.lineRenderer.drawOverlayPass();
            }
         } catch (Exception ex) {
            // a failed editor overlay only skips this frame's overlay
         }

         this.drawPostOverlay();
         // renderPass 1 takes a full-screen capture after the composite, with the small logo drawn
         // over it, and then returns. The control overlay, bounds outline, FPS count and buffer
         // rebuild wait for the next frame.
         if (RenderState.renderPass == 1) {
            this.drawOverlays(3);
            this.captureScreenshot(RenderState.screenWidth, RenderState.screenHeight);
            RenderState.renderPass = 0;
            return;
         }

         this.lineRenderer.drawMeshes(RenderState.controlProgram);
         if (shadowEnabled) {
            WorldRenderer renderer = this.lineRenderer;
            // controlMeshes is indexed by ObjectSettingView.renderTick. Values above 3 are skipped, and a
            // negative value throws and is swallowed.
            if (ObjectSettingView.renderTick <= 3) {
               // Depth test is turned off so the control mesh draws over the scene, and it stays
               // off after the draw.
               GLES20.glDisable(GLES20.GL_DEPTH_TEST);
               try {
                  ShaderProgram program = RenderState.controlProgram;
                  VertexData mesh = renderer.controlMeshes[ObjectSettingView.renderTick];
                  // The control overlay is skipped when there is no mesh, no program, or a zero
                  // vertex count.
                  if (mesh != null && program != null && mesh.count != 0) {
                     FloatBuffer buffer = mesh.buffer;
                     if (buffer != null) {
                        GLES20.glUseProgram(program.programId);
                        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, RenderState.buttonTextures[RenderState.slotControl2]);
                        GLES20.glUniform1i(program.uTexture, 0);
                        float[] unit = GeometryUtils.IDENTITY_MATRIX;
                        // ortho2D spans 12 by 9 units, so the control mesh is laid out in those
                        // units.
                        RenderState.uploadMvpMatrix(program.uMatrix, unit, unit, RenderState.ortho2D);
                        GLES20.glEnableVertexAttribArray(program.aPosition);
                        buffer.position(0);
                        // Vertices are interleaved: three position floats, then two texture
                        // coordinates starting at float 3, with mesh.stride bytes between
                        // vertices.
                        GLES20.glVertexAttribPointer(program.aPosition, 3, GLES20.GL_FLOAT, false, mesh.stride, buffer);
                        GLES20.glEnableVertexAttribArray(program.aUv);
                        buffer.position(3);
                        GLES20.glVertexAttribPointer(program.aUv, 2, GLES20.GL_FLOAT, false, mesh.stride, buffer);
                        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.count);
                        GLES20.glDisableVertexAttribArray(program.aPosition);
                        GLES20.glDisableVertexAttribArray(program.aUv);
                     }
                  }
               } catch (Exception ex) {
                  // a missing control mesh only skips the control overlay
               }
            }
         }

         // The bounds outline builds its quad on the first frame it is ready and draws from the
         // next frame on. A quad without a mesh builds the mesh and skips that frame's draw.
         if (BoundsQuad.ready) {
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            if (BoundsQuad.instance == null) {
               BoundsQuad quad = new BoundsQuad();
               quad.initMesh();
               BoundsQuad.instance = quad;
            } else {
               ShaderProgram program = RenderState.lineProgram;
               GLES20.glUseProgram(program.programId);
               BoundsQuad quad = BoundsQuad.instance;
               VertexData mesh = quad.mesh;
               if (mesh == null) {
                  quad.initMesh();
               } else {
                  FloatBuffer buffer = mesh.buffer;
                  if (buffer != null) {
                     float[] unit = GeometryUtils.IDENTITY_MATRIX;
                     // orthoFull maps screen pixels, so the quad's vertices are in pixels. The
                     // outline is drawn in magenta at width 3.
                     RenderState.uploadMvpMatrix(program.uMatrix, unit, unit, RenderState.orthoFull);
                     GLES20.glEnableVertexAttribArray(program.aPosition);
                     buffer.position(0);
                     GLES20.glVertexAttribPointer(program.aPosition, 3, GLES20.GL_FLOAT, false, 0, buffer);
                     GLES20.glLineWidth(3.0F);
                     GLES20.glUniform4f(program.uColor, 1.0F, 0.0F, 1.0F, 1.0F);
                     GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, 4);
                     GLES20.glDisableVertexAttribArray(program.aPosition);
                     // Depth test is turned back on only after the outline has drawn.
                     GLES20.glEnable(GLES20.GL_DEPTH_TEST);
                  }
               }
            }
         }

         this.countFps();
         if (RenderState.recreateBuffers) {
            this.rebuildFramebuffers(true);
            this.rebuildFramebuffers(false);
         }
      }
   }

   /**
    * Runs on every surface size change. It sets sizes, aspect values and the orthographic
    * matrices, then rebuilds the pick and probe targets at the new size. textureLoadState 1 at the
    * end makes the next frame reload every texture and rebuild the offscreen scene targets.
    */
   @Override
   public final void onSurfaceChanged(GL10 gl, int width, int height) {
      RenderState.screenWidth = width;
      RenderState.screenHeight = height;
      // Derived sizes for 1080x1920: mainW 360, mainH 216, aspectRatio 0.5625 and invAspect
      // about 1.78.
      RenderState.mainW = RenderState.screenWidth / 3;
      RenderState.mainH = RenderState.screenWidth / 5;
      GLES20.glViewport(0, 0, RenderState.screenWidth, RenderState.screenHeight);
      // aspectRatio is width over height, and invAspect is its reciprocal. rebuildFramebuffers
      // uses invAspect to keep the depth target in screen proportion.
      RenderState.aspectRatio = (float)RenderState.screenWidth / RenderState.screenHeight;
      RenderState.invAspect = (float)RenderState.screenHeight / RenderState.screenWidth;
      int halfW = RenderState.screenWidth / 2;
      int halfH = RenderState.screenHeight / 2;
      if (RenderState.screenWidth > 0) {
         // The reciprocals are updated only for positive sizes, so a zero dimension keeps the
         // previous value rather than dividing by zero.
         RenderState.invWidth = 1.0F / RenderState.screenWidth;
      }

      if (RenderState.screenHeight > 0) {
         RenderState.invHeight = 1.0F / RenderState.screenHeight;
      }

      RenderState.updateProjection(null);
      // ortho2D spans 12x9 units, orthoUi the unit square, orthoFull the screen in pixels, and
      // orthoAspect aspectRatio by 1 from the origin. orthoAspect2 spans -2a..a by -2..1, so with
      // aspect 0.5625 its x range runs from -1.125 to 0.5625.
      Matrix.orthoM(RenderState.ortho2D, 0, 0.0F, 12.0F, 0.0F, 9.0F, 0.0F, 10.0F);
      Matrix.orthoM(RenderState.orthoUi, 0, 0.0F, 1.0F, 0.0F, 1.0F, -1.0F, 10.0F);
      Matrix.orthoM(RenderState.orthoFull, 0, 0.0F, (float)RenderState.screenWidth, 0.0F, (float)RenderState.screenHeight, 0.0F, 1000.0F);
      Matrix.orthoM(RenderState.orthoAspect, 0, 0.0F, RenderState.aspectRatio * 1.0F, 0.0F, 1.0F, 0.0F, 10.0F);
      float aspectWidth = RenderState.aspectRatio * 1.0F;
      Matrix.orthoM(RenderState.orthoAspect2, 0, aspectWidth * -2.0F, aspectWidth, -2.0F, 1.0F, 0.0F, 10.0F);
      RenderState.updateFrustum(0.0065F);
      RenderState.updateDefaultFrustum();
      this.updateCamera();
      // A fixed side view: the eye is on the negative x axis looking at the origin, with y up.
      Matrix.setLookAtM(RenderState.sideLookMatrix, 0, -1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F);
      // The pick target is built at full screen size, so readPickColor can use touch coordinates
      // directly. Its colour texture is linear with clamp-to-edge, and its depth is a 16-bit
      // renderbuffer.
      int pickW = RenderState.screenWidth;
      int pickH = RenderState.screenHeight;
      // The previous pick target, with its texture and renderbuffer, is deleted before a new one
      // is made, so repeated size changes do not pile up GL objects.
      deleteTarget(RenderState.pickFbo, RenderState.pickRbo);
      int[] pickTex = new int[1];
      GLES20.glGenTextures(1, pickTex, 0);
      int pickTexture = pickTex[0];
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, pickTexture);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
      // Storage comes from a direct buffer of pickW * pickH * gridSizeX bytes, which
      // allocateDirect fills with zeros.
      GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, pickW, pickH, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.allocateDirect(pickW * pickH * GeometryUtils.gridSizeX).order(ByteOrder.nativeOrder()).asIntBuffer());
      int[] handles = new int[1];
      GLES20.glGenRenderbuffers(1, handles, 0);
      RenderState.pickRbo = handles[0];
      GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, RenderState.pickRbo);
      GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, pickW, pickH);
      GLES20.glGenFramebuffers(1, handles, 0);
      RenderState.pickFbo = handles[0];
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, RenderState.pickFbo);
      GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, pickTexture, 0);
      GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, RenderState.pickRbo);
      GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
      GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
      // The actor-probe target used by gameFrameTask is built the same way as the pick target, at
      // mainW x mainH.
      int mainW = RenderState.mainW;
      int mainH = RenderState.mainH;
      deleteTarget(RenderState.mainFbo, RenderState.mainRbo);
      int[] gameTex = new int[1];
      GLES20.glGenTextures(1, gameTex, 0);
      int gameTexture = gameTex[0];
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, gameTexture);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
      GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mainW, mainH, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.allocateDirect(mainW * mainH * GeometryUtils.gridSizeX).order(ByteOrder.nativeOrder()).asIntBuffer());
      int[] gameHandles = new int[1];
      GLES20.glGenRenderbuffers(1, gameHandles, 0);
      RenderState.mainRbo = gameHandles[0];
      GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, RenderState.mainRbo);
      GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, mainW, mainH);
      GLES20.glGenFramebuffers(1, gameHandles, 0);
      RenderState.mainFbo = gameHandles[0];
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, RenderState.mainFbo);
      GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, gameTexture, 0);
      GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, RenderState.mainRbo);
      GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
      GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
      // The sample tables are built once and then kept across surface changes.
      if (RenderState.sphereVectorBuffer == null) {
         RenderState.initRandomVectors();
      }

      if (RenderState.randomVectorBuffer == null) {
         RenderState.initRandomArray();
      }

      // The loading sprites, the bars and the full-screen quad are made only when the wheel or
      // logo is missing. A later size change therefore keeps the quad at the size it was built
      // for.
      if (wheelSprite == null || logoSprite == null) {
         logoSprite = new Sprite(0.5F, 0.5F, 0.35F, RenderState.slotLogo, 20);
         wheelSprite = new Sprite(0.5F, 0.5F, 0.45F, RenderState.slotShester, 20);
         float scaleW = (float)RenderState.screenWidth;
         float scaleH = (float)RenderState.screenHeight;
         Sprite overlay = new Sprite();
         overlay.vertices = new float[]{0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F};
         // The quad is pushed to z -100 and scaled to the screen in pixels, the units of
         // orthoFull.
         overlay.translate(0.0F, 0.0F, -100.0F);
         overlay.scaleXYZ(scaleW, scaleH, 1.0F);
         overlay.uploadMesh();
         screenQuad = overlay;
         // Starting value of the wheel's colour channel, which drawOverlays mode 2 advances.
         wheelSprite.colors[0] = 1.0F;
         // Both bars span 0.98 of aspectRatio, the width that orthoAspect covers.
         float barScale = RenderState.aspectRatio * 0.98F;
         blueBar = new Sprite(0.0F, 0.1F, barScale, 0.05F, RenderState.slotColorB, 23);
         barScale = RenderState.aspectRatio * 0.98F;
         redBar = new Sprite(0.0F, 0.05F, barScale, 0.03F, RenderState.slotColorR, 23);
      }

      textureLoadState = 1;
   }

   /**
    * Deletes a framebuffer, its colour attachment and its depth renderbuffer. The colour texture's
    * name is read back from the framebuffer, because the texture is not kept anywhere else. Zero,
    * and names that GL no longer reports as objects, are skipped.
    */
   private static void deleteTarget(int fbo, int rbo) {
      if (fbo > 0 && GLES20.glIsFramebuffer(fbo)) {
         int[] name = new int[1];
         GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
         GLES20.glGetFramebufferAttachmentParameteriv(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME, name, 0);
         GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
         if (name[0] > 0) {
            GLES20.glDeleteTextures(1, name, 0);
         }
         GLES20.glDeleteFramebuffers(1, new int[]{fbo}, 0);
      }
      if (rbo > 0 && GLES20.glIsRenderbuffer(rbo)) {
         GLES20.glDeleteRenderbuffers(1, new int[]{rbo}, 0);
      }
   }

   /**
    * Each program is compiled from raw resources, linked, and stored in its RenderState program
    * object; its attribute and uniform locations are then looked up by name. 35633 is
    * GL_VERTEX_SHADER and 35632 is GL_FRAGMENT_SHADER. A name the linked program lacks gives -1.
    */
   @Override
   public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
      GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
      GLES20.glEnable(GLES20.GL_DEPTH_TEST);
      GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
      GLES20.glEnable(GLES20.GL_DEPTH_TEST);
      // surfaceBusy makes the game, control and path frames return at once until every program
      // below is linked.
      RenderState.surfaceBusy = true;
      int vs;
      int fs;
      ShaderProgram program;
      int id;
      vs = ShaderProgram.compileShader(this.mainActivity, 35633, R.raw.glb_vertex);
      fs = ShaderProgram.compileShader(this.mainActivity, 35632, R.raw.glb_fragment);
      // The location names must match the shader sources exactly, including case, because they
      // differ from program to program, for example a_position, a_xyz, a_XYZ and a_Position.
      program = RenderState.mainProgram;
      id = ShaderProgram.linkProgram(vs, fs);
      program.programId = id;
      RenderState.mainProgram.aPosition = GLES20.glGetAttribLocation(id, "a_position");
      RenderState.mainProgram.aUv = GLES20.glGetAttribLocation(id, "a_uv");
      RenderState.mainProgram.aNormals = GLES20.glGetAttribLocation(id, "a_normals");
      RenderState.mainProgram.aJoint = GLES20.glGetAttribLocation(id, "a_joint");
      RenderState.mainProgram.aWeight = GLES20.glGetAttribLocation(id, "a_weight");
      RenderState.mainProgram.uJointMat = GLES20.glGetUniformLocation(id, "u_jointMat");
      RenderState.mainProgram.uMatrix = GLES20.glGetUniformLocation(id, "u_modelViewProjMatrix");
      RenderState.mainProgram.uMatrixRotate = GLES20.glGetUniformLocation(id, "u_matrixRotate");
      RenderState.mainProgram.uTexture = GLES20.glGetUniformLocation(id, "u_texture");
      RenderState.mainProgram.uTextureFonar = GLES20.glGetUniformLocation(id, "u_texturefonar");
      RenderState.mainProgram.uParam = GLES20.glGetUniformLocation(id, "u_param");
      RenderState.mainProgram.uTextureNormal = GLES20.glGetUniformLocation(id, "u_texture_normal");
      RenderState.mainProgram.uSeeVec = GLES20.glGetUniformLocation(id, "u_seevec");
      RenderState.mainProgram.uSetting = GLES20.glGetUniformLocation(id, "u_setting");
      RenderState.mainProgram.uColor = GLES20.glGetUniformLocation(id, "u_color");
      RenderState.mainProgram.uSceneEffects = GLES20.glGetUniformLocation(id, "u_sceneEffects");
      // secondMatrixUniform holds the location of u_matrixLight.
      RenderState.mainProgram.secondMatrixUniform = GLES20.glGetUniformLocation(id, "u_matrixLight");
      vs = ShaderProgram.compileShader(this.mainActivity, 35633, R.raw.glbpick_vertex);
      fs = ShaderProgram.compileShader(this.mainActivity, 35632, R.raw.glbpick_fragment);
      program = RenderState.glbPickProgram;
      id = ShaderProgram.linkProgram(vs, fs);
      program.programId = id;
      RenderState.glbPickProgram.aPosition = GLES20.glGetAttribLocation(id, "a_position");
      RenderState.glbPickProgram.uMatrix = GLES20.glGetUniformLocation(id, "u_modelViewProjMatrix");
      RenderState.glbPickProgram.uColor = GLES20.glGetUniformLocation(id, "u_color");
      RenderState.glbPickProgram.aJoint = GLES20.glGetAttribLocation(id, "a_joint");
      RenderState.glbPickProgram.aWeight = GLES20.glGetAttribLocation(id, "a_weight");
      RenderState.glbPickProgram.uJointMat = GLES20.glGetUniformLocation(id, "u_jointMat");
      vs = ShaderProgram.compileShader(this.mainActivity, 35633, R.raw.objactor_vertex);
      fs = ShaderProgram.compileShader(this.mainActivity, 35632, R.raw.objactor_fragment);
      program = RenderState.objactorProgram;
      id = ShaderProgram.linkProgram(vs, fs);
      program.programId = id;
      RenderState.objactorProgram.aPosition = GLES20.glGetAttribLocation(id, "a_xyz");
      RenderState.objactorProgram.aUv = GLES20.glGetAttribLocation(id, "a_uv");
      RenderState.objactorProgram.aNormals = GLES20.glGetAttribLocation(id, "a_normals");
      RenderState.objactorProgram.uMatrix = GLES20.glGetUniformLocation(id, "u_Matrix");
      RenderState.objactorProgram.uMatrixRotate = GLES20.glGetUniformLocation(id, "u_matrixRotate");
      RenderState.objactorProgram.uTexture = GLES20.glGetUniformLocation(id, "u_texture");
      RenderState.objactorProgram.uBlink = GLES20.glGetUniformLocation(id, "u_blink");
      RenderState.objactorProgram.uSeeVec = GLES20.glGetUniformLocation(id, "u_seevec");
      vs = ShaderProgram.compileShader(this.mainActivity, 35633, R.raw.objactorf_vertex);
      fs = ShaderProgram.compileShader(this.mainActivity, 35632, R.raw.objactorf_fragment);
      program = RenderState.objactorFProgram;
      id = ShaderProgram.linkProgram(vs, fs);
      program.programId = id;
      RenderState.objactorFProgram.aPosition = GLES20.glGetAttribLocation(id, "a_xyz");
      RenderState.objactorFProgram.aUv = GLES20.glGetAttribLocation(id, "a_uv");
      RenderState.objactorFProgram.aNormals = GLES20.glGetAttribLocation(id, "a_normals");
      RenderState.objactorFProgram.uMatrix = GLES20.glGetUniformLocation(id, "u_Matrix");
      RenderState.objactorFProgram.uMatrixRotate = GLES20.glGetUniformLocation(id, "u_matrixRotate");
      RenderState.objactorFProgram.uTexture = GLES20.glGetUniformLocation(id, "u_texture");
      RenderState.objactorFProgram.uTextureFonar = GLES20.glGetUniformLocation(id, "u_texturefonar");
      RenderState.objactorFProgram.uBlink = GLES20.glGetUniformLocation(id, "u_blink");
      RenderState.objactorFProgram.uSeeVec = GLES20.glGetUniformLocation(id, "u_seevec");
      GLES20.glGetUniformLocation(id, "u_lightXYZ");
      RenderState.objactorFProgram.uParam = GLES20.glGetUniformLocation(id, "u_param");
      vs = ShaderProgram.compileShader(this.mainActivity, 35633, R.raw.objactorpick_vertex);
      fs = ShaderProgram.compileShader(this.mainActivity, 35632, R.raw.objactorpick_fragment);
      program = RenderState.objactorPickProgram;
      id = ShaderProgram.linkProgram(vs, fs);
      program.programId = id;
      RenderState.objactorPickProgram.aPosition = GLES20.glGetAttribLocation(id, "a_xyz");
      RenderState.objactorPickProgram.uMatrix = GLES20.glGetUniformLocation(id, "u_Matrix");
      RenderState.objactorPickProgram.uColor = GLES20.glGetUniformLocation(id, "u_color");
      // Only one scene reloads its GL data: Scene.buffering first, else Scene.instance, else
      // Scene.skipDraw. The reload runs after the main, pick and actor programs exist and before
      // the scene, line, pick and depth programs are built.
      if (Scene.buffering != null) {
         Scene.buffering.reloadGl();
      } else if (Scene.instance != null) {
         Scene.instance.reloadGl();
      } else if (Scene.skipDraw != null) {
         Scene.skipDraw.reloadGl();
      }

      vs = ShaderProgram.compileShader(this.mainActivity, 35633, R.raw.scene_vertex);
      fs = ShaderProgram.compileShader(this.mainActivity, 35632, R.raw.scenegray_fragment);
      program = RenderState.sceneProgram;
      id = ShaderProgram.linkProgram(vs, fs);
      program.programId = id;
      RenderState.sceneProgram.aPosition = GLES20.glGetAttribLocation(id, "a_Position");
      RenderState.sceneProgram.aUv = GLES20.glGetAttribLocation(id, "a_UV0");
      RenderState.sceneProgram.aColorTone = GLES20.glGetAttribLocation(id, "a_colorTone");
      RenderState.sceneProgram.uMatrix = GLES20.glGetUniformLocation(id, "u_Matrix");
      RenderState.sceneProgram.uTexture = GLES20.glGetUniformLocation(id, "texture0");
      RenderState.sceneProgram.aNormals = GLES20.glGetAttribLocation(id, "a_Normals");
      RenderState.sceneProgram.uBlink = GLES20.glGetUniformLocation(id, "u_blink");
      RenderState.sceneProgram.uSeeVec = GLES20.glGetUniformLocation(id, "u_SeeVec");
      RenderState.sceneProgram.lightColorHandle = GLES20.glGetUniformLocation(id, "u_lightColor");
      RenderState.sceneProgram.materialColorHandle = GLES20.glGetUniformLocation(id, "u_materialColor");
      vs = ShaderProgram.compileShader(this.mainActivity, 35633, R.raw.line_vertex);
      fs = ShaderProgram.compileShader(this.mainActivity, 35632, R.raw.line_fragment);
      program = RenderState.lineProgram;
      id = ShaderProgram.linkProgram(vs, fs);
      program.programId = id;
      RenderState.lineProgram.aPosition = GLES20.glGetAttribLocation(id, "a_Position");
      RenderState.lineProgram.uMatrix = GLES20.glGetUniformLocation(id, "u_Matrix");
      RenderState.lineProgram.uColor = GLES20.glGetUniformLocation(id, "u_Color");
      vs = ShaderProgram.compileShader(this.mainActivity, 35633, R.raw.linecolor_vertex);
      fs = ShaderProgram.compileShader(this.mainActivity, 35632, R.raw.linecolor_fragment);
      program = RenderState.lineColorProgram;
      id = ShaderProgram.linkProgram(vs, fs);
      program.programId = id;
      RenderState.lineColorProgram.aPosition = GLES20.glGetAttribLocation(id, "a_Position");
      RenderState.lineColorProgram.uMatrix = GLES20.glGetUniformLocation(id, "u_Matrix");
      // For this program, uColor holds the attribute location of a_Color, not a uniform.
      RenderState.lineColorProgram.uColor = GLES20.glGetAttribLocation(id, "a_Color");
      vs = ShaderProgram.compileShader(this.mainActivity, 35633, R.raw.pick_vertex);
      fs = ShaderProgram.compileShader(this.mainActivity, 35632, R.raw.pick_fragment);
      program = RenderState.pickProgram;
      id = ShaderProgram.linkProgram(vs, fs);
      program.programId = id;
      RenderState.pickProgram.aPosition = GLES20.glGetAttribLocation(id, "a_Position");
      RenderState.pickProgram.uMatrix = GLES20.glGetUniformLocation(id, "u_Matrix");
      // Likewise, uColor here holds the location of the a_Ido attribute.
      RenderState.pickProgram.uColor = GLES20.glGetAttribLocation(id, "a_Ido");
      // supportsEs3 selects the 300 variants of the sun depth shaders. Both variants must expose the
      // same names.
      if (RenderState.supportsEs3) {
         vs = ShaderProgram.compileShader(this.mainActivity, 35633, R.raw.depth_sun_vertex300);
         fs = ShaderProgram.compileShader(this.mainActivity, 35632, R.raw.depth_sun_fragment300);
      } else {
         vs = ShaderProgram.compileShader(this.mainActivity, 35633, R.raw.depth_sun_vertex);
         fs = ShaderProgram.compileShader(this.mainActivity, 35632, R.raw.depth_sun_fragment);
      }

      program = RenderState.depthSunProgram;
      id = ShaderProgram.linkProgram(vs, fs);
      program.programId = id;
      RenderState.depthSunProgram.aPosition = GLES20.glGetAttribLocation(id, "a_xyz");
      RenderState.depthSunProgram.aUv = GLES20.glGetAttribLocation(id, "a_uv0");
      RenderState.depthSunProgram.aRenderOptions = GLES20.glGetAttribLocation(id, "a_render_options");
      RenderState.depthSunProgram.uTexture = GLES20.glGetUniformLocation(id, "u_texture");
      RenderState.depthSunProgram.uMatrix = GLES20.glGetUniformLocation(id, "u_matrix");
      vs = ShaderProgram.compileShader(this.mainActivity, 35633, R.raw.depth_sun_actor_vertex);
      fs = ShaderProgram.compileShader(this.mainActivity, 35632, R.raw.depth_sun_actor_fragment);
      program = RenderState.depthSunActorProgram;
      id = ShaderProgram.linkProgram(vs, fs);
      program.programId = id;
      RenderState.depthSunActorProgram.aPosition = GLES20.glGetAttribLocation(id, "a_xyz");
      RenderState.depthSunActorProgram.uMatrix = GLES20.glGetUniformLocation(id, "u_matrix");
      GLES20.glGetUniformLocation(id, "u_matrixModel");
      RenderState.depthSunActorProgram.aJoint = GLES20.glGetAttribLocation(id, "a_joint");
      RenderState.depthSunActorProgram.aWeight = GLES20.glGetAttribLocation(id, "a_weight");
      RenderState.depthSunActorProgram.uJointMat = GLES20.glGetUniformLocation(id, "u_jointMat");
      vs = ShaderProgram.compileShader(this.mainActivity, 35633, R.raw.depth_vertex);
      fs = ShaderProgram.compileShader(this.mainActivity, 35632, R.raw.depth_fragment);
      program = RenderState.depthProgram;
      id = ShaderProgram.linkProgram(vs, fs);
      program.programId = id;
      RenderState.depthProgram.aPosition = GLES20.glGetAttribLocation(id, "a_xyz");
      RenderState.depthProgram.aUv = GLES20.glGetAttribLocation(id, "a_uv0");
      RenderState.depthProgram.uTexture = GLES20.glGetUniformLocation(id, "u_texture");
      RenderState.depthProgram.uMatrix = GLES20.glGetUniformLocation(id, "u_matrix");
      RenderState.depthProgram.uParam1 = GLES20.glGetUniformLocation(id, "u_param1");
      RenderState.depthProgram.uMatrixProj = GLES20.glGetUniformLocation(id, "u_matrixProj");
      RenderState.depthProgram.uMatrixView = GLES20.glGetUniformLocation(id, "u_matrixView");
      // The SSAO program also keeps the ids of its two shaders.
      vs = RenderState.ssaoProgram.vertexShader = ShaderProgram.compileShader(this.mainActivity, 35633, R.raw.ssao_vertex);
      fs = RenderState.ssaoProgram.fragmentShader = ShaderProgram.compileShader(this.mainActivity, 35632, R.raw.ssao_fragment);
      program = RenderState.ssaoProgram;
      id = ShaderProgram.linkProgram(vs, fs);
      program.programId = id;
      RenderState.ssaoProgram.aPosition = GLES20.glGetAttribLocation(id, "a_xyz");
      RenderState.ssaoProgram.aUv = GLES20.glGetAttribLocation(id, "a_UV0");
      RenderState.ssaoProgram.uMatrix = GLES20.glGetUniformLocation(id, "u_Matrix");
      RenderState.ssaoProgram.uMatrixProj = GLES20.glGetUniformLocation(id, "u_matrixProj");
      RenderState.ssaoProgram.uMatrixView = GLES20.glGetUniformLocation(id, "u_matrixView");
      RenderState.ssaoProgram.aNormals = GLES20.glGetAttribLocation(id, "a_Normals");
      RenderState.ssaoProgram.uCameraPos = GLES20.glGetUniformLocation(id, "u_cameraPos");
      RenderState.ssaoProgram.uSeeVec = GLES20.glGetUniformLocation(id, "u_SeeVec");
      RenderState.ssaoProgram.uRotateVec = GLES20.glGetUniformLocation(id, "u_rotateVec");
      RenderState.ssaoProgram.uTextureDepth = GLES20.glGetUniformLocation(id, "u_texture_depth");
      RenderState.ssaoProgram.uSettingSmooth = GLES20.glGetUniformLocation(id, "u_settingsmooth");
      RenderState.ssaoProgram.uParam1 = GLES20.glGetUniformLocation(id, "u_param1");
      RenderState.ssaoProgram.uRndTable = GLES20.glGetUniformLocation(id, "u_rndTable");
      vs = ShaderProgram.compileShader(this.mainActivity, 35633, R.raw.xyz_vertex);
      fs = ShaderProgram.compileShader(this.mainActivity, 35632, R.raw.xyz_fragment);
      program = RenderState.xyzProgram;
      id = ShaderProgram.linkProgram(vs, fs);
      program.programId = id;
      RenderState.xyzProgram.aPosition = GLES20.glGetAttribLocation(id, "a_xyz");
      RenderState.xyzProgram.uMatrix = GLES20.glGetUniformLocation(id, "u_matrix");
      vs = ShaderProgram.compileShader(this.mainActivity, 35633, R.raw.normal_vertex);
      fs = ShaderProgram.compileShader(this.mainActivity, 35632, R.raw.normal_fragment);
      program = RenderState.normalProgram;
      id = ShaderProgram.linkProgram(vs, fs);
      program.programId = id;
      RenderState.normalProgram.aPosition = GLES20.glGetAttribLocation(id, "a_xyz");
      RenderState.normalProgram.aNormals = GLES20.glGetAttribLocation(id, "a_normal");
      RenderState.normalProgram.uMatrix = GLES20.glGetUniformLocation(id, "u_matrix");
      RenderState.normalProgram.uMatrixView = GLES20.glGetUniformLocation(id, "u_matrixView");
      vs = ShaderProgram.compileShader(this.mainActivity, 35633, R.raw.controlgrafic_vertex);
      fs = ShaderProgram.compileShader(this.mainActivity, 35632, R.raw.controlgrafic_fragment);
      program = RenderState.controlProgram;
      id = ShaderProgram.linkProgram(vs, fs);
      program.programId = id;
      RenderState.controlProgram.aPosition = GLES20.glGetAttribLocation(id, "a_XYZ");
      RenderState.controlProgram.aUv = GLES20.glGetAttribLocation(id, "a_UV");
      RenderState.controlProgram.uMatrix = GLES20.glGetUniformLocation(id, "u_Matrix");
      RenderState.controlProgram.uTexture = GLES20.glGetUniformLocation(id, "Texture");
      vs = ShaderProgram.compileShader(this.mainActivity, 35633, R.raw.postrender_vertex);
      fs = ShaderProgram.compileShader(this.mainActivity, 35632, R.raw.postrender_fragment);
      program = RenderState.postProgram;
      id = ShaderProgram.linkProgram(vs, fs);
      program.programId = id;
      RenderState.postProgram.aPosition = GLES20.glGetAttribLocation(id, "a_XYZ");
      RenderState.postProgram.aUv = GLES20.glGetAttribLocation(id, "a_UV");
      RenderState.postProgram.uMatrix = GLES20.glGetUniformLocation(id, "u_Matrix");
      RenderState.postProgram.uTexture = GLES20.glGetUniformLocation(id, "Texture");
      RenderState.postProgram.uSettingSmooth = GLES20.glGetUniformLocation(id, "u_settingsmooth");
      vs = ShaderProgram.compileShader(this.mainActivity, 35633, R.raw._actor_vertex);
      fs = ShaderProgram.compileShader(this.mainActivity, 35632, R.raw._actor_fragment);
      program = RenderState.actorProgram;
      id = ShaderProgram.linkProgram(vs, fs);
      program.programId = id;
      RenderState.actorProgram.aPosition = GLES20.glGetAttribLocation(id, "a_XYZ");
      RenderState.actorProgram.aUv = GLES20.glGetAttribLocation(id, "a_UV");
      GLES20.glGetAttribLocation(id, "a_lightactor");
      RenderState.actorProgram.uMatrix = GLES20.glGetUniformLocation(id, "u_Matrix");
      RenderState.actorProgram.uTexture = GLES20.glGetUniformLocation(id, "Texture");
      vs = ShaderProgram.compileShader(this.mainActivity, 35633, R.raw.eyecontrol_vertex);
      fs = ShaderProgram.compileShader(this.mainActivity, 35632, R.raw.eyecontrol_fragment);
      program = RenderState.eyeProgram;
      id = ShaderProgram.linkProgram(vs, fs);
      program.programId = id;
      RenderState.eyeProgram.aPosition = GLES20.glGetAttribLocation(id, "a_XYZ");
      RenderState.eyeProgram.aUv = GLES20.glGetAttribLocation(id, "a_UV");
      RenderState.eyeProgram.uMatrix = GLES20.glGetUniformLocation(id, "u_Matrix");
      RenderState.eyeProgram.uTexture = GLES20.glGetUniformLocation(id, "Texture");
      RenderState.eyeProgram.uColorAlfa = GLES20.glGetUniformLocation(id, "u_colorAlfa");
      vs = ShaderProgram.compileShader(this.mainActivity, 35633, R.raw.mat_vertex);
      fs = ShaderProgram.compileShader(this.mainActivity, 35632, R.raw.mat_fragment);
      program = RenderState.matProgram;
      id = ShaderProgram.linkProgram(vs, fs);
      program.programId = id;
      RenderState.matProgram.aPosition = GLES20.glGetAttribLocation(id, "a_xyz");
      RenderState.matProgram.aUv = GLES20.glGetAttribLocation(id, "a_uv");
      RenderState.matProgram.uTexture = GLES20.glGetUniformLocation(id, "u_texture");
      RenderState.matProgram.uMatrix = GLES20.glGetUniformLocation(id, "u_Matrix");
      // The material pick program reuses mat_vertex and changes only the fragment shader.
      vs = ShaderProgram.compileShader(this.mainActivity, 35633, R.raw.mat_vertex);
      fs = ShaderProgram.compileShader(this.mainActivity, 35632, R.raw.mat_fragment_pick);
      program = RenderState.matPickProgram;
      id = ShaderProgram.linkProgram(vs, fs);
      program.programId = id;
      RenderState.matPickProgram.aPosition = GLES20.glGetAttribLocation(id, "a_xyz");
      RenderState.matPickProgram.aUv = GLES20.glGetAttribLocation(id, "a_uv");
      RenderState.matPickProgram.uTexture = GLES20.glGetUniformLocation(id, "u_texture");
      RenderState.matPickProgram.uMatrix = GLES20.glGetUniformLocation(id, "u_Matrix");
      vs = ShaderProgram.compileShader(this.mainActivity, 35633, R.raw.weaponobj_vertex);
      fs = ShaderProgram.compileShader(this.mainActivity, 35632, R.raw.weaponobj_fragment);
      program = RenderState.weaponProgram;
      id = ShaderProgram.linkProgram(vs, fs);
      program.programId = id;
      RenderState.weaponProgram.aPosition = GLES20.glGetAttribLocation(id, "a_xyz");
      RenderState.weaponProgram.aUv = GLES20.glGetAttribLocation(id, "a_uv");
      RenderState.weaponProgram.uMatrix = GLES20.glGetUniformLocation(id, "u_Matrix");
      RenderState.weaponProgram.uTexture = GLES20.glGetUniformLocation(id, "texture");
      RenderState.weaponProgram.aNormals = GLES20.glGetAttribLocation(id, "a_Normals");
      RenderState.weaponProgram.uBlink = GLES20.glGetUniformLocation(id, "u_blink");
      RenderState.weaponProgram.uSeeVec = GLES20.glGetUniformLocation(id, "u_SeeVec");
      RenderState.surfaceBusy = false;
   }

   /**
    * Selects each positive id in ids through the current edit mode. Index 0 is skipped, and an id
    * equal to the last one tried is skipped as well: [9, 5, 5, 0, 7] tries 5 and 7. If any
    * selection succeeds, a ReleaseSessionTask is posted to the UI thread and the face lines are
    * prepared again for the scene.
    */
   public final void notifyTextureChanges(int[] ids) {
      boolean found = false;
      int last = 0;
      for (int i = 1; i < ids.length; i++) {
         int nodeId = ids[i];
         if (last != nodeId && nodeId > 0) {
            if (EditMode.currentMode.selectPick(Scene.instance, nodeId) != null) {
               found = true;
            }
            last = nodeId;
         }
      }
      if (found) {
         this.hostActivity.runOnUiThread(new ReleaseSessionTask(this, 0));
         FaceNormalRenderer.prepareLines(Scene.instance);
      }
   }

   /**
    * With release set, deletes the scene, depth, sun, reduced-sun and shadow targets and returns.
    * Otherwise it builds them at sizes taken from renderQuality, depthResolution and
    * shadowMapSizeSetting. recreateBuffers is cleared on entry either way.
    */
   public final void rebuildFramebuffers(boolean release) {
      RenderState.recreateBuffers = false;
      if (release) {
         try {
            int sceneTexture = RenderState.sceneTexture;
            // The release runs only when sceneTexture > -1. GL ignores a delete of zero or of an
            // unknown name, so missing targets are harmless here.
            if (sceneTexture > -1) {
               GLES20.glDeleteTextures(1, new int[]{sceneTexture}, 0);
               int sceneRbo = RenderState.sceneRbo;
               if (sceneRbo > 0) {
                  GLES20.glDeleteRenderbuffers(1, new int[]{sceneRbo}, 0);
               }
               int sceneFbo = RenderState.sceneFbo;
               if (sceneFbo > 0) {
                  GLES20.glDeleteFramebuffers(1, new int[]{sceneFbo}, 0);
               }
               GLES20.glDeleteTextures(1, new int[]{RenderState.depthTexture}, 0);
               int depthRbo = RenderState.depthRbo;
               if (depthRbo > 0) {
                  GLES20.glDeleteRenderbuffers(1, new int[]{depthRbo}, 0);
               }
               int depthFbo = RenderState.depthFbo;
               if (depthFbo > 0) {
                  GLES20.glDeleteFramebuffers(1, new int[]{depthFbo}, 0);
               }
               GLES20.glDeleteTextures(1, new int[]{RenderState.sunTexture}, 0);
               int sunRbo = RenderState.sunRbo;
               if (sunRbo > 0) {
                  GLES20.glDeleteRenderbuffers(1, new int[]{sunRbo}, 0);
               }
               int sunFbo = RenderState.sunFbo;
               if (sunFbo > 0) {
                  GLES20.glDeleteFramebuffers(1, new int[]{sunFbo}, 0);
               }
               GLES20.glDeleteTextures(1, new int[]{RenderState.sunDepthTexture}, 0);
               int sunDepthFbo = RenderState.sunDepthFbo;
               if (sunDepthFbo > 0) {
                  GLES20.glDeleteFramebuffers(1, new int[]{sunDepthFbo}, 0);
               }
               GLES20.glDeleteTextures(1, new int[]{RenderState.shadowTexture}, 0);
               int shadowRbo = RenderState.shadowRbo;
               if (shadowRbo > 0) {
                  GLES20.glDeleteRenderbuffers(1, new int[]{shadowRbo}, 0);
               }
               int shadowFbo = RenderState.shadowFbo;
               if (shadowFbo > 0) {
                  GLES20.glDeleteFramebuffers(1, new int[]{shadowFbo}, 0);
               }
            }
         } catch (Exception ex) {
            // buffers that are already gone need no release
         }
         return;
      }
      // Quality 0 renders at full screen, 1 at half size and 2 at quarter size; 1080x1920 at
      // quality 1 gives 540x960. Any other value keeps the previous vpW and vpH.
      int level = RenderState.renderQuality;
      if (level == 0) {
         RenderState.vpW = RenderState.screenWidth;
         RenderState.vpH = RenderState.screenHeight;
      } else if (level == 1) {
         RenderState.vpW = RenderState.screenWidth / 2;
         RenderState.vpH = RenderState.screenHeight / 2;
      } else if (level == 2) {
         RenderState.vpW = RenderState.screenWidth / 4;
         RenderState.vpH = RenderState.screenHeight / 4;
      }
      int sceneW = RenderState.vpW;
      int sceneH = RenderState.vpH;
      int[] sceneTex = new int[1];
      GLES20.glGenTextures(1, sceneTex, 0);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, RenderState.sceneTexture = sceneTex[0]);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
      GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, sceneW, sceneH, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.allocateDirect(sceneW * sceneH * GeometryUtils.gridSizeX).order(ByteOrder.nativeOrder()).asIntBuffer());
      int[] sceneRbo = new int[1];
      GLES20.glGenRenderbuffers(1, sceneRbo, 0);
      GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, RenderState.sceneRbo = sceneRbo[0]);
      // Every depth attachment built here is a 16-bit renderbuffer of the same size as its colour
      // texture.
      GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, sceneW, sceneH);
      int[] sceneFbo = new int[1];
      GLES20.glGenFramebuffers(1, sceneFbo, 0);
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, RenderState.sceneFbo = sceneFbo[0]);
      GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, RenderState.sceneTexture, 0);
      GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, RenderState.sceneRbo);
      GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
      GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
      // A depthResolution above 64 fixes the depth width and keeps the screen's proportions: 512
      // with an invAspect of 1920/1080 gives 512x910. Otherwise the depth target is half the
      // viewport.
      int resolution = RenderState.depthResolution;
      if (resolution > 64) {
         RenderState.depthW = resolution;
         RenderState.depthH = (int)(RenderState.depthResolution * RenderState.invAspect);
      } else {
         RenderState.depthW = RenderState.vpW / 2;
         RenderState.depthH = RenderState.vpH / 2;
      }
      int depthW = RenderState.depthW;
      int depthH = RenderState.depthH;
      int[] depthTex = new int[1];
      GLES20.glGenTextures(1, depthTex, 0);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, RenderState.depthTexture = depthTex[0]);
      // The depth colour texture uses nearest sampling and mirrored repeat. The scene
      // texture above uses linear sampling and clamp-to-edge.
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_MIRRORED_REPEAT);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_MIRRORED_REPEAT);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
      GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, depthW, depthH, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.allocateDirect(depthW * depthH * GeometryUtils.gridSizeX).order(ByteOrder.nativeOrder()).asIntBuffer());
      int[] depthHandles = new int[1];
      GLES20.glGenRenderbuffers(1, depthHandles, 0);
      GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, RenderState.depthRbo = depthHandles[0]);
      GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, depthW, depthH);
      GLES20.glGenFramebuffers(1, depthHandles, 0);
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, RenderState.depthFbo = depthHandles[0]);
      GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, RenderState.depthTexture, 0);
      GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, RenderState.depthRbo);
      GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
      GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
      int sunSourceW = RenderState.depthW;
      int sunSourceH = RenderState.depthH;
      int[] sunTex = new int[1];
      GLES20.glGenTextures(1, sunTex, 0);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, RenderState.sunTexture = sunTex[0]);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_MIRRORED_REPEAT);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_MIRRORED_REPEAT);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
      // The sun target matches the depth size, so renderDepthPass can draw both with
      // one viewport.
      GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, sunSourceW, sunSourceH, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.allocateDirect(sunSourceW * sunSourceH * GeometryUtils.gridSizeX).order(ByteOrder.nativeOrder()).asIntBuffer());
      int[] sunHandles = new int[1];
      GLES20.glGenRenderbuffers(1, sunHandles, 0);
      GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, RenderState.sunRbo = sunHandles[0]);
      GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, sunSourceW, sunSourceH);
      GLES20.glGenFramebuffers(1, sunHandles, 0);
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, RenderState.sunFbo = sunHandles[0]);
      GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, RenderState.sunTexture, 0);
      GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, RenderState.sunRbo);
      GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
      GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
      // The reduced sun target is half the depth size, so 256x455 for a depth size of 512x910.
      RenderState.sunW = RenderState.depthW / 2;
      RenderState.sunH = RenderState.depthH / 2;
      int sunW = RenderState.sunW;
      int sunH = RenderState.sunH;
      int[] sunDepthTex = new int[1];
      GLES20.glGenTextures(1, sunDepthTex, 0);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, RenderState.sunDepthTexture = sunDepthTex[0]);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_MIRRORED_REPEAT);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_MIRRORED_REPEAT);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
      GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, sunW, sunH, 0, GLES20.GL_RGB, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.allocateDirect(sunW * sunH * GeometryUtils.gridSizeX).order(ByteOrder.nativeOrder()).asIntBuffer());
      int[] sunDepthFbo = new int[1];
      GLES20.glGenFramebuffers(1, sunDepthFbo, 0);
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, RenderState.sunDepthFbo = sunDepthFbo[0]);
      GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, RenderState.sunDepthTexture, 0);
      GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
      GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
      // The shadow map is square, with a side of shadowMapSizeSetting.
      int shadowSize = RenderState.shadowMapSizeSetting;
      RenderState.shadowMapSize = shadowSize;
      int[] shadowTex = new int[1];
      GLES20.glGenTextures(1, shadowTex, 0);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, RenderState.shadowTexture = shadowTex[0]);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
      int pixelCount = shadowSize * shadowSize;
      IntBuffer buffer;
      try {
         buffer = ByteBuffer.allocateDirect(pixelCount * GeometryUtils.gridSizeX).order(ByteOrder.nativeOrder()).asIntBuffer();
      } catch (OutOfMemoryError err) {
         GeometryUtils.logError(err.toString());
         // fall back to a 512x512 shadow map
         shadowSize = 512;
         // The fallback also rewrites the setting, so later rebuilds start at 512. 262144 is 512 x
         // 512 pixels.
         RenderState.shadowMapSizeSetting = 512;
         RenderState.shadowMapSize = 512;
         buffer = ByteBuffer.allocateDirect(GeometryUtils.gridSizeX * 262144).order(ByteOrder.nativeOrder()).asIntBuffer();
      }
      GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, shadowSize, shadowSize, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
      int[] shadowHandles = new int[1];
      GLES20.glGenRenderbuffers(1, shadowHandles, 0);
      GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, RenderState.shadowRbo = shadowHandles[0]);
      GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, shadowSize, shadowSize);
      GLES20.glGenFramebuffers(1, shadowHandles, 0);
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, RenderState.shadowFbo = shadowHandles[0]);
      GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, RenderState.shadowTexture, 0);
      GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, RenderState.shadowRbo);
      GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
      GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
      // ScreenshotTask starts on a new thread only after all the GL objects above exist.
      new Thread(new ScreenshotTask(this, 0)).start();
   }

   /**
    * Binds the frame target and clears it. At full quality with smoothMode 0 the scene goes
    * straight to the screen; otherwise it goes into sceneFbo for drawPostOverlay to composite.
    * Each clear channel is the base colour times ambientScale and ambientGain: red 0.5 with 0.8
    * and 1.0 clears to 0.4.
    */
   public final void beginFrame() {
      if (RenderState.renderQuality == RenderState.QUALITY_FULL && RenderState.smoothMode == 0) {
         GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
      } else {
         GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, RenderState.sceneFbo);
      }

      // The viewport is vpW x vpH, which equals the screen size at quality 0.
      GLES20.glViewport(0, 0, RenderState.vpW, RenderState.vpH);
      GLES20.glClearColor(clearRed * RenderState.ambientScale * RenderState.ambientGain, clearGreen * RenderState.ambientScale * RenderState.ambientGain, clearBlue * RenderState.ambientScale * RenderState.ambientGain, 0.0F);
      GLES20.glClear(16640);
      GLES20.glEnable(GLES20.GL_DEPTH_TEST);
   }

   /**
    * Two kinds of zoom. With adjustTarget, the camera dollies along tempVector without easing: the
    * pivot, the target and the eye all move together by direction x 0.5 x tick x zoomSpeed. A
    * delta of 2 gives tick 0.7, zoomSpeed 5.7, and a move of 1.995 per unit of direction.
    * Otherwise the orbit radius changes by 10 percent of itself per unit of delta, so radius 10
    * becomes 11 for +1 and 9 for -1.
    */
   public final void zoomCamera(float scrollDelta, boolean adjustTarget) {
      if (adjustTarget) {
         float tick = scrollDelta * 0.35F;
         zoomSpeed += tick;
         if (zoomSpeed < 5.0F) {
            zoomSpeed = 5.0F;
         }

         float[] direction = RenderState.tempVector;
         float moveX = direction[0] * 0.5F * 1.0F * tick * zoomSpeed;
         float moveY = direction[1] * 0.5F * 1.0F * tick * zoomSpeed;
         float moveZ = direction[2] * 0.5F * 1.0F * tick * zoomSpeed;
         RenderState.targetTransform.tint[0] += moveX;
         RenderState.targetTransform.tint[1] += moveY;
         RenderState.targetTransform.tint[2] += moveZ;
         RenderState.cameraTransform.tint[0] += moveX;
         RenderState.cameraTransform.tint[1] += moveY;
         RenderState.cameraTransform.tint[2] += moveZ;
         RenderState.cameraOffset[0] += moveX;
         RenderState.cameraOffset[1] += moveY;
         RenderState.cameraOffset[2] += moveZ;
      } else {
         zoomSpeed = 5.0F;
         float height = RenderState.cameraTransform.radius;
         float newHeight = scrollDelta * height * 0.1F + height;
         // Growth past 150000 and shrinking below 0.4 are refused. A step that moves back toward
         // the range is still allowed.
         if (newHeight > 150000.0F && newHeight > height) {
            return;
         }
         if (newHeight < 0.4F && newHeight < height) {
            return;
         }
         // Camera and target radius are set together, so moveCameraSmooth has nothing to ease
         // back.
         Style target = RenderState.targetTransform;
         RenderState.cameraTransform.radius = newHeight;
         target.radius = newHeight;
      }
   }

   /**
    * Counts frames. Once more than 999 ms have passed, it posts the count to the UI thread through
    * FpsLabelUpdater, unless the activity is finishing, and starts again from 0. The frame that
    * posts is not itself counted.
    */
   public final void countFps() {
      if (System.currentTimeMillis() - this.lastFpsTime > 999L) {
         aMain activity = this.hostActivity;
         int fps = this.frameCounter;
         if (!activity.isFinishing()) {
            activity.runOnUiThread(new FpsLabelUpdater(activity, fps));
         }

         this.frameCounter = 0;
         this.lastFpsTime = System.currentTimeMillis();
      } else {
         ++this.frameCounter;
      }
   }

   /**
    * Starts a new ViewRenderTask thread on every call. The shown callers call it each frame while
    * economy mode eases the camera.
    */
   public final void startWorkerThread() {
      (new Thread(new ViewRenderTask(this))).start();
   }

   /**
    * Snaps the target to the camera by copying radius, pivot and pan, then clears
    * cameraSyncPending, so any pending easing stops where the camera is.
    */
   public final void syncCameraToTarget() {
      RenderState.targetTransform.radius = RenderState.cameraTransform.radius;
      RenderState.targetTransform.tint[0] = RenderState.cameraTransform.tint[0];
      RenderState.targetTransform.tint[1] = RenderState.cameraTransform.tint[1];
      RenderState.targetTransform.tint[2] = RenderState.cameraTransform.tint[2];
      RenderState.targetTransform.shadow = RenderState.cameraTransform.shadow;
      RenderState.targetTransform.outline = RenderState.cameraTransform.outline;
      RenderState.targetTransform.thickness = RenderState.cameraTransform.thickness;
      RenderState.cameraSyncPending = false;
   }

   /**
    * Eases the camera one step toward the target. Each pivot, radius and pan value moves a tenth
    * of its remaining gap while the gap exceeds 0.035, and snaps to the target otherwise. A gap of
    * 1.0 shrinks to 0.9 to the power n, falls below 0.035 after 32 steps, and then snaps.
    * cameraSyncPending stays true while any value still moves, so the frame paths call this again.
    */
   public final void moveCameraSmooth() {
      RenderState.cameraSyncPending = false;
      deltaX = RenderState.targetTransform.tint[0] - RenderState.cameraTransform.tint[0];
      deltaY = RenderState.targetTransform.tint[1] - RenderState.cameraTransform.tint[1];
      deltaZ = RenderState.targetTransform.tint[2] - RenderState.cameraTransform.tint[2];
      if (Math.abs(deltaX) > 0.035F) {
         RenderState.cameraTransform.tint[0] += deltaX / 10.0F;
         RenderState.cameraSyncPending = true;
      } else {
         RenderState.cameraTransform.tint[0] = RenderState.targetTransform.tint[0];
      }

      if (Math.abs(deltaY) > 0.035F) {
         RenderState.cameraTransform.tint[1] += deltaY / 10.0F;
         RenderState.cameraSyncPending = true;
      } else {
         RenderState.cameraTransform.tint[1] = RenderState.targetTransform.tint[1];
      }

      if (Math.abs(deltaZ) > 0.035F) {
         RenderState.cameraTransform.tint[2] += deltaZ / 10.0F;
         RenderState.cameraSyncPending = true;
      } else {
         RenderState.cameraTransform.tint[2] = RenderState.targetTransform.tint[2];
      }

      float dh = RenderState.targetTransform.radius - RenderState.cameraTransform.radius;
      float dc = RenderState.targetTransform.shadow - RenderState.cameraTransform.shadow;
      float dd = RenderState.targetTransform.outline - RenderState.cameraTransform.outline;
      float de = RenderState.targetTransform.thickness - RenderState.cameraTransform.thickness;
      if (Math.abs(dh) > 0.035F) {
         RenderState.cameraTransform.radius += dh / 10.0F;
         RenderState.cameraSyncPending = true;
      } else {
         RenderState.cameraTransform.radius = RenderState.targetTransform.radius;
      }

      if (Math.abs(dc) > 0.035F) {
         RenderState.cameraTransform.shadow += dc / 10.0F;
         RenderState.cameraSyncPending = true;
      } else {
         RenderState.cameraTransform.shadow = RenderState.targetTransform.shadow;
      }

      if (Math.abs(dd) > 0.035F) {
         RenderState.cameraTransform.outline += dd / 10.0F;
         RenderState.cameraSyncPending = true;
      } else {
         RenderState.cameraTransform.outline = RenderState.targetTransform.outline;
      }

      if (Math.abs(de) > 0.035F) {
         RenderState.cameraTransform.thickness += de / 10.0F;
         RenderState.cameraSyncPending = true;
      } else {
         RenderState.cameraTransform.thickness = RenderState.targetTransform.thickness;
      }
   }

   // Serves texture reload requests raised elsewhere; runs on the GL thread at the start of a frame.
   public final void processPendingRequests() {
      int state = textureLoadState;
      // After a surface change, only the button textures are reloaded while aMain.loading is set;
      // otherwise all textures are reloaded. Either way the stage becomes 2.
      if (state == 1) {
         if (aMain.loading) {
            GLES20.glDeleteTextures(RenderState.buttonTextures.length, RenderState.buttonTextures, 0);
            this.loadButtonTextures();
            textureLoadState = 2;
            return;
         }
         this.reloadAllTextures();
         textureLoadState = 2;
      } else if (resetPending) {
         // A reset waits for stage 2 and blocks every later request until then. Serving the reset
         // also drops a pending pick request.
         if (state != 2) {
            return;
         }

         this.reloadAllTextures();
         resetPending = false;
         pickPending = false;
      } else if (texturePending) {
         GLES20.glDeleteTextures(RenderState.buttonTextures.length, RenderState.buttonTextures, 0);
         this.loadButtonTextures();
         texturePending = false;
      } else {
         int i;
         if (pickPending) {
            // With a selected material, only its texture is replaced. The slot is the one whose
            // name equals the material's vertexIndices[0], or the last slot when that value is -2.
            // Without a selected material, all control textures reload.
            SceneMesh pending = RenderState.selectedMesh;
            if (pending != null) {
               int libIdx = -1;
               int[] textures;

               // After the loop, textures still refers to controlTextures, which the -2 case below
               // relies on.
               for (i = 0; ; ++i) {
                  textures = RenderState.controlTextures;
                  if (i >= textures.length) {
                     break;
                  }
                  if (pending.vertexIndices[0] == textures[i]) {
                     libIdx = i;
                     break;
                  }
               }

               if (pending.vertexIndices[0] == -2) {
                  libIdx = textures.length - 1;
               }

               // If no slot matches, the request flag is still cleared below, but selectedMesh
               // stays set.
               if (libIdx >= 0) {
                  // The old name is deleted, and the new upload is written into both the slot and
                  // the material, so a later request finds the material again.
                  GLES20.glDeleteTextures(1, new int[]{pending.vertexIndices[0]}, 0);
                  RenderState.controlTextures[libIdx] = pending.vertexIndices[0] = TextureLoader.uploadTexture(this.hostActivity, pending.visible, pending);
                  RenderState.selectedMesh = null;
                  RenderState.texturesDirty = true;
               }
            } else {
               this.loadControlTextures(true);
            }

            pickPending = false;
         } else if (pickListPending) {
            // Replaces controlTextures with one entry per material and no gizmo slots in front,
            // uploading any material whose vertexIndices[0] is -1 or less.
            if (this.hostActivity != null && Scene.instance != null && Scene.instance.materials != null) {
               int[] reloadTextures = new int[Scene.instance.materials.size()];
               ArrayList<SceneMesh> meshList = Scene.instance.materials;

               try {
                  for (i = 0; i < meshList.size(); ++i) {
                     SceneMesh candidate = meshList.get(i);
                     if (candidate.vertexIndices[0] <= -1) {
                        candidate.vertexIndices[0] = TextureLoader.uploadTexture(this.hostActivity, false, candidate);
                     }

                     reloadTextures[i] = candidate.vertexIndices[0];
                  }
               } catch (ArrayIndexOutOfBoundsException ex) {
                  Log.e("MY_ERROR_RENDER", "" + ex.toString());
               }

               RenderState.controlTextures = reloadTextures;
               RenderState.texturesDirty = true;
            }

            pickListPending = false;
         } else if (RenderState.rebuildTexturesRequested) {
            this.rebuildTextures(true);
            RenderState.rebuildTexturesRequested = false;
         } else if (RenderState.controlListRequested) {
            if (this.hostActivity != null && Scene.instance != null && Scene.instance.textures != null && Scene.instance.textures.size() != 0) {
               ArrayList<Actor> actors = Actor.activeActors(Scene.instance);
               if (MainHero.instance != null) {
                  actors.add(MainHero.instance);
               }

               RenderState.actorTextures = Actor.loadTextures(this.hostActivity, actors, false);
            }

            RenderState.controlListRequested = false;
         }
      }
   }

   /**
    * Runs the pending pick work for the editor frame. A touch pick draws into pickFbo according to
    * pickMode and reads one pixel. An area readback draws the scene or the fallback task into
    * pickFbo and hands a rectangle of pixels to a SortSamplesTask thread.
    */
   public final void handlePicking() {
      if (RenderState.pickRequested) {
         WorldRenderer renderer;
         // Modes 2-4 draw the same gizmo meshes and pivots as the viewMode branches in
         // onDrawFrame. Mode 5 uses the world pick pass, and mode 7 uses the fallback task. Any
         // other mode draws nothing, so the read returns whatever the pick target last held.
         switch (pickMode) {
            case 1:
               // Mode 1 leaves pickFbo bound after drawing; readPickColor binds it again before
               // reading either way.
               GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, RenderState.pickFbo);
               GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
               GLES20.glClear(16640);
               Scene.instance.drawPickScene(RenderState.pickProgram, true);
               break;
            case 2:
               renderer = this.lineRenderer;
               GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, RenderState.pickFbo);
               GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
               GLES20.glClear(16640);
               // Modes 2 to 4 draw only a marker mesh at its pivot, then rebind the screen.
               // readPickColor switches back to pickFbo for the read.
               renderer.drawMarker(renderer.frontMesh, MeshEditor.lastPosition);
               GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
               break;
            case 3:
               renderer = this.lineRenderer;
               GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, RenderState.pickFbo);
               GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
               GLES20.glClear(16640);
               renderer.drawMarker(renderer.sideMesh, MeshEditor.lastPosition);
               GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
               break;
            case 4:
               renderer = this.lineRenderer;
               GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, RenderState.pickFbo);
               GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
               GLES20.glClear(16640);
               renderer.drawMarker(renderer.topMesh, scalePivot);
               GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
               break;
            case 5:
               this.lineRenderer.drawPickPass();
               break;
            case 7:
               if (this.fallbackTask != null) {
                  this.fallbackTask.prepare();
               }
               break;
         }

         readPickColor();
      } else if (RenderState.readbackRequested) {
         // Without a fallback task, the area readback draws the scene pick pass; with one, the
         // task prepares the target instead.
         if (this.fallbackTask == null) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, RenderState.pickFbo);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(16640);
            Scene.instance.drawPickScene(RenderState.pickProgram, true);
         } else {
            this.fallbackTask.prepare();
         }

         // Only the first readback runs while overlayVisible stays set. Later requests still
         // redraw the pick target each frame, but they read nothing and leave readbackRequested
         // set.
         if (!this.overlayVisible) {
            this.overlayVisible = true;
            int rpx = Math.min(RenderState.pickX, RenderState.pickEndX);
            int rpy = RenderState.screenHeight - Math.max(RenderState.pickY, RenderState.pickEndY);
            // The rectangle starts at its lower-left corner and uses the absolute spans between
            // the two points. As in readPickColor, y is flipped against screenHeight. A start of
            // (100,200) with an end of (40,260) reads 60x60 from (40, screenHeight - 260).
            int rpw = Math.abs(RenderState.pickEndX - RenderState.pickX);
            int rph = Math.abs(RenderState.pickEndY - RenderState.pickY);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, RenderState.pickFbo);
            int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
            if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
               Log.d("m1", "Could not bind FrameBuffer for color picking.");
            }

            try {
               // The buffer holds rpw * rph * gridSizeX bytes, so a drag with zero width or height
               // reads nothing.
               ByteBuffer buf = ByteBuffer.allocate(rpw * rph * GeometryUtils.gridSizeX);
               // The read completes on the GL thread, and then the buffer is passed to a new
               // SortSamplesTask thread.
               GLES20.glReadPixels(rpx, rpy, rpw, rph, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
               (new Thread(new SortSamplesTask(this, buf, 0))).start();
            } catch (Exception ex) {
               ex.printStackTrace();
            }

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            RenderState.readbackRequested = false;
         }
      }
   }
}
