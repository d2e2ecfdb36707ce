package app.work;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.concurrent.ResultFuture;

/**
 * Runs under the worker's lock: calls {@code b()} while the worker's flag {@code i}
 * is set, otherwise hands the result on to the worker's future {@code j}.
 */
public final class ConstraintTrackingTask implements Runnable {

    public final ConstraintTrackingWorker worker;
    public final ResultFuture             result;

    public ConstraintTrackingTask(ConstraintTrackingWorker worker,
                                   ResultFuture             result) {
        this.worker = worker;
        this.result = result;
    }

    @Override
    public void run() {
        // The flag check and the chosen call both run under h, so code that also locks h can't
        // change i between them.
        synchronized (worker.h) {
            if (worker.i) {
                worker.b();
            } else {
                worker.j.m(result);
            }
        }
    }
}
