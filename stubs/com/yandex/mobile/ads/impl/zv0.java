// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.zv0
package com.yandex.mobile.ads.impl;

public class zv0 {
    public static boolean c(String p0) { return false; }
    public static boolean d(String p0) { return false; }
}
