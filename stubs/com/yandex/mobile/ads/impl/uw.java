// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.uw
package com.yandex.mobile.ads.impl;

import java.util.List;

public class uw {
    public static boolean j(int p0) { return false; }
    public static boolean w(List p0) { return false; }
    public static boolean l(Integer p0) { return false; }
    public static boolean k(List p0) { return false; }
    public static boolean n(List p0) { return false; }
    public static boolean r(Double p0) { return false; }
    public static boolean u(double p0) { return false; }
    public static boolean s(int p0) { return false; }
    public static boolean o(int p0) { return false; }
}
