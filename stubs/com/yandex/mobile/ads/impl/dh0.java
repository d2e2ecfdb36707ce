// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.dh0
package com.yandex.mobile.ads.impl;

public class dh0 {
    public static boolean d(String p0) { return false; }
    public static boolean c(String p0) { return false; }
}
