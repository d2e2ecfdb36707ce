/*
 * Supplier whose create result depends on kind: kind 0 maps the format string of an AdFormatHolder
 * source to an AdType constant, and every other kind yields an empty set.
 */
package ads.signals;

import app.ads.AdType;
import app.ads.Supplier;

import checks.Guards;

import java.util.Collections;
import java.util.Set;

public final class AdTypeSupplier implements Supplier {
    public final Object source;
    public final int kind;

    public AdTypeSupplier(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object create() {
        switch (kind) {
            case 0:
                // Format names match exactly and case-sensitively, so an unknown name such as
                // "banner" falls to the unspecified type; a null format throws
                // NullPointerException from the string switch.
                switch (((AdFormatHolder) source).format) {
                    case "BANNER":
                        return AdType.BANNER;
                    case "INTERSTITIAL":
                        return AdType.INTERSTITIAL;
                    case "NATIVE":
                        return AdType.AD_LOADER;
                    case "REWARDED":
                        return AdType.REWARD_BASED_VIDEO_AD;
                    default:
                        return AdType.AD_INITIATER_UNSPECIFIED;
                }
            default:
                // Kinds other than 0 never read source.
                Set set = Collections.emptySet();
                Guards.check(set);
                return set;

        }
    }
}
