// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.kw
package com.yandex.mobile.ads.impl;

public class kw {
    public static boolean d(Double p0) { return false; }
    public static boolean c(Double p0) { return false; }
}
