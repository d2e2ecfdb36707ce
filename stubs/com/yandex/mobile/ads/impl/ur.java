// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.ur
package com.yandex.mobile.ads.impl;

public class ur {
    public static boolean h(int p0) { return false; }
    public static boolean e(int p0) { return false; }
    public static boolean g(Integer p0) { return false; }
}
