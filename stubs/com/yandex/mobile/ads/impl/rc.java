// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.rc
package com.yandex.mobile.ads.impl;

public class rc {
    public static boolean c(String p0) { return false; }
    public static boolean d(String p0) { return false; }
}
