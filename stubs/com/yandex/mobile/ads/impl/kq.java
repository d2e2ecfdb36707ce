// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.kq
package com.yandex.mobile.ads.impl;

import java.util.List;

public class kq {
    public static boolean D(List p0) { return false; }
    public static boolean K(List p0) { return false; }
    public static boolean C(List p0) { return false; }
    public static boolean E(Integer p0) { return false; }
    public static boolean B(List p0) { return false; }
    public static boolean O(String p0) { return false; }
    public static boolean J(Integer p0) { return false; }
    public static boolean F(List p0) { return false; }
    public static boolean R(List p0) { return false; }
    public static boolean M(List p0) { return false; }
    public static boolean s(List p0) { return false; }
    public static boolean H(Integer p0) { return false; }
}
