package app.mechanism;

import app.geometry.GeometryUtils;

/** Adds a loop frame again after a concurrent change made the first try fail. */
public final class LoopFrameRetry implements Runnable {
    public final int num;
    public final NormalOrder frame;

    public LoopFrameRetry(int num, NormalOrder frame) {
        this.num = num;
        this.frame = frame;
    }

    @Override
    public void run() {
        GeometryUtils.sleepMillis(10);
        Mechanism.addLoopFrame(frame, num + 1);
    }
}
