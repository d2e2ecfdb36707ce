// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.lq
package com.yandex.mobile.ads.impl;

public class lq {
    public static boolean l(Integer p0) { return false; }
    public static boolean p(Integer p0) { return false; }
    public static boolean o(Integer p0) { return false; }
}
