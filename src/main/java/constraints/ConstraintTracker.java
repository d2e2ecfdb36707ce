package constraints;

import android.content.Context;

import e1.h_2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Abstract base class for a tracked value that notifies its listeners when it changes.
 *
 * @param <T> the type of information monitored
 */

public abstract class ConstraintTracker<T> {
    public final Context appContext;
    public final Object lock;
    public final LinkedHashSet listeners;
    public final q1.a_2 taskExecutor;
    // Last value passed to setValue
    public T currentValue;

    public ConstraintTracker(Context context, q1.a_2 taskExecutor) {
        // Guards listeners and currentValue in removeListener and setValue.
        lock = new Object();
        listeners = new LinkedHashSet();
        // Keep only the application context.
        appContext = context.getApplicationContext();
        this.taskExecutor = taskExecutor;
    }

    public abstract void startTracking();

    public abstract void stopTracking();

    public abstract T readCurrentState();

    
    public final void removeListener(j1.a_2<T> listener) {
        synchronized (lock) {
            // stopTracking runs only when this removal empties the set; removing an absent
            // listener does nothing.
            if (listeners.remove(listener) && listeners.isEmpty()) {
                stopTracking();
            }
        }
    }

    /**
     * @param newValue the new value of datatype T
     */
    public final void setValue(final T newValue) {
        synchronized (lock) {
            // The same reference, or an equal value, sends no notification; changing from non-null
            // to null does notify.
            if (currentValue != newValue && (currentValue == null || !currentValue
                    .equals(newValue))) {
                currentValue = newValue;

                // Notify a copy of the listeners on the executor.
                final List listenersCopy = new ArrayList(listeners);

                ((q1.b_2) taskExecutor).c.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (Object listener1 : listenersCopy) {
                            final j1.a_2 listener = (j1.a_2) listener1;
                            // This reads currentValue when the task runs, so a later setValue
                            // before then means listeners see the newer value.
                            listener.a(currentValue);
                        }
                    }
                });
            }
        }
    }
    
    public static final String TAG = h_2.e("ConstraintTracker");
}
