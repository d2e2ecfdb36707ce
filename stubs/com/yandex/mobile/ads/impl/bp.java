// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.bp
package com.yandex.mobile.ads.impl;

public class bp {
    public static boolean i(String p0) { return false; }
    public static boolean e(int p0) { return false; }
    public static boolean h(int p0) { return false; }
    public static boolean j(String p0) { return false; }
}
