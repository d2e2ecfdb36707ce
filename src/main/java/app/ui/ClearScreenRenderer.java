/*
 * A renderer whose draw only clears the colour and depth buffers, to a dark grey of 0.1 in each
 * channel with alpha 1. ListController installs it as the active render task while its panel is
 * shown.
 */
package app.ui;

import android.opengl.GLES20;

import graphics.render.Renderer;
import tasks.SceneRenderer;

public final class ClearScreenRenderer extends Renderer {
  @Override
  public final void draw() {
    int color = GLES20.GL_COLOR_BUFFER_BIT;
    int depth = GLES20.GL_DEPTH_BUFFER_BIT;

    GLES20.glClearColor(0.1F, 0.1F, 0.1F, 1);
    GLES20.glClear(color | depth);
  }

  public ClearScreenRenderer(SceneRenderer renderer) {
    super(renderer);
  }
}
