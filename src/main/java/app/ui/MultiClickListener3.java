/*
 * Button handler for several editor screens, with kind choosing both the cast of target and the
 * action. Kind 0 steps scene frames, 1 opens the library store, 2 projects strokes into a fresh UV
 * layout, 3 opens a route, 4 restores ambient-occlusion parameter values, and any other kind opens
 * an RGB dialog for a scene colour.
 */
package app.ui;

import android.opengl.Matrix;
import android.view.View;
import android.widget.ImageButton;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.geometry.ModelInfo;
import app.mesh.RenderState;
import app.scene.Face;
import app.scene.Scene;
import app.scene.Vertex;
import tasks.MainHelper;
import tasks.ScreenshotTask;

import java.util.ArrayList;
import java.util.Objects;

public final class MultiClickListener3 implements View.OnClickListener {
    public final BaseTouchHandler target;
    public final int kind;

    public MultiClickListener3(BaseTouchHandler target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                FaceEditor editor = (FaceEditor) target;
                {
                    Objects.requireNonNull(editor);
                    // A target touch with an id above -1 reverses the frame cycling direction. The
                    // result is applied to the scene before the UI is updated and redrawn.
                    if (ModelScreen.targetTouch.id > -1) {
                        FrameSwapper.cycleFramesBackward(Scene.instance);
                    } else {
                        FrameSwapper.cycleFramesForward(Scene.instance);
                    }
                    aMain.applyScene(Scene.instance);
                    editor.updateCutEqualUi();
                    editor.host.uiBinding.requestRender();
                }
                break;
            case 1:
                LibraryFragment libraryPanel = (LibraryFragment) target;
                {
                    libraryPanel.host.activity.onLoadList(null);
                    libraryPanel.host.uiBinding.requestRender();
                    MainHelper.openNetstore(libraryPanel.host.appContext, 2);
                }
                break;
            case 2:
                UvEditor uvEditor = (UvEditor) target;
                {
                    uvEditor.handleButtonTap(view);
                    SoundManager.playSound(8);
                    float[] mvp;
                    // An orthographic projection is used while a target is set and a perspective
                    // one otherwise; both are combined with the identity and current view
                    // matrices.
                    if (ModelScreen.isTargetSet()) {
                        mvp = RenderState.multiplyMatrices(GeometryUtils.IDENTITY_MATRIX, RenderState.viewMatrix, RenderState.orthoMatrix);
                    } else {
                        mvp = RenderState.multiplyMatrices(GeometryUtils.IDENTITY_MATRIX, RenderState.viewMatrix, RenderState.perspectiveMatrix);
                    }
                    ArrayList<Face> projected = uvEditor.sourceStrokes;
                    final float[] v_out = new float[4];
                    // Strokes are copied into new Face and Vertex objects, so sourceStrokes keeps
                    // its positions while the copy receives uv values.
                    ArrayList<Face> projectedCopy = new ArrayList<>();

                    for (Face s : projected) {
                        Face dup = new Face(null, null);
                        projectedCopy.add(dup);

                        for (Vertex pt : s.dots) {
                            final float[] v_in = { pt.position[0], pt.position[1], pt.position[2], 0.0F};
                            Matrix.multiplyMV(v_out, 0, mvp, 0, v_in, 0);
                            Vertex newPt = new Vertex(dup);
                            dup.dots.add(newPt);
                            // Only x and y of the product are kept, with x widened by the aspect
                            // ratio.
                            newPt.uv[0] = v_out[0] * RenderState.aspectRatio;
                            newPt.uv[1] = v_out[1];
                        }
                    }
                    ModelInfo dim = Face.getBounds2D(projectedCopy);
                    float scaleX = dim.matrix[0];
                    float scaleY = dim.matrix[1];
                    // Dividing both axes by the larger of the two dim.matrix entries keeps the
                    // layout's proportions. A non-positive value falls back to 1, so nothing is
                    // divided by zero.
                    float maxScale = Math.max(scaleX, scaleY);
                    if (maxScale <= 0.0f) {
                        maxScale = 1.0f;
                    }
                    for (Face s : projectedCopy) {
                        for (Vertex pt : s.dots) {
                            // Example with dim.positions (-1, -0.5), maxScale 2 and viewScale 1:
                            // uv (1, 0.5) becomes (2, 1), then (1, 0.5); v flips to 0.5, and the
                            // final pair is (0.3, 0.15).
                            pt.uv[0] = pt.uv[0] - dim.positions[0];
                            pt.uv[1] = pt.uv[1] - dim.positions[1];
                            pt.uv[0] = pt.uv[0] / maxScale;
                            pt.uv[1] = pt.uv[1] / maxScale;
                            pt.uv[1] = 1.0f - pt.uv[1];
                            pt.uv[0] = 0.3f / uvEditor.viewScale * pt.uv[0];
                            pt.uv[1] = pt.uv[1] * 0.3f;
                        }
                    }
                    // The copy drives the mesh build and the fit before it becomes editStrokes.
                    uvEditor.buildMeshAsync(projectedCopy);
                    uvEditor.fitToStrokes(projectedCopy);
                    uvEditor.editStrokes = projectedCopy;
                }
                break;
            case 3:
                RouteListScreen.openRoute((RouteListScreen) target);
                break;
            case 4:
                final SsaoSettingsPage ssaoSettings = (SsaoSettingsPage) target;
                // Index 0 of paramValues is left as it was.
                ssaoSettings.paramValues[1] = 100.0f;
                ssaoSettings.paramValues[2] = 1.384f;
                ssaoSettings.paramValues[3] = 1.0f;
                ssaoSettings.paramValues[4] = 1.0f;
                Scene ao_example = Scene.instance;
                // The update counters of both scenes are set to 0 after the change.
                Scene.buffering.updateCounter = 0;
                ao_example.updateCounter = 0;
                // Example: a savedRadius of 512.9 becomes 512; if depthResolution is 1024, it is
                // set to 512 and the buffers are flagged.
                int quality = RenderState.depthResolution;
                int lastRadius = (int) ssaoSettings.savedRadius;
                // savedRadius is truncated to an int. recreateBuffers is raised only when the current
                // quality actually differs.
                if (quality != lastRadius) {
                    RenderState.depthResolution = lastRadius;
                    RenderState.recreateBuffers = true;
                }
                ssaoSettings.bindControls();
                break;
            default:
                final FaceEditorController controller = (FaceEditorController) target;
                // While either touch slot is active, an already chosen button is kept; with
                // neither active, the colour button is chosen again every time.
                if (controller.touchSlotA.id > -1 || controller.touchSlotC.id > -1) {
                    if (app.mesh3.SceneRenderer.instance.button == null) {
                        app.mesh3.SceneRenderer.instance.button =
                                (ImageButton) controller.rootView.findViewById(R.id.btn_imageColor1);
                        // pullDir is set to the colorC array itself, so sceneColor and colorC are
                        // the same object.
                        app.mesh3.SceneRenderer.instance.pullDir = app.mesh3.SceneRenderer.instance.colorC;
                    }
                } else {
                    app.mesh3.SceneRenderer.instance.button =
                            (ImageButton) controller.rootView.findViewById(R.id.btn_imageColor1);
                    app.mesh3.SceneRenderer.instance.pullDir = app.mesh3.SceneRenderer.instance.colorC;
                }
                final float[] sceneColor = app.mesh3.SceneRenderer.instance.pullDir;
                // The same array goes both to the dialog and to the ScreenshotTask created with 3.
                AppDialogs.showRgbDialog(controller.host.appContext, sceneColor, 0, 0.01f,
                        new float[]{0.0f, 0.0f, 0.0f}, new ScreenshotTask(sceneColor, 3));
                break;
        }
    }
}
