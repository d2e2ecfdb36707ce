// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.ls
package com.yandex.mobile.ads.impl;

import java.util.List;

public class ls {
    public static boolean n(double p0) { return false; }
    public static boolean e(int p0) { return false; }
    public static boolean j(String p0) { return false; }
    public static boolean u(String p0) { return false; }
    public static boolean i(List p0) { return false; }
    public static boolean w(int p0) { return false; }
    public static boolean c(Double p0) { return false; }
    public static boolean l(Integer p0) { return false; }
    public static boolean o(Integer p0) { return false; }
    public static boolean k(List p0) { return false; }
    public static boolean v(List p0) { return false; }
    public static boolean s(String p0) { return false; }
}
