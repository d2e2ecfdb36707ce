/*
 * Loads the work spec for workSpecId and stops unless it exists and hasConstraints returns true.
 * Then, while holding the monitor of processor.e, it puts the spec into processor.h under that id,
 * adds it to processor.i and passes processor.i to processor.j.b.
 */
package app.work.foreground;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.a_2;

import app.work.model.WorkSpecRecord;
import app.work.model.WorkSpecStore;

public final class ForegroundWorkRunnable implements Runnable {
    public final a_2 processor;
    public final String workSpecId;
    public final WorkDatabase workDatabase;

    public ForegroundWorkRunnable(a_2 processor, WorkDatabase workDatabase, String workSpecId) {
        this.processor = processor;
        this.workDatabase = workDatabase;
        this.workSpecId = workSpecId;
    }

    @Override // java.lang.Runnable
    public void run() {
        WorkSpecRecord workSpec = ((WorkSpecStore) this.workDatabase.p()).getWorkSpec(this.workSpecId);
        if (workSpec == null || !workSpec.hasConstraints()) {
            return;
        }
        // Held across all three steps, so code locking the same object sees them together.
        synchronized (this.processor.e) {
            this.processor.h.put(this.workSpecId, workSpec);
            this.processor.i.add(workSpec);
            a_2 tracked = this.processor;
            tracked.j.b(tracked.i);
        }
    }
}
