/*
 * Joins two strands end to end over two taps. The first tap on an end of a strand is stored in the
 * other* fields. A second tap on an end of a different strand builds one combined strand and
 * records an undo entry holding both originals and the result. It then removes the two originals
 * and adds the joined strand. Taps on inner nodes are ignored, and a second tap on the same strand
 * leaves the stored end pending.
 */
package app.mesh3;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;

import app.files.Style;
import app.mesh.RenderState;
import app.scene.Scene;
import app.tasks.ReplaceFaceSetCommand;
import app.tasks.UndoManager;
import app.ui.TaskRunnable;
import app.ui.WireEditor;

public final class MergeTool extends RopeEditor.DragTool
{
    public final RopeEditor outer;
    /**
     * otherStrand, otherNode and otherNodeId keep the first chosen end between taps; a null
     * otherNode means none is waiting.
     */
    public RopeEditor.Strand otherStrand=null;
    public RopeEditor.Node otherNode=null;
    public int otherNodeId=-1;

    public MergeTool(final RopeEditor owner)
    {
        owner.super();
        this.outer = owner;
    }

    @Override
    public final void onTap(Activity activity, WireEditor mainActivity, int faceId, float[] point, Runnable updateObjects)
    {
        super.onTap(activity, mainActivity, faceId, point, updateObjects);
        if(node==RopeEditor.emptyNode || strand==RopeEditor.emptyStrand)return;

        // only strand ends can be joined; the first tap remembers one end, the second joins
        int nodeIndex = strand.nodes.indexOf(node);
        if(nodeIndex!=0 && nodeIndex!=strand.nodes.size()-1)return;
        if(otherNode==null){otherNode=node;otherStrand=strand;otherNodeId=nodeIndex;return;}
        // Tapping the same strand again keeps the pending end, so a different strand can still be
        // chosen.
        if(otherStrand==strand)return;
        ArrayList<RopeEditor.Node> nodes1 = new ArrayList<>(otherStrand.nodes);
        // Both lists are ordered so the stored end comes last in the first and the tapped end
        // comes first in the second, which makes those ends adjacent. Example: stored index 0 of
        // A=[a0,a1] and tapped last node of B=[b0,b1] give a1,a0,b1,b0.
        if(otherNodeId==0)Collections.reverse(nodes1);
        ArrayList<RopeEditor.Node> nodes2 = new ArrayList<>(strand.nodes);
        if(nodeIndex!=0)Collections.reverse(nodes2);
        // The joined strand holds the same Node objects as the two originals; only the list is
        // new.
        RopeEditor.Strand removeStrand = new RopeEditor.Strand();
        removeStrand.nodes = new ArrayList<>();
        removeStrand.nodes.addAll(nodes1);
        removeStrand.nodes.addAll(nodes2);
        Scene scene = Scene.instance;
        RopeEditor editor = RopeEditor.instance;
        ReplaceFaceSetCommand cmd = UndoManager.replaceStrandsCmd;
        RopeEditor.Strand first = strand;
        RopeEditor.Strand second = otherStrand;
        TaskRunnable afterAction = new TaskRunnable(this,activity,1);
        // Without a WireEditor or editor no undo entry is recorded, but the merge below still
        // happens.
        if (mainActivity != null && editor != null)
        {
            UndoManager.CommandData entry = new UndoManager.CommandData();
            entry.mesh = mainActivity;
            entry.faceSet = editor;
            entry.face = editor.selectedStrand;
            entry.afterAction = afterAction;
            entry.oldFace = first;
            entry.newFace = second;
            entry.thirdFace = removeStrand;
            entry.snapshot = Style.copy(RenderState.cameraTransform);
            entry.undoAction = cmd;
            entry.redoAction = cmd;
            UndoManager.pushCommand(entry, scene);
        }

        RopeEditor.removeStrand(RopeEditor.instance, strand);
        RopeEditor.removeStrand(RopeEditor.instance, otherStrand);
        // Clearing the pending end makes the next tap start a new pair.
        otherNode=null;otherStrand=null;otherNodeId=-1;

        RopeEditor.instance.strands.add(removeStrand);
        removeStrand.rebuildSpline(activity);
        activity.runOnUiThread(() -> updateObjects.run());
    }

    @Override
    public final synchronized boolean onDrag(final Activity activity, final float[] velocities)
    {
        return true;
    }
}
