/*
 * Two shared instances pick behaviour by kind. Kind 0 does nothing; any other kind reads
 * SceneRenderer.instance, and that static field access makes the JVM initialize SceneRenderer if
 * it has not been initialized yet.
 */
package tasks;

import app.mesh3.SceneRenderer;

public final class WarmupTask implements Runnable {
    public static final WarmupTask oneKind = new WarmupTask(1);
    public static final WarmupTask zeroKind = new WarmupTask(0);
    public final int kind;

    public WarmupTask(int i) {
        this.kind = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                break;
            default:
                SceneRenderer renderer = SceneRenderer.instance;
                break;
        }
    }
}
