/*
 * Takes an ArrayList and returns a future: the service calls a remote function for custom-rendered
 * impression signals, and an ImpressionSignalsTask holding the service, the list and kind 0
 * transforms the result on the service's executor.
 */
package ads.signals;

import app.ads.Futures;
import app.ads.SignalFuture;
import app.ads.SignalFunction;

import java.util.ArrayList;

public final class ImpressionSignalsFunction implements SignalFunction {
    public final SurfaceTextUpdate service;

    public ImpressionSignalsFunction(SurfaceTextUpdate service) {
        this.service = service;
    }

    @Override
    public final SignalFuture apply(Object args) {
        SurfaceTextUpdate service = this.service;
        ArrayList list = (ArrayList) args;
        return Futures.transform(service.callRemote(
                        "google.afma.nativeAds.getPublisherCustomRenderedImpressionSignals"),
                new ImpressionSignalsTask(service, list, 0), service.executor);
    }
}
