// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.wo
package com.yandex.mobile.ads.impl;

public class wo {
    public static boolean d(Integer p0) { return false; }
    public static boolean c(Integer p0) { return false; }
}
