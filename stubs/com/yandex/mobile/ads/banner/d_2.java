// Stand-in for the ads SDK class com.yandex.mobile.ads.banner.d_2
package com.yandex.mobile.ads.banner;

import com.yandex.mobile.ads.common.AdImpressionData;
import com.yandex.mobile.ads.common.AdRequestError;

public class d_2 {
    public static void d(d_2 p0, AdImpressionData p1) {}
    public static void e(d_2 p0) {}
    public static void b(d_2 p0, AdRequestError p1) {}
    public static void c(d_2 p0) {}
    public static void a(d_2 p0) {}
}
