// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.ut
package com.yandex.mobile.ads.impl;

import java.util.List;

public class ut {
    public static boolean O(List p0) { return false; }
    public static boolean r(List p0) { return false; }
    public static boolean L(String p0) { return false; }
    public static boolean F(Integer p0) { return false; }
    public static boolean H(String p0) { return false; }
    public static boolean J(List p0) { return false; }
    public static boolean N(List p0) { return false; }
    public static boolean D(List p0) { return false; }
    public static boolean v(List p0) { return false; }
    public static boolean E(List p0) { return false; }
    public static boolean A(List p0) { return false; }
    public static boolean x(List p0) { return false; }
}
