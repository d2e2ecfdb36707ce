package app.listeners;

import java.util.Comparator;

import app.mesh3.AppState;

/**
 * Orders the entries unpacked from an import ZIP (ImportFilesRunnable) by file name, ignoring
 * case; equal names keep their unpacking order.
 */
public final class AxisComparator implements Comparator<AppState> {
    public static final AxisComparator INSTANCE = new AxisComparator();

    @Override
    public final int compare(AppState a, AppState b) {
        return a.subtitle.compareToIgnoreCase(b.subtitle);
    }
}
