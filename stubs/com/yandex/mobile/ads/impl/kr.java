// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.kr
package com.yandex.mobile.ads.impl;

public class kr {
    public static boolean l(Integer p0) { return false; }
    public static boolean p(Integer p0) { return false; }
    public static boolean m(Integer p0) { return false; }
    public static boolean k(int p0) { return false; }
}
