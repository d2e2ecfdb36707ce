// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.k00
package com.yandex.mobile.ads.impl;

public class k00 {
    public static boolean c(Integer p0) { return false; }
    public static boolean d(int p0) { return false; }
    public static boolean f(String p0) { return false; }
}
