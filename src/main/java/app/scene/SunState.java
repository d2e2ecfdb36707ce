/*
 * Serves two uses through two untyped fields. Built with two arguments, it shows an interstitial,
 * reading adHolder as an AdSlot and displayHolder as an AdBinding. Built with no arguments, the
 * fields hold a matrix and a Light that getTranslation and isReady read. show mutes the handle,
 * picks one of two service calls by comparing the slot's load count with a configured threshold,
 * and turns any failure of that call into a logged ShowException that carries the original cause.
 */
package app.scene;

import android.content.Context;

import app.ads.AdBinding;
import app.ads.AdHandle;
import app.ads.AdKeys;
import app.ads.AdLog;
import app.ads.AdOptions;
import app.ads.AdSlot;
import app.ads.ConfigKey;
import app.ads.InterstitialShowable;
import app.ads.ShowException;
import app.ads.ShowFailure;
import app.ads.SignalData;
import app.ads.SignalListener;
import app.ads.wrap.ContextHolder;
import app.core.AppSettings;

import java.util.Objects;

public final class SunState implements InterstitialShowable, SignalListener {

    public Object adHolder;
    public Object displayHolder;

    public SunState(Object adHolder, Object displayHolder) {
        this.adHolder = adHolder;
        this.displayHolder = displayHolder;
    }



    @Override
    public final void show(boolean muted, Context context, AdOptions options) throws ShowException {
        AdSlot slot = (AdSlot) this.adHolder;
        AdBinding binding = (AdBinding) this.displayHolder;
        // NullPointerExceptions from these checks, or from a null binding, are not ShowFailure and
        // leave show without being wrapped.
        Objects.requireNonNull(slot);

        try {
            ((AdHandle)binding.handle).setMuted(muted);

            int loadCount = slot.state.loadCount;
            ConfigKey<Integer> threshold = AdKeys.interstitialThreshold;
            AppSettings settings = AppSettings.instance;
            Integer configValue = (Integer) settings.config.get(threshold);

            // Example: with a threshold of 3, a load count of 2 takes showInterstitial, while 3 or
            // more takes showWithContext with the context wrapped in a ContextHolder.
            if (loadCount < configValue) {
                AdHandle handle = (AdHandle) binding.handle;
                Objects.requireNonNull(handle);
                try {
                    handle.service.showInterstitial();
                } catch (Throwable e) {
                    throw new ShowFailure(e);
                }
            } else {
                AdHandle handle = (AdHandle) binding.handle;
                Objects.requireNonNull(handle);
                try {
                    ContextHolder<Context> holder = new ContextHolder<Context>(context);
                    handle.service.showWithContext(holder);
                } catch (Throwable e) {
                    throw new ShowFailure(e);
                }
            }
        } catch (ShowFailure e2) {
            AdLog.warn("Cannot show interstitial.");
            throw new ShowException(e2.getCause());
        }
    }

    public SunState (){
        // displayHolder starts as the shared Light.DEFAULT, so isReady stays false until it is
        // replaced.
        float[] matrix = createProjectionMatrix();
        this.adHolder = matrix;
        this.displayHolder = Light.DEFAULT;
    }


    public static float[] createProjectionMatrix() {
        // Entries are indexed column*4+row, as the inline column comments show; the whole third
        // column and rows 2-3 of the first column stay 0.
        float[] m = new float[4*4];
        m[0*4+0] = 0; // first column
        m[0*4+1] = 1/2f;
        m[1*4+0] = 1024;    //second column
        m[1*4+1] = 1f;
        m[1*4+2] = 0.0015f;
        m[1*4+3] = 1;
        m[3*4+0] = 1/10f;  // forth column
        m[3*4+1] = 2*25f;
        m[3*4+2] = 25f;
        m[3*4+3] = 25/2f;

        return m;
    }

    @Override
    public final void onSignal(Object signal) {
        SignalData data = (SignalData) signal;
    }

    public final float[] getTranslation() {
        float[] translation = new float[3];
        // Reads indices 8-10, that is rows 0-2 of the third column of the Light matrix under the
        // same layout.
        translation[0] = ((Light) displayHolder).matrix[2 * 4 + 0];
        translation[1] = ((Light) displayHolder).matrix[2 * 4 + 1];
        translation[2] = ((Light) displayHolder).matrix[2 * 4 + 2];
        return translation;
    }

    public final boolean isReady () {
        // DEFAULT is compared by reference, and enabled must also be true.
        return ((Light)displayHolder) != Light.DEFAULT && ((Light)displayHolder).enabled;
    }

}
