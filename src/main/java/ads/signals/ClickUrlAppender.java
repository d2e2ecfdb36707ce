/*
 * Callable that appends signals to a click Uri using the provider's click-signal appender, its
 * context and the unwrapped View, then returns the resulting Uri.
 */
package ads.signals;

import android.net.Uri;
import android.view.View;

import app.ads.AdLog;
import app.ads.SignalException;

import wrapper.ObjectWrapper;
import wrapper.ObjectWrappers;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class ClickUrlAppender implements Callable<Object> {
    public final ObjectWrapper viewHolder;
    public final SurfaceTextUpdate clickUrlProvider;
    public final Uri clickUri;

    public ClickUrlAppender(SurfaceTextUpdate clickUrlProvider, Uri clickUri, ObjectWrapper viewHolder) {
        this.clickUrlProvider = clickUrlProvider;
        this.clickUri = clickUri;
        this.viewHolder = viewHolder;
    }

    @Override
    public final Object call() throws Exception {
        SurfaceTextUpdate clickUrlProvider = this.clickUrlProvider;
        Uri clickUri = this.clickUri;
        ObjectWrapper viewHolder = this.viewHolder;
        Objects.requireNonNull(clickUrlProvider);
        // A SignalException is only logged, so the original Uri reaches the check below unchanged.
        try {
            View holder = (View) ObjectWrappers.unwrap(viewHolder);
            Uri uInstance = clickUrlProvider.clickSignals.appendSignals(
                    clickUri, clickUrlProvider.context, holder, null);
            clickUri = uInstance;
        } catch (SignalException e) {
            AdLog.warn("", e);
        }
        // The returned Uri must carry an ms query parameter; if the append failed or produced a
        // Uri without it, the call throws instead of returning.
        if (clickUri.getQueryParameter("ms") == null) {
            throw new Exception("Failed to append spam signals to click url.");
        }
        return clickUri;
    }
}
