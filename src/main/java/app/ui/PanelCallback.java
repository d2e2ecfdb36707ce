package app.ui;

import graphics.render.Renderer;
import tasks.SceneRenderer;

/**
 * The route editor's render task: after a pick has marked route points it posts ActionTask3
 * kind 5, which calls outer.refresh() on the UI thread.
 */
public abstract class PanelCallback extends Renderer {
    public final RouteEditor outer;

    public PanelCallback(SceneRenderer renderHost, RouteEditor outer) {
        super(renderHost);
        this.outer = outer;
    }
}
