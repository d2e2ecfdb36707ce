// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.fq
package com.yandex.mobile.ads.impl;

import java.util.List;

public class fq {
    public static boolean y(double p0) { return false; }
    public static boolean t(Integer p0) { return false; }
    public static boolean w(String p0) { return false; }
    public static boolean z(int p0) { return false; }
    public static boolean o(String p0) { return false; }
    public static boolean q(int p0) { return false; }
    public static boolean k(List p0) { return false; }
    public static boolean l(List p0) { return false; }
    public static boolean x(List p0) { return false; }
    public static boolean m(List p0) { return false; }
    public static boolean s(double p0) { return false; }
}
