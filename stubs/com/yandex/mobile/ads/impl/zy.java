// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.zy
package com.yandex.mobile.ads.impl;

public class zy {
    public static boolean c(Integer p0) { return false; }
}
