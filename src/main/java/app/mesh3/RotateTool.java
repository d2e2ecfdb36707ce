/*
 * Moves the nodes picked by the last tap across the horizontal plane. Each drag step is taken
 * relative to the previous touch point and mapped through the inverse view matrix into world
 * space. The result is flattened to Y=0, scaled by the drag length and the camera target distance,
 * and applied with per-node falloff through moveNodes.
 */
package app.mesh3;

import android.app.Activity;
import android.opengl.Matrix;

import app.geometry.GeometryUtils;
import app.geometry.Vec3;
import app.mesh.RenderState;
import tasks.SceneRenderer;

public final class RotateTool extends RopeEditor.DragTool
{
    private final RopeEditor owner;

    public RotateTool(final RopeEditor owner)
    {
        owner.super();
        this.owner = owner;
    }

    @Override
    public final synchronized boolean onDrag(final Activity activity, final float[] velocities)
    {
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

        // screen drag mapped onto the horizontal plane
        final float[] transformed = new float[4];
        // Screen x becomes x and screen y becomes z of a camera-space direction.
        transformed[2] = dragDelta[1];
        transformed[0] = dragDelta[0];
        // 0.0025 per unit of drag, later scaled by targetDistance.
        float cp = Vec3.length(transformed) * 0.0025f;
        Vec3.normalize(transformed);

        // z is multiplied by the sign of the look direction's Y, so it flips between looking down
        // and looking up; a level view gives 0 and drops the z part.
        float s = Math.signum(Vec3.dot(RenderState.lookDirection, Vec3.UNIT_Y4));
        transformed[2] *= s;

        float[] transposedViewMatrix = new float[16];
        // The inverse view matrix carries the camera-space direction into world space.
        Matrix.invertM(transposedViewMatrix, 0, RenderState.viewMatrix, 0);
        float[] result = new float[4];
        Matrix.multiplyMV(result, 0, transposedViewMatrix, 0, transformed, 0);
        // Zeroing Y before normalizing keeps the move horizontal with unit length.
        result[1] = 0;

        Vec3.normalize(result);
        float[] translate = result;
        // Example: a drag of (30,40) gives length 50 and cp 0.125, so nodes step 0.125 times
        // targetDistance along this direction.
        Vec3.scale(translate, SceneRenderer.targetDistance*cp);

        RopeEditor.moveNodes(owner,activity, this.strand, this.affectedNodes, translate);
        return true;
    }


}
