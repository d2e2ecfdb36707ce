// Stand-in for the ads SDK class com.yandex.mobile.ads.exo.source.g_2
package com.yandex.mobile.ads.exo.source;

public class g_2 {
    public static class a_2 {
        public static void d(com.yandex.mobile.ads.exo.source.g_2.a_2 p0, g_2 p1, com.yandex.mobile.ads.exo.source.f_2.a_2 p2) {}
        public static void g(a_2 p0, g_2 p1, b_2 p2, c_2 p3) {}
    }
    public static class b_2 {
    }
    public static class c_2 {
    }
}
