/*
 * Subdivides a strand at a tapped node. The base tap resolves the strand and node from the face
 * id. This class then records an undo step and builds a new node list in which an interior node is
 * swapped for two interpolated nodes, while an end node stays and gains one new neighbour. Finally
 * it rebuilds the strand's line geometry. A drag does nothing and is reported as handled.
 */
package app.mesh3;

import android.app.Activity;

import java.util.ArrayList;

import app.geometry.Vec3;
import app.scene.Scene;
import app.tasks.ScratchTask;
import app.tasks.UndoManager;
import app.ui.DispatchRunnable3;
import app.ui.ModelScreen;
import app.ui.WireEditor;

public final class InsertTool extends RopeEditor.DragTool
{
    private final RopeEditor owner;

    public InsertTool(final RopeEditor owner)
    {
        owner.super();
        this.owner = owner;
    }

    @Override
    public final void onTap(Activity activity, WireEditor mainActivity, int faceId, float[] point, Runnable updateUi)
    {
        super.onTap(activity, mainActivity, faceId, point, updateUi);
        if(node==RopeEditor.emptyNode || strand==RopeEditor.emptyStrand)return;
        owner.selectedStrand =strand;
        // selectedStrand is set, and the old node list is still in place, when the undo command is
        // pushed.
        UndoManager.pushFaceSetCommand(Scene.instance, mainActivity, RopeEditor.instance, UndoManager.swapFaceSetPartCmd, null, new ScratchTask(activity, 2));

        // the tapped node is replaced by two nodes at 2/3 towards it and 1/3 past it
        ArrayList<RopeEditor.Node> nodes = new ArrayList<>();
        int i=strand.nodes.indexOf(node);
        // For any node but the first, the earlier nodes are kept and a new node goes 0.66 of the
        // way from the previous node. Example: previous at x=0 and tapped at x=3 gives x=1.98. The
        // first node is copied unchanged instead.
        if(i>0)
        {
            nodes.addAll(strand.nodes.subList(0, i));
            RopeEditor.Node p = strand.nodes.get(i - 1);
            float[] z2=Vec3.scaled(Vec3.subtract(node.scaleVector, p.scaleVector),0.66f);
            float[] p3 = Vec3.plus(p.scaleVector, z2);
            nodes.add(new RopeEditor.Node(p3,node.translation));

        }
        else nodes.addAll(strand.nodes.subList(0, i+1));

        // With a following node, a node 0.33 of the way to it is added, e.g. tapped x=3 and next
        // x=6 give 3.99. At the last node (i>0) the tapped node itself is appended, so end nodes
        // survive with one new neighbour.
        if(i<strand.nodes.size()-1){
            ArrayList<RopeEditor.Node> l=strand.nodes;
            float[] vec = Vec3.scaled(Vec3.subtract(l.get(i+1).scaleVector, node.scaleVector),0.33f);
            float[] vec2 = Vec3.plus(node.scaleVector, vec);
            nodes.add(new RopeEditor.Node(vec2,node.translation));
            nodes.addAll(l.subList(i+1, l.size()));}

        else if(i>0) nodes.addAll(strand.nodes.subList(i, strand.nodes.size()));
        // A new list is assigned rather than edited in place, like the copy-on-write in
        // Strand.addNode.
        strand.nodes = nodes;
        strand.rebuildSpline(activity);
        if(!ModelScreen.isTargetSet()) activity.runOnUiThread(new DispatchRunnable3(updateUi,1));
    }

    @Override
    public final synchronized boolean onDrag(final Activity activity, final float[] velocities)
    {
        return true;
    }
}
