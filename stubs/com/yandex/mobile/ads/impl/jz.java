// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.jz
package com.yandex.mobile.ads.impl;

import java.util.List;

public class jz {
    public static boolean E(List p0) { return false; }
    public static boolean g(int p0) { return false; }
    public static boolean C(Integer p0) { return false; }
    public static boolean r(List p0) { return false; }
    public static boolean z(List p0) { return false; }
    public static boolean n(Integer p0) { return false; }
    public static boolean x(String p0) { return false; }
    public static class o0_2 {
        public static boolean d(String p0) { return false; }
        public static boolean c(String p0) { return false; }
    }
    public static class p0_2 {
        public static boolean f(Integer p0) { return false; }
        public static boolean g(int p0) { return false; }
        public static boolean e(Integer p0) { return false; }
    }
}
