/*
 * Provides two shared runnables. loopTask repeats while CollisionBody.tickCounter equals
 * tickDelay: it sleeps 50 ms when no frames are queued, ticks every mechanism while collisions are
 * not ready, and otherwise sleeps 100 ms. It clears the frame queue once the loop ends. idleTask,
 * mode 1, only reads SceneRenderer.instance.
 */
package tasks;

import app.geometry.GeometryUtils;
import app.mechanism.Mechanism;
import app.mesh3.SceneRenderer;
import app.scene.CollisionBody;

import com.solrifen.a3dmappro.aMain;

// Mode 0: processes queued mechanism frames while the tick values are equal; mode 1: reads SceneRenderer.instance
public final class SceneUpdateRunnable implements Runnable {
 
    public final int mode;
 
    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                final int query = aMain.operationCount;
                try {
                    // The body runs at least once, even when the two tick values already differ.
                    do {
                        if (Mechanism.loopFrames.size() == 0) {
                            GeometryUtils.sleepMillis(50);
                        } else if (!CollisionBody.isReady) {
                            Mechanism.tickAll();
                        } else {
                            GeometryUtils.sleepMillis(100);
                        }
                    } while (CollisionBody.tickCounter == CollisionBody.tickDelay);
                    // The queue is cleared while holding the list's own monitor. An exception
                    // inside the loop skips the clear and is only printed.
                    synchronized (Mechanism.loopFrames) {
                        Mechanism.loopFrames.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } return;
            default :
            {
                SceneRenderer renderer = SceneRenderer.instance;
            } return;
        }
    }
 
    // Mode 1 instance
    public static final SceneUpdateRunnable idleTask = new SceneUpdateRunnable(1);
 
    // Mode 0 instance
    public static final SceneUpdateRunnable loopTask = new SceneUpdateRunnable(0);
 
    public SceneUpdateRunnable(int _mode) {
        mode = _mode;
    }
}
