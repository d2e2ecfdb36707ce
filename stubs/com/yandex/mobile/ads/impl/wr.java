// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.wr
package com.yandex.mobile.ads.impl;

public class wr {
    public static boolean c(Integer p0) { return false; }
}
