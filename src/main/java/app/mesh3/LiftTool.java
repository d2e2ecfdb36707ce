/*
 * Raises or lowers the nodes picked by the last tap. Each drag step is measured from the previous
 * touch point and turned into a move along world Y only. Its size depends on the drag length and
 * the camera target distance, and each node's offset weight scales it through moveNodes.
 */
package app.mesh3;

import android.app.Activity;

import app.geometry.GeometryUtils;
import app.geometry.Vec3;
import tasks.SceneRenderer;

public final class LiftTool extends RopeEditor.DragTool
{
    private final RopeEditor owner;

    public LiftTool(final RopeEditor owner)
    {
        owner.super();
        this.owner = owner;
    }

    @Override
    public final synchronized boolean onDrag(final Activity activity, final float[] velocities)
    {
        // The base tap leaves lastTouch as the shared tmpVector reference until a node is picked,
        // so this identity test ignores drags with nothing picked.
        if (owner.lastTouch == GeometryUtils.tmpVector)
        {
            return false;
        }

        final float[] dragDelta = Vec3.subtract(velocities, owner.lastTouch);
        owner.lastTouch = velocities.clone();

        if (dragDelta[0] == 0 && dragDelta[1] == 0)
        {
            return false;
        }

        // Example: drag (3,4) gives length 5 and a step of 0.005 times targetDistance.
        float viewScale = dragDelta[0] * dragDelta[0];
        viewScale += (dragDelta[1] * dragDelta[1]);

        viewScale = (float) Math.sqrt((double) viewScale);
        float cp = 0.001f;
        cp *= viewScale;
        final float[] transformed = dragDelta.clone();


        Vec3.normalize(transformed);


        // Only the sign of the drag's screen-y part sets the direction, and positive y moves the
        // nodes toward negative Y. A purely horizontal drag gives signum 0, so nothing moves, but
        // the drag still counts as handled.
        float[] translate = {0,-Math.signum(transformed[1])*SceneRenderer.targetDistance*cp,0};

        RopeEditor.moveNodes(owner,activity, this.strand, affectedNodes, translate);
        return true;
    }


}
