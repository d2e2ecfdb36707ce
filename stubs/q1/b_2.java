// Stand-in for androidx.work's WorkManagerTaskExecutor under its shrunk name.
package q1;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class b_2 implements a_2 {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The main-thread executor. */
    public final Executor c = mainHandler::post;
}
