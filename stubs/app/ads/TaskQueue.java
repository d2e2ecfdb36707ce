// Stand-in for a Google Mobile Ads internal type, under its shrunk name (serial task queue).
package app.ads;

import java.util.ArrayDeque;

public class TaskQueue {
    public Object current;
    public final ArrayDeque<QueuedTask> pending = new ArrayDeque<>();
    public int state;

    public void runNext() {
    }
}
