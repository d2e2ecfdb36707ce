/*
 * Runnable that asks the activity held by its SceneRenderer owner to request a render; owner must
 * be non-null when it runs.
 */
package tasks;

public final class ViewRenderTask implements Runnable {
    public final SceneRenderer owner;

    public ViewRenderTask(SceneRenderer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.requestRender();
    }
}
