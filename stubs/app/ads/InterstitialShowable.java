// Stand-in for a Google Mobile Ads internal type, under its shrunk name (interstitial show interface that SunState's SDK half implements).
package app.ads;

import android.content.Context;

public interface InterstitialShowable {
    void show(boolean muted, Context context, AdOptions options) throws ShowException;
}
