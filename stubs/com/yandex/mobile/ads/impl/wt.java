// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.wt
package com.yandex.mobile.ads.impl;

import java.util.List;

public class wt {
    public static boolean h(int p0) { return false; }
    public static boolean n(List p0) { return false; }
    public static boolean g(Double p0) { return false; }
    public static boolean o(double p0) { return false; }
    public static boolean p(double p0) { return false; }
    public static boolean w(Integer p0) { return false; }
    public static boolean x(List p0) { return false; }
    public static boolean t(Double p0) { return false; }
    public static boolean i(double p0) { return false; }
    public static boolean u(String p0) { return false; }
}
