/*
 * Runnable that dispatches on kind: 0 runs target as a Runnable, and any other value casts target
 * to kh0 and passes it to kh0.g.
 */
package app.mesh3;

import com.yandex.mobile.ads.impl.kh0;

public final class TaskWrapper implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((Runnable) target).run();
                return;
            default:
                kh0.g((kh0) target);
                return;
        }
    }

    public TaskWrapper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
