/*
 * A renderer that clears the screen to a dark green and draws nothing else.
 */
package app.ui;

import android.opengl.GLES20;

import tasks.SceneRenderer;
import graphics.render.Renderer;

public final class ClearColorRenderer extends Renderer {

    @Override
    public final void draw() {
        GLES20.glClearColor(0.1f, 0.2f, 0.1f, 1.0f);
        // 16640 is GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT (0x4000 + 0x100).
        GLES20.glClear(16640);
    }

    public ClearColorRenderer(SceneRenderer g) {
        super(g);
    }
}
