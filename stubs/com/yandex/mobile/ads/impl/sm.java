// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.sm
package com.yandex.mobile.ads.impl;

public class sm {
    public static boolean g(String p0) { return false; }
    public static boolean l(String p0) { return false; }
    public static boolean j(String p0) { return false; }
    public static boolean k(String p0) { return false; }
    public static boolean h(String p0) { return false; }
}
