// Stand-in for androidx.work's SettableFuture, under the name the app's copy of WorkManager code uses.
package app.concurrent;

public class ResultFuture {
    /** setFuture: completes this future with the other one's result. */
    public boolean m(ResultFuture other) {
        return false;
    }
}
