/*
 * Draws every route in the scene's ambient objects in two passes: prepare renders them into the
 * pick framebuffer with the pick shader, and draw renders them normally. An exception while
 * drawing is logged, and the routes left in that pass are skipped.
 */
package app.ui;

import android.opengl.GLES20;
import android.util.Log;

import app.mesh.RenderState;
import app.path.Bone;
import app.scene.Scene;
import graphics.render.Renderer;
import tasks.SceneRenderer;

import java.util.Iterator;

public final class RouteListRenderer extends Renderer {


    public RouteListRenderer(SceneRenderer renderContext2) {
        super(renderContext2);
    }

    @Override
    public final void draw() {
        try {
            final Iterator<Bone> iterator = Scene.instance.ambientObjects.iterator();
            while (iterator.hasNext()) {
                iterator.next().drawLines(false, false);
            }
        } catch (Exception ex) {
            Log.e("MY_ERROR_RENDER", "DRAWFRAME route " + ex.getMessage());
        }
    }

    @Override
    public final void prepare() {
        // 36160 is GL_FRAMEBUFFER and 16640 is the colour plus depth buffer bits, so the pick
        // target starts as transparent black wherever no route is drawn.
        GLES20.glBindFramebuffer(36160, RenderState.pickFbo);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        GLES20.glUseProgram(RenderState.pickProgram.programId);
        try {
            final Iterator<Bone> iterator = Scene.instance.ambientObjects.iterator();
            while (iterator.hasNext()) {
                // Passes true as the first argument where draw passes false.
                iterator.next().drawLines(true, false);
            }
        } catch (Exception ex) {
            Log.e("MY_ERROR_RENDER", "DRAWFRAME route " + ex.getMessage());
        }
        // The default framebuffer is rebound outside the try, so this runs even when a route
        // throws.
        GLES20.glBindFramebuffer(36160, 0);
    }

}
