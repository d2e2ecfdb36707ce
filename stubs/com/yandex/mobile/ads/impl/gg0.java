// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.gg0
package com.yandex.mobile.ads.impl;

public class gg0 {
    public static void a(gg0 p0) {}
    public static void c(gg0 p0) {}
    public static void b(gg0 p0, String p1) {}
}
