// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.sw
package com.yandex.mobile.ads.impl;

public class sw {
    public static boolean g(Double p0) { return false; }
    public static boolean j(double p0) { return false; }
    public static boolean k(Integer p0) { return false; }
}
