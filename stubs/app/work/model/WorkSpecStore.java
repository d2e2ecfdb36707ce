// Stand-in for androidx.work's WorkSpecDao, under the name the app's copy of WorkManager code uses.
package app.work.model;

public interface WorkSpecStore {
    WorkSpecRecord getWorkSpec(String id);
}
