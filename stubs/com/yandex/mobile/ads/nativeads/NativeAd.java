// Stand-in for the ads SDK class com.yandex.mobile.ads.nativeads.NativeAd
package com.yandex.mobile.ads.nativeads;

public class NativeAd {
}
