// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.f2_2
package com.yandex.mobile.ads.impl;

public class f2_2 {
    public static void b(f2_2 p0, j2_2 p1) {}
}
