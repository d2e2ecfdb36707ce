/*
 * Builds a new SurfaceTextUpdate on each create call by pulling each dependency from its Provider
 * and passing them to the constructor. Most providers are asked through create(), but the context
 * and host providers are cast to ContextSource and AdHostHolder and read through their getters.
 * Those two must implement those interfaces, or the cast throws ClassCastException. The executor
 * is not injected; it is always the shared SignalExecutors.MAIN.
 */
package ads.signals;

import android.content.Context;

import com.google.android.gms.internal.ads.zzcfo;

import app.ads.AdHostHolder;
import app.ads.ContextSource;
import app.ads.CoreConfig;
import app.ads.Provider;
import app.ads.RequestInfo;
import app.ads.ResourceLoader;
import app.ads.SignalConfig;
import app.ads.SignalExecutor;
import app.ads.SignalExecutors;
import app.ads.Supplier;
import app.ads.TimeSource;

import checks.Guards;

import java.util.concurrent.ScheduledExecutorService;

public final class CoreSupplier implements Supplier {
    public final Provider firstProvider;
    public final Provider contextProvider;
    public final Provider secondProvider;
    public final Provider thirdProvider;
    public final Provider fourthProvider;
    public final Provider fifthProvider;
    public final Provider sixthProvider;
    public final Provider seventhProvider;

    public CoreSupplier(Provider firstProvider, Provider contextProvider,
                        Provider secondProvider, Provider thirdProvider,
                        Provider fourthProvider, Provider fifthProvider,
                        Provider sixthProvider, Provider seventhProvider) {
        this.firstProvider = firstProvider;
        this.contextProvider = contextProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
        this.seventhProvider = seventhProvider;
    }

    @Override
    public final Object create() {
        // Each cast throws ClassCastException if a provider yields another type.
        SignalConfig signalConfig = (SignalConfig) firstProvider.create();
        Context context = ((ContextSource) contextProvider).getContext();
        CoreConfig coreConfig = (CoreConfig) secondProvider.create();
        RequestInfo requestInfo = (RequestInfo) thirdProvider.create();
        SignalExecutor executor = SignalExecutors.MAIN;
        Guards.check(executor);
        ScheduledExecutorService service = (ScheduledExecutorService) fourthProvider.create();
        TimeSource timeSource = (TimeSource) fifthProvider.create();
        ResourceLoader resourceLoader = (ResourceLoader) sixthProvider.create();
        zzcfo hostInfo = ((AdHostHolder) seventhProvider).getHost();
        // Argument order follows the constructor, not the field order: the executor sits between
        // the request info and the scheduled service from the fourth provider.
        return new SurfaceTextUpdate(
                signalConfig,
                context,
                coreConfig,
                requestInfo,
                executor,
                service,
                timeSource,
                resourceLoader,
                hostInfo);
    }
}
