// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.mx1
package com.yandex.mobile.ads.impl;

public class mx1 {
    public static void c(Exception p0) {}
    public static void a(ny0 p0, Exception p1, String p2) {}
}
