// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.jg
package com.yandex.mobile.ads.impl;

public class jg {
    public static boolean c(String p0) { return false; }
    public static boolean d(String p0) { return false; }
}
