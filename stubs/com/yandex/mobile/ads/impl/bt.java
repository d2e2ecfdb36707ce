// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.bt
package com.yandex.mobile.ads.impl;

import java.util.List;

public class bt {
    public static boolean R(List p0) { return false; }
    public static boolean D(List p0) { return false; }
    public static boolean B(List p0) { return false; }
    public static boolean O(List p0) { return false; }
    public static boolean w(List p0) { return false; }
    public static boolean z(Double p0) { return false; }
    public static boolean C(List p0) { return false; }
    public static boolean N(List p0) { return false; }
    public static boolean F(List p0) { return false; }
    public static boolean A(List p0) { return false; }
    public static boolean s(List p0) { return false; }
    public static boolean J(Double p0) { return false; }
    public static boolean L(List p0) { return false; }
    public static boolean I(List p0) { return false; }
}
