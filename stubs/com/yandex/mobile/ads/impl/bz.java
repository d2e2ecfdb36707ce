// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.bz
package com.yandex.mobile.ads.impl;

import java.util.List;

public class bz {
    public static boolean r(int p0) { return false; }
    public static boolean h(List p0) { return false; }
    public static boolean q(int p0) { return false; }
    public static boolean v(int p0) { return false; }
    public static boolean n(int p0) { return false; }
    public static boolean j(List p0) { return false; }
    public static boolean o(List p0) { return false; }
    public static class g_2 {
        public static boolean c(String p0) { return false; }
    }
    public static class h_2 {
        public static boolean e(Integer p0) { return false; }
        public static boolean f(int p0) { return false; }
        public static boolean g(int p0) { return false; }
        public static boolean h(Integer p0) { return false; }
    }
}
