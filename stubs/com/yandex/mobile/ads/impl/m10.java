// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.m10
package com.yandex.mobile.ads.impl;

public class m10 {
    public static boolean j(Integer p0) { return false; }
    public static boolean n(Integer p0) { return false; }
    public static boolean m(Integer p0) { return false; }
    public static boolean h(String p0) { return false; }
    public static boolean i(Integer p0) { return false; }
}
