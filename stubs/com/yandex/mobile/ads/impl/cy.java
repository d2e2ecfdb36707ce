// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.cy
package com.yandex.mobile.ads.impl;

import java.util.List;

public class cy {
    public static boolean D(List p0) { return false; }
    public static boolean o(List p0) { return false; }
    public static boolean A(List p0) { return false; }
    public static boolean H(List p0) { return false; }
    public static boolean u(String p0) { return false; }
    public static boolean B(List p0) { return false; }
    public static boolean G(List p0) { return false; }
    public static boolean I(Integer p0) { return false; }
    public static boolean s(List p0) { return false; }
    public static class q0_2 {
        public static boolean c(Integer p0) { return false; }
        public static boolean d(Integer p0) { return false; }
    }
}
