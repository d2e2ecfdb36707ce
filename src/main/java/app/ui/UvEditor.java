/*
 * Runs a touch screen state for editing the texture (UV) coordinates of a selected set of faces,
 * drawing them over the current material in its own renderer. show() prepares the screen: it
 * scales down out-of-range UVs, copies the faces, builds a line outline on a background thread,
 * fits the picture size and origin to the faces' bounds, wires the buttons and installs
 * UvRenderer. Touch callbacks then change shared state: two dial strips resize pictureSize, a
 * second finger pans the origin or camera, two fingers zoom, and the rotate button sets
 * rotationAngle. The apply button maps the edited copies back onto the original vertices with that
 * scale, rotation and offset, and records one undo command. hide() restores the panels and the
 * render task that was active before.
 */
package app.ui;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.files.Anchor;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.geometry.ModelInfo;
import app.mesh.RenderState;
import app.mesh.SceneMesh;
import app.mesh.ShaderProgram;
import app.mesh.Sprite;
import app.mesh.VertexData;
import app.render.ShapeRenderer;
import app.render.WorldRenderer;
import app.render.ZoomScale;
import app.scene.Face;
import app.scene.Scene;
import app.scene.Vertex;
import app.tasks.UndoManager;
import app.mesh3.ViewHelper;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;
import graphics.render.Renderer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import tasks.SceneRenderer;

/**
 * Extends BaseTouchHandler; static fields are shared with UvRenderer and hold their values between
 * openings of the editor.
 */
public final class UvEditor extends BaseTouchHandler {
   /**
    * When true, dial drags change pictureSize in whole steps and the origin snaps to half units;
    * show() clears it once faces are loaded.
    */
   public static boolean useGridSnap = true;

   public final ShapeRenderer toolHandler;
   public VertexData mesh;
   /**
    * Camera offset added to the look-at point in UvRenderer.draw; only changed by the second
    * finger while ModelScreen.isTargetSet() is true.
    */
   public final float[] pan = new float[]{0.0F, 0.0F};
   /**
    * originOffset as it was when fitToStrokes ran; the apply button turns the difference into a UV
    * offset.
    */
   public final float[] lastOrigin = new float[]{0.0F, 0.0F};
   /**
    * pictureSize as it was when fitToStrokes ran; pictureSize divided by this gives the apply
    * scale, e.g. 10 / 5 = 2.
    */
   public float[] baseSize = new float[]{1.0F, 1.0F};
   /**
    * Picture width [0] and height [1] in tenths of a UV unit (bounds size times 10);
    * updateCoordinates shows them times 0.1.
    */
   public static final float[] pictureSize = new float[]{1.0F, 1.0F};
   public Sprite horizontalHandle;
   public Sprite verticalHandle;
   public Sprite bgValue;
   /**
    * Camera distance from the picture plane; fitToStrokes sets it, handleDrag changes it in
    * proportion to its own value.
    */
   public float zoom = 4.5F;
   public View rootView;
   public ZoomScale transformTool;
   public float startX = 0.0F;
   public float startY = 0.0F;
   public float lengthX = 0.0F;
   public float lengthY = 0.0F;
   public TextView startCoordView;
   public TextView lengthCoordView;
   public TextView captionView;
   /**
    * Inverse of the faces' bounds size, so the outline is drawn at scaleFactor * pictureSize; just
    * after fitting this is (1/size) * (size*10) = 10, the same 10 units per UV unit used for the
    * background plane.
    */
   public float[] scaleFactor = new float[]{1.0F, 1.0F};
   /**
    * Ratio of the material's two PicSize values (parentIndex / childIndex), set by updateLabels;
    * stretches x so rotation and drawing follow the picture's shape.
    */
   public float viewScale = 1.0F;
   public float panSensitivity = 5.0E-4F;
   public float dragSensitivity = 0.03F;
   /**
    * Rotation in degrees about Z, fed to Matrix.rotateM both when drawing and when applying.
    */
   public float rotationAngle = 0.0F;
   /**
    * Picture origin in tenths of a UV unit; panned by the second finger and snapped to 0.5 on
    * endDrag when grid snap is on.
    */
   public static final float[] originOffset = new float[]{0.0F, 0.0F};
   /**
    * Finger on the left dial strip; its vertical motion turns horizontalHandle, which sizes
    * pictureSize[1].
    */
   public final TouchPoint leftTouch = new TouchPoint();
   /**
    * Finger on the bottom dial strip; its horizontal motion turns verticalHandle, which sizes
    * pictureSize[0].
    */
   public final TouchPoint rightTouch = new TouchPoint();
   /**
    * Faces whose vertex UVs the apply button overwrites.
    */
   public final ArrayList<Face> sourceStrokes;
   /**
    * Detached copies made by copyStrokes; their bounds and UVs are the input to both the outline
    * and the apply transform.
    */
   public ArrayList<Face> editStrokes;
   /**
    * Render task that was active before this editor; show() replaces it and hide() puts it back.
    */
   public final graphics.render.Renderer renderer;

   /**
    * Captures the host's current render task before show() swaps in UvRenderer, so hide() can
    * restore it; toolHandler is left null.
    */
   public UvEditor(ModelScreen state, ArrayList<Face> strokes) {
      super(state);
      this.renderer = state.renderContext.activeTask;
      this.toolHandler = null;
      this.sourceStrokes = strokes;
   }

   /**
    * Builds faces with the same number and order of dots as src, copying only uv[0] and uv[1]; the
    * apply loop pairs copies and originals by these indices, so the shape must match exactly.
    */
   public final ArrayList<Face> copyStrokes(ArrayList<Face> src) {
      ArrayList<Face> out = new ArrayList();

      for (Face face : src) {
         Face newFace = new Face(null, null);
         out.add(newFace);

         for (Vertex v : face.dots) {
            Vertex nv = new Vertex(newFace);
            newFace.dots.add(nv);
            nv.uv[0] = v.uv[0];
            nv.uv[1] = v.uv[1];
         }
      }

      return out;
   }

   /**
    * The list argument is not read. Each Sprite dial keeps three angles in element 0: normals is
    * the raw accumulated drag, colors the rounded shown angle, and uvs the angle last turned into
    * a size change.
    */
   public final void initHandles(ArrayList<Face> unused) {
      // transformTool supplies the picture frame drawn as a white line loop.
      this.transformTool = new ZoomScale();
      this.bgValue = new Sprite();
      this.bgValue.translate(0.0F, -1.0F, 0.0F);
      this.bgValue.uploadMesh();
      this.horizontalHandle = new Sprite();
      this.horizontalHandle.translate(-0.5F, -0.5F, 0.0F);
      this.horizontalHandle.scale(5.5F);
      float[] rel = this.horizontalHandle.normals;
      this.horizontalHandle.colors[0] = 1.0F;
      rel[0] = 1.0F;
      this.horizontalHandle.uploadMesh();
      this.verticalHandle = new Sprite();
      this.verticalHandle.translate(-0.5F, -0.5F, 0.0F);
      this.verticalHandle.scale(5.5F);
      rel = this.verticalHandle.normals;
      this.verticalHandle.colors[0] = 1.0F;
      rel[0] = 1.0F;
      this.verticalHandle.uploadMesh();
      // After upload, both dials' raw and shown angles go back to 0 so the first drag starts from
      // rest.
      rel = this.verticalHandle.normals;
      this.verticalHandle.colors[0] = 0.0F;
      rel[0] = 0.0F;
      rel = this.horizontalHandle.normals;
      this.horizontalHandle.colors[0] = 0.0F;
      rel[0] = 0.0F;
   }

   /**
    * Does nothing for an empty list. The worker thread assigns the mesh field when finished;
    * UvRenderer.draw skips the outline while the field is null.
    */
   public final void buildMeshAsync(final ArrayList<Face> strokes) {
      if (strokes.size() != 0) {
         new Thread(
            new Runnable() {
               @Override
               public void run() {
                  ArrayList<float[]> out = new ArrayList();

                  for (Face f : strokes) {
                     ArrayList<Vertex> v = f.dots;
                     // Faces with fewer than three dots add nothing; otherwise each edge becomes a
                     // pair of endpoints for GL_LINES drawing (0-1, 1-2, 2-0).
                     if (v.size() >= 3) {
                        out.add(v.get(0).uv.clone());
                        out.add(v.get(1).uv.clone());
                        out.add(v.get(1).uv.clone());
                        out.add(v.get(2).uv.clone());
                        out.add(v.get(2).uv.clone());
                        out.add(v.get(0).uv.clone());
                        // Larger faces add three more segment pairs, closing a second triangle
                        // that shares dots 0 and 2.
                        if (v.size() >= 4) {
                           out.add(v.get(2).uv.clone());
                           out.add(v.get(4).uv.clone());
                           out.add(v.get(4).uv.clone());
                           out.add(v.get(0).uv.clone());
                           out.add(v.get(0).uv.clone());
                           out.add(v.get(2).uv.clone());
                        }
                     }
                  }

                  ModelInfo bounds = Face.getBounds2D(strokes);
                  float[] center = bounds.center;

                  // move the outline so that it is centred on the origin
                  for (float[] point : out) {
                     point[0] -= center[0];
                     point[1] -= center[1];
                  }

                  // Two floats per point, matching the two-component position pointer used when
                  // drawing the outline.
                  UvEditor.this.mesh = VertexData.fromList(out, 2);
               }
            }
         )
         .start();
      }
   }

   /**
    * Turns dial rotation into picture size for axis dim (0 width, 1 height). With grid snap, the
    * step is round((shown - committed) * 0.05), e.g. 25 degrees since the last commit gives
    * round(1.25) = 1, so the size grows by 1 and the commit moves to 25; smaller moves are not
    * committed and keep accumulating. A result below 1 resets the size to 1 and all three angles
    * to 0.
    */
   public final void updateHandle(Sprite sprite, int dim) {
      if (useGridSnap) {
         sprite.colors[0] = Math.round(sprite.normals[0]);
         float delta = Math.round((sprite.colors[0] - sprite.uvs[0]) * 0.05F);
         if (delta != 0.0F) {
            float v = pictureSize[dim] + delta;
            if (v < 1.0F) {
               sprite.colors[0] = sprite.normals[0] = sprite.uvs[0] = 0.0F;
               pictureSize[dim] = 1.0F;
            } else {
               pictureSize[dim] = Math.round(v);
               sprite.uvs[0] = sprite.colors[0];
            }
         }
      } else {
         // Free sizing scales the angle change by drag sensitivity and zoom (five times more while
         // a target touch is set); e.g. 10 degrees at zoom 4.5 adds 10 * 0.05 * 0.03 * 4.5 =
         // 0.0675, and each call commits the angle.
         float scale = this.dragSensitivity * this.zoom;
         if (ModelScreen.isTargetSet()) {
            scale *= 5.0F;
         }

         sprite.colors[0] = Math.round(sprite.normals[0]);
         pictureSize[dim] = pictureSize[dim] + (sprite.colors[0] - sprite.uvs[0]) * 0.05F * scale;
         sprite.uvs[0] = sprite.colors[0];
      }
   }

   /**
    * Converts tenths to displayed UV units. With grid snap the origin is first rounded to the
    * nearest 0.5, e.g. 3.3 gives round(6.6) = 7, 3.5, then 0.35.
    */
   public final void updateCoordinates() {
      if (useGridSnap) {
         this.startX = Math.round(originOffset[0] * 2.0F) * 0.5F / 10.0F;
         this.startY = Math.round(originOffset[1] * 2.0F) * 0.5F / 10.0F;
      } else {
         this.startX = originOffset[0] / 10.0F;
         this.startY = originOffset[1] / 10.0F;
      }

      this.lengthX = pictureSize[0] * 0.1F;
      this.lengthY = pictureSize[1] * 0.1F;
   }

   /**
    * The toolHandler argument is not read; each listener first calls handleButtonTap so an open
    * numpad state is paused.
    */
   public final void bindButtons(View root, final ShapeRenderer toolHandler) {
      Button applyBtn = (Button)root.findViewById(R.id.setuv_btn);
      applyBtn.setOnClickListener(
         new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               UvEditor.this.handleButtonTap(v);
               SoundManager.playSound(8);
               // Refreshes startX/startY and the lengths before applying, although the transform
               // below reads originOffset and pictureSize directly.
               UvEditor.this.updateCoordinates();
               SceneMesh target = UvEditor.this.host.currentObject();
               ArrayList<Anchor> faceUndo = new ArrayList();
               ArrayList<Anchor> vertexUndo = new ArrayList();
               // Null lists mean no faces were handed in; empty lists show a separate message; in
               // both cases nothing is changed but the scene is still paused and reapplied below.
               if (UvEditor.this.editStrokes != null && UvEditor.this.sourceStrokes != null) {
                  if (UvEditor.this.editStrokes.size() != 0 && UvEditor.this.sourceStrokes.size() != 0) {
                     ModelInfo boundsInfo = Face.getBounds2D(UvEditor.this.editStrokes);
                     // Offsets are converted from tenths to UV units, e.g. origin moved from 5 to
                     // 6 gives 0.1.
                     boundsInfo.offsetX = (UvEditor.originOffset[0] - UvEditor.this.lastOrigin[0]) * 0.1F;
                     boundsInfo.offsetY = (UvEditor.originOffset[1] - UvEditor.this.lastOrigin[1]) * 0.1F;
                     boundsInfo.scaleX = UvEditor.pictureSize[0] / UvEditor.this.baseSize[0];
                     boundsInfo.scaleY = UvEditor.pictureSize[1] / UvEditor.this.baseSize[1];
                     float[] rotation = new float[16];
                     Matrix.setIdentityM(rotation, 0);
                     Matrix.rotateM(rotation, 0, UvEditor.this.rotationAngle, 0.0F, 0.0F, 1.0F);

                     for (int i = 0; i < UvEditor.this.sourceStrokes.size(); i++) {
                        // Records each face's previous context before it is set to the current
                        // object, so undo can restore it.
                        faceUndo.add(new Anchor(UvEditor.this.sourceStrokes.get(i), UvEditor.this.sourceStrokes.get(i).context));
                        UvEditor.this.sourceStrokes.get(i).context = target;
                        ArrayList<Vertex> src = UvEditor.this.sourceStrokes.get(i).dots;
                        ArrayList<Vertex> dst = UvEditor.this.editStrokes.get(i).dots;
                        float[] tmp = new float[4];

                        for (int j = 0; j < src.size(); j++) {
                           Vertex s = src.get(j);
                           Vertex d = dst.get(j);
                           // Old UV is cloned before being overwritten and kept for undo.
                           vertexUndo.add(new Anchor(s, s.uv.clone()));
                           tmp[0] = d.uv[0];
                           tmp[1] = d.uv[1];
                           // Per dot: centre on the copies' bounds, stretch x by viewScale so
                           // rotation happens in picture proportions, scale, rotate, add the
                           // offset, undo the stretch and restore the centre. Example with centre
                           // (0.5, 0.5), viewScale 1, scale 2, no rotation and x offset 0.1: u 0.7
                           // gives 0.2, 0.4, 0.5, then 1.0.
                           tmp[0] -= boundsInfo.center[0];
                           tmp[1] -= boundsInfo.center[1];
                           tmp[0] *= UvEditor.this.viewScale;
                           tmp[0] *= boundsInfo.scaleX;
                           tmp[1] *= boundsInfo.scaleY;
                           Matrix.multiplyMV(tmp, 0, rotation, 0, tmp, 0);
                           tmp[0] = tmp[0] + boundsInfo.offsetX * UvEditor.this.viewScale;
                           tmp[1] = tmp[1] + boundsInfo.offsetY;
                           tmp[0] /= UvEditor.this.viewScale;
                           tmp[0] = tmp[0] + boundsInfo.center[0];
                           tmp[1] = tmp[1] + boundsInfo.center[1];
                           s.uv[0] = tmp[0];
                           s.uv[1] = tmp[1];
                        }
                     }

                     // Face contexts and vertex UVs go in a single command, so one undo reverts
                     // the whole apply.
                     UndoManager.pushObjectsCommand(Scene.instance, UndoManager.swapMaterialsCmd, faceUndo, vertexUndo);
                  } else {
                     GeometryUtils.showResourceOnUi(UvEditor.this.host.appContext, R.string.errorsizedotcount);
                  }
               } else {
                  GeometryUtils.showResourceOnUi(UvEditor.this.host.appContext, R.string.pleaseselectFacefirst);
               }

               UvEditor.this.pauseScene();
               aMain.applyScene(Scene.instance);
            }
         }
      );
      // Opens the preview state, from which a material can be picked.
      Button fetchBtn = (Button)root.findViewById(R.id.getMaterial_btn);
      fetchBtn.setOnClickListener(
         new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               UvEditor.this.handleButtonTap(v);
               SoundManager.playSound(8);
               UvEditor.this.host.openPreviewState();
            }
         }
      );
      Button gridBtn = (Button)root.findViewById(R.id.btn_persp1);
      gridBtn.setOnClickListener(new MultiClickListener3(this, 2));
      View rotateBtn = root.findViewById(R.id.btn_rotate);
      rotateBtn.setOnClickListener(
         new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               UvEditor.this.handleButtonTap(view);
               // Only while a target touch is active and the numpad is not already showing: opens
               // the numpad with id -778, whose value arrives in onScroll.
               if (ModelScreen.targetTouch.id > -1 && UvEditor.this.host.currentState != UvEditor.this.host.numpadState) {
                  WorldRenderer.setIdentityTranslation(-3.0F, -2.0F);
                  UvEditor.this.host.pushState(UvEditor.this.host.numpadState, false);
                  UvEditor.this.host.numpadState.beginInput(-778, (TextView)view);
               }
            }
         }
      );
      rotateBtn.setOnTouchListener(
         new View.OnTouchListener() {
            float lastX = 0.0F;
            float lastY = 0.0F;
            float lastSoundAngle;
            float pending;

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
               // Returns true below, consuming every event so the view's own click handling does
               // not run.
               v.performClick();
               if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                  SoundManager.playSoundWithVolume(8, 0.9F);
                  this.lastX = ev.getX();
                  this.lastY = ev.getY();
               }

               ev.getAction();
               if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                  float x = ev.getX();
                  float y = ev.getY();
                  float deltaX = x - this.lastX;
                  float deltaY = this.lastY - y;
                  // A MOVE with no change in position is ignored without updating the stored
                  // point.
                  if (Math.abs(this.lastX - x) == 0.0F && Math.abs(this.lastY - y) == 0.0F) {
                     return true;
                  }

                  this.lastX = x;
                  this.lastY = y;
                  float delta;
                  // Horizontal motion wins unless vertical exceeds it by more than 2 pixels, and
                  // is damped ten times; vertical uses its full size, with upward motion positive.
                  if (Math.abs(deltaX) + 2.0F >= Math.abs(deltaY)) {
                     delta = deltaX * 0.1F;
                  } else {
                     delta = deltaY;
                  }

                  // Small moves accumulate until they exceed 0.01 degrees; e.g. dx = 5 gives
                  // -0.005 per event, so the third event applies -0.015.
                  this.pending = this.pending - delta * 0.01F;
                  if (Math.abs(this.pending) > 0.01F) {
                     UvEditor.this.rotationAngle = UvEditor.this.rotationAngle + this.pending;
                     this.pending = 0.0F;
                     // A tick sound plays only after the angle has drifted more than 0.1 degrees
                     // from where the last one played.
                     if (Math.abs(this.lastSoundAngle - UvEditor.this.rotationAngle) > 0.1F) {
                        SoundManager.playWithPan(8, 0.1F, 1.5F);
                        this.lastSoundAngle = UvEditor.this.rotationAngle;
                     }

                     Button btn = (Button)v;
                     btn.setText(String.valueOf("") + GeometryUtils.round2(UvEditor.this.rotationAngle));
                  }
               }

               return true;
            }
         }
      );
   }

   /**
    * Places the origin at the bounds centre and sets the picture to the bounds size, both in
    * tenths, and stores them as the apply baseline; e.g. bounds 0.4 by 0.3 give pictureSize 4 by
    * 3. Both dials return to 0. Zoom comes from the picture size plus 2 and is capped at 10.
    */
   public final void fitToStrokes(ArrayList<Face> strokes) {
      ModelInfo bounds = Face.getBounds2D(strokes);
      this.lastOrigin[0] = originOffset[0] = bounds.center[0] * 10.0F;
      this.lastOrigin[1] = originOffset[1] = bounds.center[1] * 10.0F;
      this.scaleFactor[0] = 1.0F / bounds.size[0];
      this.scaleFactor[1] = 1.0F / bounds.size[1];
      this.baseSize[0] = pictureSize[0] = bounds.size[0] * 10.0F;
      this.baseSize[1] = pictureSize[1] = bounds.size[1] * 10.0F;
      this.verticalHandle.colors[0] = this.verticalHandle.normals[0] = 0.0F;
      this.horizontalHandle.colors[0] = this.horizontalHandle.normals[0] = 0.0F;
      this.zoom = GeometryUtils.max4(pictureSize[0], pictureSize[1], 1.0F, 1.0F) + 2.0F;
      if (this.zoom > 10.0F) {
         this.zoom = 10.0F;
      }
   }

   /**
    * Every UV component outside [-5, 5] is scaled down in place by roundToPrecision, e.g. 6.0
    * becomes 0.6 and -12 becomes -0.12; the returned list holds each face that had such a value,
    * once.
    */
   public final ArrayList<Face> clampStrokes(ArrayList<Face> strokes) {
      ArrayList<Face> changed = new ArrayList();

      for (Face face : strokes) {
         boolean touched = false;

         for (Vertex v : face.dots) {
            if (v.uv[0] < -5.0F) {
               v.uv[0] = this.roundToPrecision(v.uv[0]);
               touched = true;
            }

            if (v.uv[1] < -5.0F) {
               v.uv[1] = this.roundToPrecision(v.uv[1]);
               touched = true;
            }

            if (v.uv[0] > 5.0F) {
               v.uv[0] = this.roundToPrecision(v.uv[0]);
               touched = true;
            }

            if (v.uv[1] > 5.0F) {
               v.uv[1] = this.roundToPrecision(v.uv[1]);
               touched = true;
            }
         }

         if (touched) {
            changed.add(face);
         }
      }

      return changed;
   }

   /**
    * Multiplies by a power of ten chosen by magnitude, so results below 10000000 in magnitude lie
    * below 1, e.g. 7 gives 0.7 and 250 gives 0.25. Magnitudes of 10000000 or more, and NaN, which
    * fails every comparison, return 1.
    */
   public final float roundToPrecision(float val) {
      float scale;
      if (Math.abs(val) < 10.0F) {
         scale = 0.1F;
      } else if (Math.abs(val) < 100.0F) {
         scale = 0.01F;
      } else if (Math.abs(val) < 1000.0F) {
         scale = 0.001F;
      } else if (Math.abs(val) < 10000.0F) {
         scale = 1.0E-4F;
      } else if (Math.abs(val) < 100000.0F) {
         scale = 1.0E-5F;
      } else if (Math.abs(val) < 1000000.0F) {
         scale = 1.0E-6F;
      } else {
         if (!(Math.abs(val) < 1.0E7F)) {
            return 1.0F;
         }

         scale = 1.0E-7F;
      }

      return scale * val;
   }

   /**
    * Reads the material at index scene.revision, falling back to MAT_NULL when the lookup throws.
    * The views are looked up once and cached; hide() clears the cache because show() inflates a
    * new layout each time. Also sets viewScale, which the renderer and the apply transform use.
    */
   public final void updateLabels() {
      Scene scene = Scene.instance;
      int index = scene.revision;
      SceneMesh m = SceneMesh.MAT_NULL;

      try {
         m = scene.materials.get(index);
      } catch (Exception e) {
      }

      if (this.captionView == null) {
         this.captionView = (TextView)this.rootView.findViewById(R.id.captionHW);
      }

      this.captionView
         .setText(
            "H="
               + StrictMath.round(pictureSize[1])
               + " W="
               + StrictMath.round(pictureSize[0])
               + " PicSize "
               + m.parentIndex
               + "*"
               + m.childIndex
         );
      if (this.startCoordView == null) {
         this.startCoordView = (TextView)this.rootView.findViewById(R.id.tvbeg);
      }

      this.startCoordView.setText("X=" + this.startX + " Y=" + this.startY);
      if (this.lengthCoordView == null) {
         this.lengthCoordView = (TextView)this.rootView.findViewById(R.id.tvlen);
      }

      this.lengthCoordView.setText("XLen=" + this.lengthX + " YLen=" + this.lengthY);
      this.viewScale = (float)m.parentIndex * 1.0F / m.childIndex;
   }

   /**
    * Sorts a new pointer on a 12 by 9 grid of the screen. On a 1200-wide screen a cell is 100
    * pixels, so x = 120 gives 1.2 and lands on the left dial strip; the bottom 1.5 rows of the
    * left half go to the other dial. Any other pointer becomes the third touch if a second one
    * exists, otherwise the second touch.
    */
   @Override
   public final void onEnter() {
      float cellW = RenderState.screenWidth / 12.0F;
      float cellH = RenderState.screenHeight / 9.0F;
      // In mode 0 with subMode 8 the pointer becomes the target touch and the dial strips are not
      // checked.
      if (ModelScreen.mode == 0 && ModelScreen.subMode == 8) {
         ModelScreen.targetTouch.id = ModelScreen.savedTarget;
      } else {
         if (this.host.lastMotionEvent.getX(ModelScreen.pointerIndex) / cellW < 1.5F) {
            this.leftTouch.id = ModelScreen.savedTarget;
            this.leftTouch.lastX = (int)this.host.lastMotionEvent.getX(ModelScreen.pointerIndex);
            this.leftTouch.lastY = (int)this.host.lastMotionEvent.getY(ModelScreen.pointerIndex);
         } else if ((9.0F - this.host.lastMotionEvent.getY(ModelScreen.pointerIndex) / cellH) < 1.5F
            && this.host.lastMotionEvent.getX(ModelScreen.pointerIndex) / cellW < 6.0F) {
            this.rightTouch.id = ModelScreen.savedTarget;
            this.rightTouch.lastX = (int)this.host.lastMotionEvent.getX(ModelScreen.pointerIndex);
            this.rightTouch.lastY = (int)this.host.lastMotionEvent.getY(ModelScreen.pointerIndex);
         } else if (ModelScreen.secondTouch.id > -1) {
            ModelScreen.thirdTouch.id = ModelScreen.savedTarget;
            ModelScreen.thirdTouch.lastX = (int)this.host.lastMotionEvent.getX(ModelScreen.pointerIndex);
            ModelScreen.thirdTouch.lastY = (int)this.host.lastMotionEvent.getY(ModelScreen.pointerIndex);
         } else {
            // The second finger is claimed only while ModelScreen.mode is 10 or less.
            if (ModelScreen.mode <= 10) {
               ModelScreen.secondTouch.id = ModelScreen.savedTarget;
               ModelScreen.secondTouch.lastX = (int)this.host.lastMotionEvent.getX(ModelScreen.pointerIndex);
               ModelScreen.secondTouch.lastY = (int)this.host.lastMotionEvent.getY(ModelScreen.pointerIndex);
            }

            // Labels are refreshed only on this last branch.
            this.updateCoordinates();
            this.updateLabels();
         }
      }
   }

   @Override
   public final void onTouchEvent(MotionEvent ev) {
      for (int i = 0; i < ev.getPointerCount(); i++) {
         int id = ev.getPointerId(i);
         if (this.leftTouch.id == id) {
            this.leftTouch.x = (int)ev.getX(i);
            this.leftTouch.y = (int)ev.getY(i);
            float[] raw = this.horizontalHandle.normals;
            raw[0] += 0.2F * (this.leftTouch.y - this.leftTouch.lastY) * (useGridSnap ? 1.0F : 0.5F);
            this.updateHandle(this.horizontalHandle, 1);
            this.leftTouch.lastX = this.leftTouch.x;
            this.leftTouch.lastY = this.leftTouch.y;
         } else if (this.rightTouch.id == id) {
            this.rightTouch.x = (int)ev.getX(i);
            this.rightTouch.y = (int)ev.getY(i);
            float[] raw = this.verticalHandle.normals;
            raw[0] += 0.2F * (this.rightTouch.x - this.rightTouch.lastX) * (useGridSnap ? 1.0F : 0.5F);
            this.updateHandle(this.verticalHandle, 0);
            this.rightTouch.lastX = this.rightTouch.x;
            this.rightTouch.lastY = this.rightTouch.y;
         }

         this.updateCoordinates();
         this.updateLabels();
      }
   }

   @Override
   public final void hide() {
      super.hide();
      this.host.uiBinding.mainPanel.setVisibility(View.VISIBLE);
      this.host.uiBinding.toolPanel.setVisibility(View.VISIBLE);
      this.host.uiBinding.backButton.setText("<<<");
      if (this.rootView != null) {
         this.host.activity.overlayLayout.removeView(this.rootView);
      }

      this.host.activity.hideSystemUi(this.host.uiBinding);
      this.host.renderContext.activeTask = this.renderer;
      this.lengthCoordView = null;
      this.startCoordView = null;
      this.captionView = null;
   }

   @Override
   public final void onDestroy() {
      if (ModelScreen.isTargetSet()) {
         this.pan[0] = this.pan[0] + this.panSensitivity * (ModelScreen.secondTouch.lastX - ModelScreen.secondTouch.x) * this.zoom;
         this.pan[1] = this.pan[1] + this.panSensitivity * (ModelScreen.secondTouch.lastY - ModelScreen.secondTouch.y) * this.zoom;
         ModelScreen.secondTouch.lastX = ModelScreen.secondTouch.x;
         ModelScreen.secondTouch.lastY = ModelScreen.secondTouch.y;
      } else {
         originOffset[0] = originOffset[0] + this.panSensitivity * (ModelScreen.secondTouch.lastX - ModelScreen.secondTouch.x) * this.zoom;
         originOffset[1] = originOffset[1] + this.panSensitivity * (ModelScreen.secondTouch.lastY - ModelScreen.secondTouch.y) * this.zoom;
         ModelScreen.secondTouch.lastX = ModelScreen.secondTouch.x;
         ModelScreen.secondTouch.lastY = ModelScreen.secondTouch.y;
      }

      this.updateCoordinates();
      this.updateLabels();
   }

   @Override
   public final void handleDrag() {
      float dist;
      if (ModelScreen.secondTouch.x < ModelScreen.thirdTouch.x) {
         dist = ModelScreen.thirdTouch.lastX - ModelScreen.thirdTouch.x - (ModelScreen.secondTouch.lastX - ModelScreen.secondTouch.x);
      } else {
         dist = ModelScreen.secondTouch.lastX - ModelScreen.secondTouch.x - (ModelScreen.thirdTouch.lastX - ModelScreen.thirdTouch.x);
      }

      float g = dist * this.zoom * 0.003F;
      this.zoom += g;
      // A step is undone when it would leave zoom below 0.01 while falling or above 95 while
      // rising.
      if (this.zoom < 0.01F && g < 0.0F) {
         this.zoom -= g;
      }

      if (this.zoom > 95.0F && g > 0.0F) {
         this.zoom -= g;
      }

      ModelScreen.thirdTouch.lastY = ModelScreen.thirdTouch.y;
      ModelScreen.thirdTouch.lastX = ModelScreen.thirdTouch.x;
      ModelScreen.secondTouch.lastX = ModelScreen.secondTouch.x;
      ModelScreen.secondTouch.lastY = ModelScreen.secondTouch.y;
   }

   @Override
   public final void endDrag() {
      super.endDrag();
      this.horizontalHandle.colors[0] = this.horizontalHandle.normals[0] = this.horizontalHandle.uvs[0];
      this.verticalHandle.colors[0] = this.verticalHandle.normals[0] = this.verticalHandle.uvs[0];
      if (useGridSnap) {
         originOffset[0] = Math.round(originOffset[0] * 2.0F) * 0.5F;
         originOffset[1] = Math.round(originOffset[1] * 2.0F) * 0.5F;
      }

      // Frees whichever touch owned the lifted pointer; target and second touch are exclusive, the
      // others are checked separately.
      if (ModelScreen.targetTouch.id == ModelScreen.savedTarget) {
         ModelScreen.targetTouch.id = -1;
      } else if (ModelScreen.secondTouch.id == ModelScreen.savedTarget) {
         ModelScreen.secondTouch.id = -1;
      }

      if (ModelScreen.thirdTouch.id == ModelScreen.savedTarget) {
         ModelScreen.thirdTouch.id = -1;
      }

      if (this.leftTouch.id == ModelScreen.savedTarget) {
         this.leftTouch.id = -1;
      }

      if (this.rightTouch.id == ModelScreen.savedTarget) {
         this.rightTouch.id = -1;
      }

      this.updateCoordinates();
      this.updateLabels();
   }

   // -778 identifies the rotation value entered through the rotate button
   @Override
   public final synchronized void onScroll(int id, float value, int mode) {
      // Non-negative mode adds the entered value to the rotation; a negative mode replaces it.
      if (id == -778) {
         if (mode > -1) {
            this.rotationAngle += value;
         } else {
            this.rotationAngle = value;
         }
      }
   }

   @Override
   public final synchronized void show(BaseTouchHandler from) {
      this.layerIds = new int[]{270};
      super.show(from);
      this.host.activity.setViewVisible(33, false);
      this.host.uiBinding.backButton.setText("<<<");
      this.host.uiBinding.mainPanel.setVisibility(View.INVISIBLE);
      this.host.uiBinding.toolPanel.setVisibility(View.INVISIBLE);
      RenderState.uiScale = 1.0F;
      this.rootView = ViewHelper.inflateInto(this.host.appContext, R.layout.activity_uv_editor);
      this.initHandles(this.sourceStrokes);
      if (this.sourceStrokes != null) {
         // clamps out-of-range coordinates in place
         this.clampStrokes(this.sourceStrokes).size();
         this.editStrokes = this.copyStrokes(this.sourceStrokes);
         this.buildMeshAsync(this.editStrokes);
      }

      if (this.editStrokes != null) {
         this.updateLabels();
         this.fitToStrokes(this.editStrokes);
         // Faces loaded this way switch grid snap off, so dial sizing starts free.
         useGridSnap = false;
      }

      this.bindButtons(this.rootView, this.toolHandler);
      this.updateCoordinates();
      this.updateLabels();
      this.host.renderContext.activeTask = new UvEditor.UvRenderer(this.host.renderContext, this);
   }

   /**
    * While the numpad is the current state, any button other than id 270 pauses it first.
    */
   public final void handleButtonTap(View btn) {
      if (this.host.currentState == this.host.numpadState && btn.getId() != 270) {
         this.host.currentState.pauseScene();
      }
   }

   /**
    * Draws the textured picture, its frame, the green outline and the two dials, then the host's
    * label overlay.
    */
   public final class UvRenderer extends Renderer {
      public final float[] orthoMatrix = new float[16];
      public final float[] viewMatrix = new float[16];
      public float[] modelMatrix = new float[16];
      public final float[] projectionMatrix = new float[16];
      public int textureId = 0;
      public final UvEditor owner;
      /** The render host that the Renderer constructor keeps in primary. */
      public final Object host = this.primary;

      /**
       * The perspective frustum has half-size 0.2 on the short side and 0.2 times the aspect on
       * the long side, e.g. 1920 by 1080 gives left/right of about ±0.356. The ortho projection is
       * 9 units tall and aspect times 9 wide, the space the dials are placed in.
       */
      public UvRenderer(SceneRenderer context, UvEditor owner) {
         super(context);
         this.owner = owner;
         // Forces the first draw to look up the material's texture id.
         RenderState.textureDirty = true;
         float left;
         float right;
         float bottom;
         float top;
         if (RenderState.screenWidth > RenderState.screenHeight) {
            float aspect = (float)RenderState.screenWidth / RenderState.screenHeight;
            right = aspect * 0.2F;
            left = aspect * -0.2F;
            bottom = -0.2F;
            top = 0.2F;
         } else {
            float aspect = (float)RenderState.screenHeight / RenderState.screenWidth;
            top = aspect * 0.2F;
            bottom = aspect * -0.2F;
            left = -0.2F;
            right = 0.2F;
         }

         Matrix.frustumM(this.projectionMatrix, 0, left, right, bottom, top, 0.5F, 300.0F);
         Matrix.orthoM(this.orthoMatrix, 0, 0.0F, (float)RenderState.screenWidth / RenderState.screenHeight * 9.0F, 0.0F, 9.0F, 0.0F, 10.0F);
      }

      @Override
      public final void draw() {
         if (this.owner != null) {
            // The texture id is looked up again only when another part of the app sets
            // textureDirty.
            if (RenderState.textureDirty) {
               RenderState.textureDirty = false;
               Scene scene = Scene.instance;
               SceneMesh target = SceneMesh.MAT_NULL;

               try {
                  target = scene.materials.get(scene.revision);
               } catch (IndexOutOfBoundsException e) {
               }

               this.textureId = target.vertexIndices[0];
            }

            GLES20.glClearColor(0.5F, 0.5F, 0.5F, 1.0F);
            // Clears colour and depth (GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT).
            GLES20.glClear(16640);
            float[] pan = UvEditor.this.pan;
            float centerX = UvEditor.pictureSize[0] * this.owner.viewScale / 2.0F + pan[0];
            float centerY = -pan[1] - UvEditor.pictureSize[1] / 2.0F;
            float zoom = this.owner.zoom;
            // Camera looks down -Z at the picture centre plus pan; distance is held at 0.51 or
            // more so the z = 0 plane stays beyond the 0.5 near plane.
            float z = zoom < 0.51F ? 0.51F : zoom;
            Matrix.setLookAtM(this.viewMatrix, 0, centerX, centerY, z, centerX, centerY, 0.0F, 0.0F, 1.0F, 0.0F);
            GLES20.glDisable(2929);
            Matrix.setIdentityM(this.modelMatrix, 0);
            ShaderProgram shader = RenderState.matProgram;
            GLES20.glUseProgram(shader.programId);
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(3553, this.textureId);
            GLES20.glUniform1i(shader.uTexture, 0);
            VertexData plane = this.owner.bgValue.material;
            if (plane != null) {
               // One UV unit spans 10 world units (times viewScale in x), matching the tenths used
               // by originOffset and pictureSize.
               Matrix.translateM(this.modelMatrix, 0, -UvEditor.originOffset[0] * UvEditor.this.viewScale, UvEditor.originOffset[1], 0.0F);
               Matrix.scaleM(this.modelMatrix, 0, UvEditor.this.viewScale * 10.0F, 10.0F, 10.0F);
               RenderState.uploadMvpMatrix(shader.uMatrix, this.modelMatrix, this.viewMatrix, this.projectionMatrix);
               FloatBuffer vertexBuffer = plane.buffer;
               if (vertexBuffer != null) {
                  GLES20.glEnableVertexAttribArray(shader.aPosition);
                  vertexBuffer.position(0);
                  // Interleaved layout of five floats (20 bytes) per vertex: xyz then uv, hence
                  // the second pointer starting at float 3.
                  GLES20.glVertexAttribPointer(shader.aPosition, 3, 5126, false, 20, vertexBuffer);
                  GLES20.glEnableVertexAttribArray(shader.aUv);
                  vertexBuffer.position(3);
                  GLES20.glVertexAttribPointer(shader.aUv, 2, 5126, false, 20, vertexBuffer);
                  GLES20.glDrawArrays(4, 0, plane.count);
                  GLES20.glDisableVertexAttribArray(shader.aUv);
                  GLES20.glDisableVertexAttribArray(shader.aPosition);
               }
            }

            shader = RenderState.lineProgram;
            GLES20.glUseProgram(shader.programId);
            VertexData axis = this.owner.transformTool.material;
            if (axis != null) {
               float[] axisModel = new float[16];
               Matrix.setIdentityM(axisModel, 0);
               // Flipping 180 degrees about X makes +v run downward on screen; the frame is then
               // rotated and scaled to the picture size and drawn as a line loop of four points.
               Matrix.rotateM(axisModel, 0, 180.0F, 1.0F, 0.0F, 0.0F);
               Matrix.rotateM(axisModel, 0, UvEditor.this.rotationAngle, 0.0F, 0.0F, 1.0F);
               Matrix.scaleM(axisModel, 0, UvEditor.this.viewScale * UvEditor.pictureSize[0], UvEditor.pictureSize[1], 0.0F);
               RenderState.uploadMvpMatrix(shader.uMatrix, axisModel, this.viewMatrix, this.projectionMatrix);
               FloatBuffer axisBuffer = axis.buffer;
               if (axisBuffer != null) {
                  GLES20.glEnableVertexAttribArray(shader.aPosition);
                  axisBuffer.position(0);
                  GLES20.glVertexAttribPointer(shader.aPosition, 3, 5126, false, 0, axisBuffer);
                  GLES20.glLineWidth(1.0F);
                  GLES20.glUniform4f(shader.uColor, 1.0F, 1.0F, 1.0F, 1.0F);
                  GLES20.glDrawArrays(2, 0, 4);
                  GLES20.glDisableVertexAttribArray(shader.aPosition);
               }
            }

            VertexData mesh = this.owner.mesh;
            if (mesh != null && mesh.buffer != null && mesh.stride != 0) {
               shader = RenderState.lineProgram;
               GLES20.glUseProgram(shader.programId);
               GLES20.glEnable(2929);

               try {
                  FloatBuffer meshBuffer = mesh.buffer;
                  if (meshBuffer != null) {
                     GLES20.glUniform4f(shader.uColor, 0.5F, 1.0F, 0.5F, 1.0F);
                     float[] meshModel = new float[16];
                     Matrix.setIdentityM(meshModel, 0);
                     Matrix.rotateM(meshModel, 0, 180.0F, 1.0F, 0.0F, 0.0F);
                     Matrix.rotateM(meshModel, 0, UvEditor.this.rotationAngle, 0.0F, 0.0F, 1.0F);
                     // Scaled like the frame so that after fitting the outline sits on the same
                     // 10-units-per-UV grid as the background.
                     Matrix.scaleM(meshModel, 0, UvEditor.this.viewScale * this.owner.scaleFactor[0] * UvEditor.pictureSize[0], this.owner.scaleFactor[1] * UvEditor.pictureSize[1], 0.0F);
                     RenderState.uploadMvpMatrix(shader.uMatrix, meshModel, this.viewMatrix, this.projectionMatrix);
                     GLES20.glLineWidth(5.0F);
                     GLES20.glEnableVertexAttribArray(shader.aPosition);
                     meshBuffer.position(0);
                     GLES20.glVertexAttribPointer(shader.aPosition, 2, 5126, false, mesh.stride, meshBuffer);
                     GLES20.glDrawArrays(1, 0, mesh.count);
                     GLES20.glDisableVertexAttribArray(shader.aPosition);
                  }
               } catch (Exception e) {
                  Log.d("MY_ERROR_RENDER", "drawKursorDetal " + e.getMessage());
               }
            }

            float[] modelIdentity = new float[16];
            float[] viewIdentity = new float[16];
            Matrix.setIdentityM(viewIdentity, 0);
            shader = RenderState.matProgram;
            GLES20.glUseProgram(shader.programId);
            GLES20.glActiveTexture(33984);
            // Dials are drawn in the ortho overlay with an identity view, rotated by minus the
            // shown angle, at (-1.3, 3.5) and (4, -1.3).
            GLES20.glBindTexture(3553, RenderState.buttonTextures[RenderState.slotShester]);
            GLES20.glUniform1i(shader.uTexture, 0);

            try {
               VertexData handle = this.owner.horizontalHandle.material;
               Matrix.setIdentityM(modelIdentity, 0);
               Matrix.translateM(modelIdentity, 0, -1.3F, 3.5F, 0.0F);
               Matrix.rotateM(modelIdentity, 0, -this.owner.horizontalHandle.colors[0], 0.0F, 0.0F, 1.0F);
               RenderState.uploadMvpMatrix(shader.uMatrix, modelIdentity, viewIdentity, this.orthoMatrix);
               this.drawMesh(handle, shader);
               handle = this.owner.horizontalHandle.material;
               Matrix.setIdentityM(modelIdentity, 0);
               Matrix.translateM(modelIdentity, 0, 4.0F, -1.3F, 0.0F);
               Matrix.rotateM(modelIdentity, 0, -this.owner.verticalHandle.colors[0], 0.0F, 0.0F, 1.0F);
               RenderState.uploadMvpMatrix(shader.uMatrix, modelIdentity, viewIdentity, this.orthoMatrix);
               this.drawMesh(handle, shader);
            } catch (Exception e) {
            }

            shader = RenderState.controlProgram;
            GLES20.glDisable(2929);

            try {
               GLES20.glUseProgram(shader.programId);
               GLES20.glActiveTexture(33984);
               GLES20.glBindTexture(3553, RenderState.buttonTextures[RenderState.slotKlavaDigit]);
               GLES20.glUniform1i(shader.uTexture, 0);
               // The host's label mesh is drawn in screen space with the overlay projection, depth
               // test off.
               RenderState.uploadMvpMatrix(shader.uMatrix, GeometryUtils.IDENTITY_MATRIX, GeometryUtils.IDENTITY_MATRIX, RenderState.overlayProjection);
               GLES20.glEnableVertexAttribArray(shader.aPosition);
               GLES20.glEnableVertexAttribArray(shader.aUv);
               VertexData overlay = ((SceneRenderer)this.host).lineRenderer.labelMesh;
               if (overlay != null && overlay.count != 0) {
                  FloatBuffer overlayBuffer = overlay.buffer;
                  if (overlayBuffer != null) {
                     overlayBuffer.position(0);
                     GLES20.glVertexAttribPointer(shader.aPosition, 3, 5126, false, overlay.stride, overlayBuffer);
                     overlayBuffer.position(3);
                     GLES20.glVertexAttribPointer(shader.aUv, 2, 5126, false, overlay.stride, overlayBuffer);
                     GLES20.glDrawArrays(4, 0, overlay.count);
                     GLES20.glDisableVertexAttribArray(shader.aPosition);
                     GLES20.glDisableVertexAttribArray(shader.aUv);
                  }
               }
            } catch (Exception e) {
            }

            if (SceneRenderer.reflectionEnabled) {
               ((SceneRenderer)this.host).lineRenderer.drawOverlayPass();
               ((SceneRenderer)this.host).handlePicking();
            }

            // Depth testing is switched back on for whatever draws next.
            GLES20.glEnable(2929);
         }
      }

      /**
       * Expects the same five-float interleaved layout as the background and draws triangles; a
       * null buffer throws, which draw catches.
       */
      public final void drawMesh(VertexData mesh, ShaderProgram shader) {
         FloatBuffer buffer = mesh.buffer;
         GLES20.glEnableVertexAttribArray(shader.aPosition);
         buffer.position(0);
         GLES20.glVertexAttribPointer(shader.aPosition, 3, 5126, false, 20, buffer);
         GLES20.glEnableVertexAttribArray(shader.aUv);
         buffer.position(3);
         GLES20.glVertexAttribPointer(shader.aUv, 2, 5126, false, 20, buffer);
         GLES20.glDrawArrays(4, 0, mesh.count);
         GLES20.glDisableVertexAttribArray(shader.aUv);
         GLES20.glDisableVertexAttribArray(shader.aPosition);
      }
   }
}
