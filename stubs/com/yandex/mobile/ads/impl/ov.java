// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.ov
package com.yandex.mobile.ads.impl;

import java.util.List;

public class ov {
    public static boolean n(List p0) { return false; }
    public static boolean r(int p0) { return false; }
    public static boolean o(List p0) { return false; }
    public static boolean m(double p0) { return false; }
    public static boolean v(int p0) { return false; }
    public static boolean h(List p0) { return false; }
    public static boolean t(Double p0) { return false; }
    public static boolean j(Integer p0) { return false; }
    public static boolean q(int p0) { return false; }
    public static boolean k(int p0) { return false; }
    public static boolean l(List p0) { return false; }
    public static boolean u(String p0) { return false; }
}
