/*
 * Runnable that drains two deques through one SortEntry, reporting to a TelemetryLogger: the first
 * queue with the label "to", then the second with "of".
 */
package ads.signals;

import app.ads.TelemetryLogger;

import java.util.ArrayDeque;

public final class DequeDrainTask implements Runnable {
    public final SortEntry sourceQueue;
    public final TelemetryLogger callback;
    public final ArrayDeque firstQueue;
    public final ArrayDeque secondQueue;

    public DequeDrainTask(SortEntry sourceQueue, TelemetryLogger callback, ArrayDeque firstQueue, ArrayDeque secondQueue) {
        this.sourceQueue = sourceQueue;
        this.callback = callback;
        this.firstQueue = firstQueue;
        this.secondQueue = secondQueue;
    }

    @Override
    public final void run() {
        SortEntry q = this.sourceQueue;
        TelemetryLogger callback = this.callback;
        ArrayDeque dequeFrom = this.firstQueue;
        ArrayDeque dequeTo = this.secondQueue;
        // The first queue is always drained before the second, and each drain gets its own label
        // string.
        q.drain(callback, dequeFrom, "to");
        q.drain(callback, dequeTo, "of");
    }
}
