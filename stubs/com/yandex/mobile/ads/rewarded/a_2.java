// Stand-in for the ads SDK class com.yandex.mobile.ads.rewarded.a_2
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.AdImpressionData;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.rewarded.Reward;

public class a_2 {
    public static void b(a_2 p0) {}
    public static void d(a_2 p0, AdRequestError p1) {}
    public static void f(a_2 p0, Reward p1) {}
    public static void h(a_2 p0) {}
    public static void c(a_2 p0, AdImpressionData p1) {}
    public static void e(a_2 p0) {}
    public static void g(a_2 p0) {}
}
