// Stand-in for a Google Mobile Ads task runner holder (shrunk name).
package app.ads;

public final class TaskRunner {
    public TaskRunner(int kind) {
    }
}
