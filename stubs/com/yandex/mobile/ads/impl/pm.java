// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.pm
package com.yandex.mobile.ads.impl;

public class pm {
    public static boolean j(String p0) { return false; }
    public static boolean k(String p0) { return false; }
}
