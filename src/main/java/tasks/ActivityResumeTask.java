/*
 * Runnable that dispatches on kind. 0 makes the aMain renderer show its error and reset, 1 calls
 * a() on an i2_2, and any other value passes target to iv.b. Each cast must match the object given
 * to the constructor.
 */
package tasks;

import com.solrifen.a3dmappro.aMain;
import com.yandex.mobile.ads.impl.i2_2;
import com.yandex.mobile.ads.impl.iv;

public final class ActivityResumeTask implements Runnable {
    public final int kind;
    public final Object target;

    public ActivityResumeTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((aMain) target).renderer.showErrorAndReset();
                break;
            case 1:
                ((i2_2) target).a();
                break;
            default:
                iv.b((iv) target);
                break;
        }
    }
}
