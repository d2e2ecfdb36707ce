// Stand-in for androidx.work's SystemForegroundDispatcher under its shrunk name.
package androidx.work.impl.foreground;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class a_2 {
    /** Lock. */
    public final Object e = new Object();
    /** Work specs by id. */
    public final Map h = new HashMap();
    /** Tracked work specs. */
    public final Set i = new HashSet();
    /** Constraints tracker. */
    public final Tracker j = new Tracker();

    /** WorkConstraintsTracker. */
    public static class Tracker {
        /** replace: tracks the given work specs. */
        public void b(Set workSpecs) {
        }
    }
}
