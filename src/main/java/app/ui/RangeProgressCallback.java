/*
 * Handles a pick result for a touch in the wire editor. It resolves the picked id to one of the
 * editor's sections, projects the touch point onto that face and appends a node to the rope
 * editor's current strand. The lookup is cached in the editor's selectedIndex and selectedSection,
 * and strand changes happen while holding the tool's lock.
 */
package app.ui;

import app.mesh3.IdleTool;
import app.mesh3.RopeEditor;
import app.geometry.Vec3;
import app.mesh.RenderState;
import app.scene.Face;
import app.tasks.MeshEditOps;
import app.render.EmptyRunnable;

import com.solrifen.a3dmappro.aMain;

import java.util.ArrayList;
import java.util.Objects;

public final class RangeProgressCallback extends EmptyRunnable {
    public final int touchX;
    public final int touchY;
    public final WireEditor editor;

    public RangeProgressCallback(WireEditor wireEditor, int touchX, int touchY) {
        this.editor = wireEditor;
        this.touchX = touchX;
        this.touchY = touchY;
    }

    @Override
    public final void handle(int id) {
        Face face;
        WireEditor wireEditor = this.editor;
        // Reuses the cached face when the same id comes in again; a new id or an empty cache
        // triggers a lookup, and an id of zero or less clears the section.
        if (wireEditor.selectedIndex != id || (face = wireEditor.selectedSection) == null) {
            wireEditor.selectedIndex = id;
            if (id > 0) {
                face = MeshEditOps.findFaceById(wireEditor.selectedSections, id);
            } else {
                face = null;
            }
        }
        wireEditor.selectedSection = face;
        if (face != null) {
            float[] unprojectToModel = WireEditor.unprojectToModel(this.editor, this.touchX, this.touchY, face);
            // != compares references, so only the ZERO4 instance itself skips adding a node.
            if (unprojectToModel != Vec3.ZERO4) {
                RopeEditor ropeEditor = RopeEditor.instance;
                Vec3.distance(RenderState.getCameraPosition(), unprojectToModel);
                Objects.requireNonNull(ropeEditor);
                this.editor.pointerIds[0]++;
                RopeEditor ropeEditor2 = RopeEditor.instance;
                Objects.requireNonNull(this.editor);
                RopeEditor.ToolBase toolBase = ropeEditor2.tool;
                aMain activity = this.editor.screen.activity;
                // The cast throws ClassCastException if the rope editor's current tool is not an
                // IdleTool.
                IdleTool idleTool = (IdleTool) toolBase;
                synchronized (idleTool) {
                    // Start a new strand when the previous one was finished
                    if (idleTool.outer.visible) {
                        idleTool.outer.visible = false;
                        idleTool.outer.selectedStrand = new RopeEditor.Strand();
                        // The strand list is replaced by an enlarged copy instead of appended in
                        // place, so any holder of the old list keeps an unchanged one.
                        ArrayList arrayList = new ArrayList(idleTool.outer.strands);
                        arrayList.add(idleTool.outer.selectedStrand);
                        idleTool.outer.strands = arrayList;
                    }
                    idleTool.outer.selectedStrand.addNode(activity, face.getNormal(), unprojectToModel);
                }
            }
        }
    }
}
