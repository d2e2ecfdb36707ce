/*
 * Wiggles a sprite in place. It keeps the starting x and y from the first two values of the
 * sprite's positions array, then every 20 ms adds the same small offset to both, sweeping back and
 * forth. It stops once CollisionBody's two tick fields differ or an exception is reported.
 */
package app.mesh;

import app.ads.ErrorReporter;
import app.geometry.GeometryUtils;
import app.scene.CollisionBody;

public final class JitterTask implements Runnable {
    public final Sprite target;

    public JitterTask(Sprite sprite) {
        this.target = sprite;
    }

    @Override
    public final void run() {
        int offset = 0;
        int rangeMax = 20;
        int jitterFactor = 1;
        float[] offsetSum = this.target.positions;
        float copyX = offsetSum[0];
        float copyY = offsetSum[1];
        // oscillates the offset while both tick values stay equal
        while (true) {
            offset += jitterFactor;
            if (offset > rangeMax) {
                jitterFactor = -1;
            } else if (offset < 0) {
                jitterFactor = 1;
            }
            // offset runs from -1 to 21, so delta spans -0.002 to 0.042; the positions are not
            // restored when the loop ends.
            float delta = ((float) offset) * 0.002f;
            try {
                offsetSum = this.target.positions;
                offsetSum[0] = copyX + delta;
                offsetSum[1] = copyY + delta;
                GeometryUtils.sleepMillis(20);
                if (CollisionBody.tickCounter == CollisionBody.tickDelay) {
                    continue;
                }
            } catch (Exception ex) {
                ErrorReporter.report(ex, new StringBuilder(""), "MY_ERROR");
            }
            return;
        }
    }
}
