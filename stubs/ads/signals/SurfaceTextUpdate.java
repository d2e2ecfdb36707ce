// Stand-in for Google Mobile Ads' native-ad signals service (zzcfs), under the name the app's copy of its functions uses.
package ads.signals;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.internal.ads.zzcfo;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

import app.ads.CoreConfig;
import app.ads.RequestInfo;
import app.ads.ResourceLoader;
import app.ads.SignalConfig;
import app.ads.SignalException;
import app.ads.SignalExecutor;
import app.ads.SignalFuture;
import app.ads.TimeSource;

public final class SurfaceTextUpdate {
    public static final ArrayList logList = new ArrayList();
    public final Context context;
    public final SignalExecutor executor;
    public final ClickSignals clickSignals = new ClickSignals();

    public SurfaceTextUpdate(SignalConfig signalConfig, Context context, CoreConfig coreConfig, RequestInfo requestInfo,
                             SignalExecutor executor, ScheduledExecutorService service, TimeSource timeSource,
                             ResourceLoader resourceLoader, zzcfo hostInfo) {
        this.context = context;
        this.executor = executor;
    }

    /** Calls the named function of the ad engine; there is no engine, so the future fails. */
    public SignalFuture callRemote(String function) {
        return new SignalFuture();
    }

    /** The click-signal appender (zzaqx). */
    public static final class ClickSignals {
        public Uri appendSignals(Uri uri, Context context, View view, Activity activity) throws SignalException {
            throw new SignalException();
        }
    }
}
