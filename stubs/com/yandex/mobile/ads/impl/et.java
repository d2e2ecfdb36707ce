// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.et
package com.yandex.mobile.ads.impl;

import java.util.List;

public class et {
    public static boolean p(double p0) { return false; }
    public static boolean j(Integer p0) { return false; }
    public static boolean r(String p0) { return false; }
    public static boolean q(int p0) { return false; }
    public static boolean k(String p0) { return false; }
    public static boolean l(int p0) { return false; }
    public static boolean y(List p0) { return false; }
    public static boolean w(List p0) { return false; }
    public static boolean u(List p0) { return false; }
    public static boolean i(List p0) { return false; }
    public static boolean o(double p0) { return false; }
}
