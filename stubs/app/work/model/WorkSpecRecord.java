// Stand-in for androidx.work's WorkSpec, under the name the app's copy of WorkManager code uses.
package app.work.model;

public class WorkSpecRecord {
    public boolean hasConstraints() {
        return false;
    }
}
