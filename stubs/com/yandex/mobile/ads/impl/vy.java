// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.vy
package com.yandex.mobile.ads.impl;

import java.util.List;

public class vy {
    public static boolean p(double p0) { return false; }
    public static boolean x(Integer p0) { return false; }
    public static boolean D(String p0) { return false; }
    public static boolean y(List p0) { return false; }
    public static boolean F(List p0) { return false; }
    public static boolean v(String p0) { return false; }
    public static boolean q(List p0) { return false; }
    public static boolean C(Integer p0) { return false; }
    public static boolean G(List p0) { return false; }
    public static boolean u(List p0) { return false; }
    public static boolean t(List p0) { return false; }
}
