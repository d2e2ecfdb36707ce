/*
 * Turns a click Uri into a future: the service calls a remote function for custom-rendered click
 * signals, and a UriSignalTask bound to the Uri transforms that result on the service's executor.
 */
package ads.signals;

import android.net.Uri;

import app.ads.Futures;
import app.ads.SignalFuture;
import app.ads.SignalFunction;

public final class ClickSignalsFunction implements SignalFunction {
    public final SurfaceTextUpdate service;

    public ClickSignalsFunction(SurfaceTextUpdate service) {
        this.service = service;
    }

    @Override
    public final SignalFuture apply(Object uri) {
        SurfaceTextUpdate service = this.service;
        Uri clickUri = (Uri) uri;
        return Futures.transform(service.callRemote(
                        "google.afma.nativeAds.getPublisherCustomRenderedClickSignals"),
                new UriSignalTask(clickUri), service.executor);
    }
}
