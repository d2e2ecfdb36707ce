// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.q10
package com.yandex.mobile.ads.impl;

public class q10 {
    public static boolean h(int p0) { return false; }
    public static boolean i(Integer p0) { return false; }
    public static boolean m(Integer p0) { return false; }
    public static boolean k(Integer p0) { return false; }
    public static boolean g(int p0) { return false; }
}
