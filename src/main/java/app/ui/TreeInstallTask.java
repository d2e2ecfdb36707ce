/*
 * Places a tree at the point where the stored x and y hit a face, adding a randomly scaled, offset
 * and rotated model matrix to the renderer's offsets list. handle finds the face for the given id
 * and unprojects the coordinates onto it. It skips any point closer than the renderer's step size
 * to the last recorded one, unless forceUpdate is set.
 */
package app.ui;

import android.opengl.Matrix;
import android.util.Log;

import app.geometry.GeometryUtils;
import app.geometry.Vec3;
import app.mesh.RenderState;
import app.mesh3.SceneRenderer;
import app.render.EmptyRunnable;
import app.scene.Face;

import com.yandex.mobile.ads.impl.vu1;

public final class TreeInstallTask extends EmptyRunnable {

    public TreeInstallTask(FaceEditorController fe, int eventX, int y, boolean ignoreCache) {
        scene = fe;
        slot = eventX;
        kind = y;
        forceUpdate = ignoreCache;
    }

    public final FaceEditorController scene;
    public final int slot, kind;
    public final boolean forceUpdate;

    @Override
    public void handle(int textureId) {
        Face face = FaceEditorController.findFace(scene, textureId);
        // The found face, or null, is cached on the controller even when nothing is placed.
        scene.cachedFace = face;
        if (face != null) {
            float[] cp = FaceEditorController.unprojectToFace(scene, slot, kind, face);
            if (cp == Vec3.ZERO4) {
                return;
            }
            if (!forceUpdate) {
                boolean busy = false;
                // The check and the update share the controller's lock, so two of these tasks
                // cannot both pass against the same old point.
                synchronized (scene) {
                    float dd = Vec3.distance(scene.highlightColor, cp);
                    if (dd < SceneRenderer.instance.stepSize) {
                        busy = true;
                    } else {
                        scene.highlightColor = cp;
                    }
                }
                if (busy) {
                    return;
                }
            }
            if (forceUpdate) {
                scene.highlightColor = cp;
            }
            // Renderer scale becomes a twentieth of the camera distance, so a point 40 units away
            // gives 2.
            SceneRenderer.instance.scale = Vec3.distance(RenderState.getCameraPosition(), cp) / 20;
            // place a tree at the picked point with a random scale, offset and rotation
            SceneRenderer renderer = SceneRenderer.instance;
            Log.i("TAG", "installTree: " + cp.toString());
            float[] matrix = GeometryUtils.IDENTITY_MATRIX.clone();
            float scaleRandom = renderer.random.nextFloat();
            float treeScale = vu1.a(renderer.startHeight, 1.0F, scaleRandom, 1.0F);
            float offsetX = renderer.random.nextFloat() * renderer.maxAngle;
            float yawRandom = renderer.random.nextFloat();
            float yawSpread = renderer.angleRange;
            float tiltRandom = renderer.random.nextFloat();
            float tiltSpread = renderer.angleOffset;
            Matrix.translateM(matrix, 0, cp[0] + offsetX,
                    renderer.colorD[1] / 2.0F * treeScale + cp[1] + renderer.minAngle, cp[2]);
            Matrix.scaleM(matrix, 0, treeScale, treeScale, treeScale);
            // Yaw about Y spans from -2 to -1 times angleRange, for example -20 to -10 degrees
            // when angleRange is 10. Tilt about X does the same with angleOffset.
            Matrix.rotateM(matrix, 0, yawRandom * yawSpread - yawSpread * 2.0F, 0.0F, 1.0F, 0.0F);
            Matrix.rotateM(matrix, 0, tiltRandom * tiltSpread - tiltSpread * 2.0F, 1.0F, 0.0F, 0.0F);
            renderer.offsets.add(matrix);
        }
    }
}
