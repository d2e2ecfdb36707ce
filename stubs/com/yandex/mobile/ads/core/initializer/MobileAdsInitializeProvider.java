// Stand-in for the ads SDK class com.yandex.mobile.ads.core.initializer.MobileAdsInitializeProvider
package com.yandex.mobile.ads.core.initializer;

public class MobileAdsInitializeProvider {
    public static void b() {}
}
