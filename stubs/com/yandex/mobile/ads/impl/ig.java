// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.ig
package com.yandex.mobile.ads.impl;

public class ig {
    public static boolean d(String p0) { return false; }
    public static boolean c(String p0) { return false; }
}
