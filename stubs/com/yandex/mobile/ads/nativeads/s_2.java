// Stand-in for the ads SDK class com.yandex.mobile.ads.nativeads.s_2
package com.yandex.mobile.ads.nativeads;

import com.yandex.mobile.ads.nativeads.NativeAd;
import java.util.List;

public class s_2 {
    public static void c(s_2 p0, List p1) {}
    public static void d(s_2 p0, NativeAd p1) {}
}
