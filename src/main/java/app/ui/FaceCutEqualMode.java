/*
 * Editor mode that cuts selected quad faces into an even grid of smaller faces. show inflates the
 * control panel, wires its buttons, draws the cut preview through refreshCutButtons and sets
 * RenderState.toolMode to 1; hide sets it back to 0 and removes the panel. The cut counts and UV
 * flag are statics, so the panel's listeners, the preview and buildCopies all read and write the
 * same values. buildCopies replaces each cut face with its pieces, records one undo step for the
 * whole batch and rebuilds the scene.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.geometry.GeometryUtils;
import app.geometry.Vec3;
import app.mesh.RenderState;
import app.mesh3.ViewHelper;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.scene.Vertex;
import app.tasks.FaceNormalRenderer;
import app.tasks.MeshEditOps;
import app.tasks.UndoManager;
import tasks.SceneRenderer;

import java.util.ArrayList;
import java.util.Random;

public final class FaceCutEqualMode extends BaseEditor {
    public View panel;
    /**
     * Cuts between the two side edges (dot 0 to 1 and dot 4 to 2); a face is split into cutsX + 1
     * rows. Being static, a change from any listener shows in the next preview and cut.
     * RotateTouchListener3 keeps it at zero or above.
     */
    public static int cutsX = 1;
    /**
     * Cuts across each row, giving cutsY + 1 cells per row; cutsX 1 with cutsY 2 gives 2 rows of
     * 3, so six faces per cut face.
     */
    public static int cutsY = 1;
    /**
     * When true, buildCopies interpolates UVs across the grid as well as positions;
     * refreshCutButtons sets the panel checkbox from it.
     */
    public static boolean saveUV;

    // Splits every selected six-vertex face into a (cutsX + 1) x (cutsY + 1) grid of copies.
    public static ArrayList buildCopies(int cutsX, int cutsY, boolean keepUv) {
        Scene scene = Scene.instance;
        ArrayList<Face> selectedFaces = MeshEditOps.getSelectedFaces(scene);
        // An empty selection comes back as is, with no undo step and no rebuild.
        if (selectedFaces.size() == 0) {
            return selectedFaces;
        }
        ArrayList<Face> cutFaces = new ArrayList<>();
        ArrayList<Face> newFaces = new ArrayList<>();
        // One random id for the whole call, passed to every copy made here.
        int groupId = new Random().nextInt();
        for (Face face : selectedFaces) {
            // Faces whose owner has a nonzero nameIndex are skipped, as are faces without exactly
            // six dots; both stay in place.
            if (face.owner.nameIndex != 0) {
                continue;
            }
            // Only dots 0, 1, 2 and 4 of the original are read, as bottom-left, top-left,
            // top-right and bottom-right; each copy writes dots 3 and 5 as repeats of 2 and 0.
            if (face.dots.size() == 6) {
                cutFaces.add(face);
                ArrayList<Vertex> dots = face.dots;
                int rows = cutsX + 1;
                int columns = cutsY + 1;
                float[] startEdge = GeometryUtils.subtractNew(dots.get(1).position, dots.get(0).position);
                float[] endEdge = GeometryUtils.subtractNew(dots.get(2).position, dots.get(4).position);
                float[] startUvEdge = GeometryUtils.subtract2D(dots.get(1).uv, dots.get(0).uv);
                float[] endUvEdge = GeometryUtils.subtract2D(dots.get(2).uv, dots.get(4).uv);
                // Each side edge is split into rows equal steps. Example: left edge (0,0,0) to
                // (0,2,0), right edge (3,0,0) to (3,2,0), cutsX 1 gives rows 2 and both steps
                // (0,1,0).
                float[] startStep = Vec3.divided(startEdge, rows);
                float[] endStep = Vec3.divided(endEdge, rows);
                float[] startUvStep = Vec3.divided2(startUvEdge, rows);
                float[] endUvStep = Vec3.divided2(endUvEdge, rows);
                // rowStart and rowEnd walk up the side edges as the lower line of the current row,
                // nextRowStart and nextRowEnd one step ahead as its upper line; the clones keep
                // addAssign from moving the original dots.
                float[] rowStart = dots.get(0).position.clone();
                float[] rowEnd = dots.get(4).position.clone();
                float[] rowStartUv = dots.get(0).uv.clone();
                float[] rowEndUv = dots.get(4).uv.clone();
                float[] nextRowStart = Vec3.plus(dots.get(0).position, startStep);
                float[] nextRowEnd = Vec3.plus(dots.get(4).position, endStep);
                float[] nextRowStartUv = Vec3.sum2(dots.get(0).uv, startUvStep);
                float[] nextRowEndUv = Vec3.sum2(dots.get(4).uv, endUvStep);
                for (int row = 0; row < rows; row++) {
                    SceneObject2 owner = face.owner;
                    float[] nextRowSpan = GeometryUtils.subtractNew(nextRowEnd, nextRowStart);
                    float[] rowSpan = GeometryUtils.subtractNew(rowEnd, rowStart);
                    float[] nextRowUvSpan = GeometryUtils.subtract2D(nextRowEndUv, nextRowStartUv);
                    float[] rowUvSpan = GeometryUtils.subtract2D(rowEndUv, rowStartUv);
                    // The lower and upper lines of this row are each divided into columns pieces.
                    // Continuing the example with cutsY 2: columns is 3, row 0 runs from (0,0,0)
                    // to (3,0,0), so rowStep is (1,0,0).
                    float[] nextRowStep = Vec3.divided(nextRowSpan, columns);
                    float[] rowStep = Vec3.divided(rowSpan, columns);
                    float[] nextRowUvStep = Vec3.divided2(nextRowUvSpan, columns);
                    float[] rowUvStep = Vec3.divided2(rowUvSpan, columns);
                    // Corner cursors for the first cell of the row; in the example row 0 starts
                    // with bottomLeft (0,0,0), bottomRight (1,0,0), topLeft (0,1,0) and topRight
                    // (1,1,0).
                    float[] topLeft = nextRowStart.clone();
                    float[] bottomLeft = rowStart.clone();
                    float[] topRight = Vec3.plus(topLeft, nextRowStep);
                    float[] bottomRight = Vec3.plus(bottomLeft, rowStep);
                    float[] topLeftUv = nextRowStartUv.clone();
                    float[] bottomLeftUv = rowStartUv.clone();
                    float[] topRightUv = Vec3.sum2(topLeftUv, nextRowUvStep);
                    float[] bottomRightUv = Vec3.sum2(bottomLeftUv, rowUvStep);
                    // Runs columns times, one cell per pass, from the left edge toward the right.
                    for (int column = 1; column < columns + 1; column++) {
                        // Every original dot is passed to Vertex.copyVertex with the copy, and the
                        // indexed writes below expect the copy to then hold six dots; only
                        // positions, and UVs when keepUv is set, are overwritten.
                        Face copy = Face.copyFace(face, owner, groupId, false);
                        for (Vertex vertex : face.dots) {
                            Vertex.copyVertex(vertex, copy);
                        }
                        // Each position gets its own clone because the corner cursors keep moving
                        // through addAssign after this cell is built.
                        copy.dots.get(0).position = bottomLeft.clone();
                        copy.dots.get(1).position = topLeft.clone();
                        copy.dots.get(2).position = topRight.clone();
                        copy.dots.get(3).position = topRight.clone();
                        copy.dots.get(4).position = bottomRight.clone();
                        copy.dots.get(5).position = bottomLeft.clone();
                        if (keepUv) {
                            copy.dots.get(0).uv = bottomLeftUv.clone();
                            copy.dots.get(1).uv = topLeftUv.clone();
                            copy.dots.get(2).uv = topRightUv.clone();
                            copy.dots.get(3).uv = topRightUv.clone();
                            copy.dots.get(4).uv = bottomRightUv.clone();
                            copy.dots.get(5).uv = bottomLeftUv.clone();
                        }
                        newFaces.add(copy);
                        // Slides all four corners one cell along the row, so this cell's right
                        // corners become the next cell's left ones.
                        Vec3.addAssign(topLeft, nextRowStep);
                        Vec3.addAssign(bottomLeft, rowStep);
                        Vec3.addAssign(topRight, nextRowStep);
                        Vec3.addAssign(bottomRight, rowStep);
                        // UV cursors move only when keepUv is set, matching the only branch that
                        // reads them.
                        if (keepUv) {
                            Vec3.addAssign2(topLeftUv, nextRowUvStep);
                            Vec3.addAssign2(bottomLeftUv, rowUvStep);
                            Vec3.addAssign2(topRightUv, nextRowUvStep);
                            Vec3.addAssign2(bottomRightUv, rowUvStep);
                        }
                    }
                    // Moves both lines one row up the side edges; in the example row 1 then spans
                    // (0,1,0) to (3,1,0) below and (0,2,0) to (3,2,0) above.
                    Vec3.addAssign(rowStart, startStep);
                    Vec3.addAssign(rowEnd, endStep);
                    Vec3.addAssign(nextRowStart, startStep);
                    Vec3.addAssign(nextRowEnd, endStep);
                    if (keepUv) {
                        Vec3.addAssign2(rowStartUv, startUvStep);
                        Vec3.addAssign2(rowEndUv, endUvStep);
                        Vec3.addAssign2(nextRowStartUv, startUvStep);
                        Vec3.addAssign2(nextRowEndUv, endUvStep);
                    }
                }
            }
        }
        // Only when at least one face was cut: ids are refreshed, the undo entry is recorded while
        // the originals are still attached, then the originals are removed and the scene rebuilt.
        if (cutFaces.size() != 0 && newFaces.size() != 0) {
            scene.updateIds();
            UndoManager.pushReplaceFaces(scene, cutFaces, newFaces, null);
            MeshEditOps.removeFromParent(cutFaces);
            int operationCount = aMain.operationCount;
            aMain.rebuildScene(scene, scene.objects);
            return newFaces;
        }
        // If no selected face qualified, the selection is returned unchanged and nothing is
        // recorded.
        return selectedFaces;
    }

    /**
     * Redraws the cut preview for the current cut counts and brings the buttons and checkbox in line
     * with the statics. It reads panel, so it works only after show().
     */
    public final void refreshCutButtons() {
        FaceNormalRenderer.buildEdgeLines(Scene.instance, cutsX, cutsY);
        Button button = (Button) this.panel.findViewById(R.id.btn_x);
        com.yandex.mobile.ads.exo.video.e_2.a(androidx.activity.result.a_2.a(""), cutsX, button);
        Button button2 = (Button) this.panel.findViewById(R.id.btn_y);
        com.yandex.mobile.ads.exo.video.e_2.a(androidx.activity.result.a_2.a(""), cutsY, button2);
        ((CheckBox) this.panel.findViewById(R.id.chk_saveUV)).setChecked(saveUV);
    }

    @Override
    public final void onSelect() {
        ModelScreen modelScreen = this.screen;
        // Picks at the coordinates of the stored last motion event, using the shared pointer
        // index; results of zero or below select nothing.
        int pickAt = modelScreen.pickAt((int) modelScreen.lastMotionEvent.getX(ModelScreen.pointerIndex), (int) this.screen.lastMotionEvent.getY(ModelScreen.pointerIndex));
        if (pickAt > 0) {
            this.screen.selectTarget(pickAt, false);
        }
    }

    @Override
    public final synchronized void pauseScene() {
        super.pauseScene();
        this.screen.activity.updateRenderer();
    }

    @Override
    public final void hide() {
        super.hide();
        // Resets the tool mode that show sets to 1.
        RenderState.toolMode = 0;
        this.screen.sceneView.modeButton.setText("<<<");
        View view = this.panel;
        // panel is null if hide runs before any show.
        if (view != null) {
            this.screen.activity.overlayLayout.removeView(view);
        }
    }

    @Override
    public final void show(BaseTouchHandler baseTouchHandler) {
        // Set before super.show, so the base call runs with this layer list in place.
        this.layerIds = new int[]{270};
        super.show(baseTouchHandler);
        View inflateInto = ViewHelper.inflateInto(this.screen.activity, R.layout.activity_facecut_equal);
        this.panel = inflateInto;
        ((CheckBox) inflateInto.findViewById(R.id.chk_saveUV)).setOnCheckedChangeListener(new FlagCheckListener3());
        this.panel.findViewById(R.id.btn_dioganal_rotate).setOnClickListener(new StartButtonListener(this));
        this.panel.findViewById(R.id.btn_x).setOnTouchListener(new DragRotateTouchListener2());
        this.panel.findViewById(R.id.btn_y).setOnTouchListener(new PanTouchListener());
        this.panel.findViewById(R.id.btn_cut).setOnClickListener(new SaveUvClickListener(this));
        // Must come after panel is assigned above, since it looks its views up in panel.
        refreshCutButtons();
        this.screen.sceneView.modeButton.setText("<<<");
        this.screen.sceneView.toolbar.setVisibility(View.INVISIBLE);
        SceneRenderer.needsRedraw = true;
        RenderState.toolMode = 1;
    }

    protected FaceCutEqualMode() {
        super(null);
    }
}
