/*
 * Deletes the tapped node from its strand, or the whole strand when it has two nodes or fewer, and
 * pushes an undo command first in both cases. When only the node goes, the remaining nodes are
 * copied into a new list and the strand's line geometry is rebuilt. The UI update then runs on the
 * UI thread unless a target is set on the model screen. Drags are consumed without effect.
 */
package app.mesh3;

import android.app.Activity;

import java.util.ArrayList;

import app.scene.Scene;
import app.tasks.UndoManager;
import app.ui.ModelScreen;
import app.ui.UiTask;
import app.ui.WireEditor;
import tasks.UiActionRunnable;

public final class RemoveTool extends RopeEditor.DragTool
{
    public final RopeEditor owner;

    public RemoveTool(final RopeEditor owner)
    {
        owner.super();
        this.owner = owner;
    }

    @Override
    public final void onTap(Activity activity, WireEditor mainActivity, int faceId, float[] point, Runnable updateObjects)
    {
        super.onTap(activity, mainActivity, faceId, point, updateObjects);
        if(node==RopeEditor.emptyNode || strand==RopeEditor.emptyStrand)return;

        // a strand of two nodes cannot lose one, so it is removed as a whole
        if(strand.nodes.size()<=2)
        {
            UndoManager.pushFaceSetCommand(Scene.instance, mainActivity, RopeEditor.instance, UndoManager.replaceFaceRemoveCmd, null,
                    new UiActionRunnable(activity, 2));
            RopeEditor.removeStrand(RopeEditor.instance, this.strand);
            // The whole-strand path returns before selectedStrand changes and before any strand
            // rebuild or UI update.
            return;
        }
        owner.selectedStrand =strand;
        UndoManager.pushFaceSetCommand(Scene.instance, mainActivity, RopeEditor.instance, UndoManager.swapFaceSetPartCmd, null, new UiTask(this, activity, 1));

        ArrayList<RopeEditor.Node> nodes = new ArrayList<>();
        int i=strand.nodes.indexOf(node);
        // The nodes before and after index i are copied, skipping the tapped node; for example, 4
        // nodes with i=1 leave nodes 0, 2 and 3.
        nodes.addAll(strand.nodes.subList(0, i));

        nodes.addAll(strand.nodes.subList(i+1, strand.nodes.size()));

        strand.nodes = nodes;
        strand.rebuildSpline(activity);
        if(!ModelScreen.isTargetSet()) activity.runOnUiThread(new TaskWrapper(updateObjects, 0));
    }

    @Override
    public final synchronized boolean onDrag(final Activity activity, final float[] velocities)
    {
        return true;

    }
}
