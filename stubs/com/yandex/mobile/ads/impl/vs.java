// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.vs
package com.yandex.mobile.ads.impl;

import java.util.List;

public class vs {
    public static boolean k(List p0) { return false; }
    public static boolean y(List p0) { return false; }
    public static boolean u(Integer p0) { return false; }
    public static boolean l(List p0) { return false; }
    public static boolean m(int p0) { return false; }
    public static boolean q(List p0) { return false; }
    public static boolean d(Double p0) { return false; }
    public static boolean t(Integer p0) { return false; }
    public static boolean g(int p0) { return false; }
    public static boolean o(int p0) { return false; }
    public static boolean j(List p0) { return false; }
    public static boolean n(List p0) { return false; }
}
