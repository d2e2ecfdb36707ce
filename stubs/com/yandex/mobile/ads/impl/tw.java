// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.tw
package com.yandex.mobile.ads.impl;

public class tw {
    public static boolean e(Integer p0) { return false; }
    public static boolean g(Double p0) { return false; }
}
