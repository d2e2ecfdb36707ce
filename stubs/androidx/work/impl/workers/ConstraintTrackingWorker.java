// Stand-in for androidx.work's ConstraintTrackingWorker with its shrunk member names.
package androidx.work.impl.workers;

import app.concurrent.ResultFuture;

public class ConstraintTrackingWorker {
    /** Lock. */
    public final Object h = new Object();
    /** Constraints changed since the delegate started. */
    public volatile boolean i;
    /** The worker's result future. */
    public final ResultFuture j = new ResultFuture();

    /** Sets the result to "retry". */
    public void b() {
    }
}
