// Stand-in for the ads SDK class com.yandex.mobile.ads.core.initializer.e_2
package com.yandex.mobile.ads.core.initializer;

public class e_2 {
    public static void d(e_2 p0, b_2 p1) {}
    public static class b_2 {
    }
}
