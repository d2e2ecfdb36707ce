// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.ok0
package com.yandex.mobile.ads.impl;

public class ok0 {
    public static void c(ok0 p0) {}
    public static void b(ok0 p0, String p1) {}
    public static void d(ok0 p0) {}
    public static void a(ok0 p0) {}
}
