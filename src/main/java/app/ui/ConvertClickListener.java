/*
 * Handles the face editor's convert button and one other button, chosen by mode. In mode 0 the
 * selected faces are copied, sorted with SortComparator4.BY_DEPTH and walked in order. Runs of
 * adjacent faces that share an owner pickId are collected, and each run is replaced by one face
 * built from its border vertices, which must number 3 or 4. The batch is recorded for undo before
 * the old faces are removed; normals, ids, the scene rebuild and the new selection follow. Any
 * other mode just calls setEditMode(1).
 */
package app.ui;

import android.view.View;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.scene.Face;
import app.scene.Scene;
import app.scene.Vertex;
import app.tasks.FaceNormalRenderer;
import app.tasks.MeshEditOps;
import app.tasks.UndoManager;

public final class ConvertClickListener implements View.OnClickListener {
    public final FaceEditor owner;
    /**
     * 0 selects the merge; every other value switches the edit mode.
     */
    public final int mode;

    public ConvertClickListener(FaceEditor owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                FaceEditor owner = this.owner;
                Objects.requireNonNull(owner);
                Scene scene = Scene.instance;
                ArrayList<Face> selected = MeshEditOps.getSelectedFaces(scene);
                // An empty selection only plays sound 5 and shows a hint; nothing is changed or
                // redrawn.
                if (selected.size() == 0) {
                    SoundManager.playSound(5);
                    GeometryUtils.showResourceOnUi(owner.host.activity, R.string.pleaseselectFacefirst);
                } else {
                    SoundManager.playSound(7);
                    convert:
                    {
                        if (selected.size() != 0) {
                            ArrayList<Face> sorted = new ArrayList<Face>(selected);
                            ArrayList<Face> result = new ArrayList<Face>();
                            // Grouping only joins faces that end up next to each other after this
                            // sort. For pickIds 5, 5, 9, 5 the walk makes three groups, and the
                            // last 5 becomes a face of its own.
                            Collections.sort(sorted, SortComparator4.BY_DEPTH);
                            ArrayList<Face> currentGroup = new ArrayList<Face>();
                            int currentGroupId = sorted.get(0).owner.pickId;
                            Face lastFace = sorted.get(0);
                            // faces of one object form one group, each group becomes a single face
                            ArrayList<Face> kept = new ArrayList<Face>();
                            for (Face anchor:sorted) {
                                // Skipped faces stay in sorted; only kept faces are replaced
                                // and removed below.
                                if (anchor.owner.nameIndex != 0) {
                                    continue;
                                }
                                kept.add(anchor);
                                // When the pickId changes, the finished group is turned into a
                                // face before the new anchor opens the next group. For example,
                                // with A1 and A2 of pickId 5 followed by B1 of pickId 9, reaching
                                // B1 converts {A1, A2} if getBorderVertices returns 3 or 4
                                // vertices.
                                if (currentGroup.isEmpty() || currentGroupId == anchor.owner.pickId) {
                                    currentGroup.add(anchor);
                                    currentGroupId = anchor.owner.pickId;
                                    lastFace = anchor;
                                } else {
                                    ArrayList<Vertex> verts = owner.getBorderVertices(currentGroup);
                                    if (verts.size() <= 4 && verts.size() >= 3) {
                                        // lastFace and the current time, narrowed to int, go to
                                        // faceFromVertices together with the border vertices.
                                        result.add(owner.faceFromVertices(verts, lastFace, (int) System.currentTimeMillis()));
                                        currentGroup = new ArrayList<Face>();
                                        currentGroup.add(anchor);
                                        currentGroupId = anchor.owner.pickId;
                                    } else {
                                        GeometryUtils.showLongResourceOnUi(owner.host.activity, R.string.error_convert_quad_or_tris);
                                        // A group with fewer than 3 or more than 4 border vertices
                                        // stops the whole conversion. The labelled break skips
                                        // every scene change, so groups already built into result
                                        // are dropped, and only the redraw below still runs.
                                        break convert;
                                    }
                                }
                            }
                            // The last group never meets a pickId change inside the loop, so it is
                            // converted here.
                            ArrayList<Vertex> verts = owner.getBorderVertices(currentGroup);
                            result.add(owner.faceFromVertices(verts, lastFace, (int) System.currentTimeMillis()));
                            if (verts.size() <= 4 && verts.size() >= 3) {
                                // Undo is recorded first, pairing the kept faces with their
                                // replacements, and only then are the kept faces detached.
                                UndoManager.pushReplaceFaces(scene, kept, result, new DeferredUpdate(owner, scene, selected));
                                MeshEditOps.removeFromParent(kept);
                                MeshEditOps.setHardNormals(result);
                                // Ids are renumbered after the face set has changed and before the
                                // scene is rebuilt from scene.objects.
                                scene.updateIds();
                                int operationCount = aMain.operationCount;
                                aMain.rebuildScene(scene, scene.objects);
                                MeshEditOps.selectFaces(scene, result, true, true);
                                owner.loadSelection();
                                FaceNormalRenderer.prepareBuffers(scene);
                            } else {
                                GeometryUtils.showLongResourceOnUi(owner.host.activity, R.string.error_convert_quad_or_tris);
                            }
                        }
                    }
                    // Runs after a success, after an abort inside the loop and after the
                    // final-group error alike.
                    owner.host.uiBinding.requestRender();
                }
                break;
            }

            default: {
                this.owner.setEditMode(1);
                break;
            }
        }
    }
}
