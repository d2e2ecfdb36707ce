// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.kh0
package com.yandex.mobile.ads.impl;

import com.yandex.mobile.ads.common.AdImpressionData;
import com.yandex.mobile.ads.common.AdRequestError;

public class kh0 {
    public static void g(kh0 p0) {}
    public static void b(kh0 p0, AdImpressionData p1) {}
    public static void a(kh0 p0, AdRequestError p1) {}
    public static void e(kh0 p0) {}
    public static void f(kh0 p0) {}
}
