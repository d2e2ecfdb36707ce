// Stand-in for androidx.work's WorkDatabase with its shrunk member names.
package androidx.work.impl;

public abstract class WorkDatabase {
    /** workSpecDao. */
    public abstract Object p();
}
