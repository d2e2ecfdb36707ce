// Stand-in for the ads SDK's InterstitialAd: a blank ad that reports loaded, shows nothing and reports
// dismissed, each callback on the main thread as the SDK delivers them.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequest;

public final class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InterstitialAdEventListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        final InterstitialAdEventListener l = listener;
        if (l != null) {
            mainHandler.post(l::onAdLoaded);
        }
    }

    public void show() {
        final InterstitialAdEventListener l = listener;
        if (l != null) {
            mainHandler.post(l::onAdDismissed);
        }
    }
}
