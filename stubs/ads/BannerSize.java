// Stand-in for Google Mobile Ads' AdSize, under the name the app's copy of BaseAdView uses.
package ads;

import android.content.Context;

public final class BannerSize {
    public int widthInPixels(Context context) {
        return 0;
    }

    public int heightInPixels(Context context) {
        return 0;
    }
}
