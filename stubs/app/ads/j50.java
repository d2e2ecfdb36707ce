// Stand-in for Google Mobile Ads' background executor (shrunk name).
package app.ads;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public final class j50 {
    public static final Executor a = AsyncTask.THREAD_POOL_EXECUTOR;

    private j50() {
    }
}
