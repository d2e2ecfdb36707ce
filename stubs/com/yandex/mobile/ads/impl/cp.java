// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.cp
package com.yandex.mobile.ads.impl;

public class cp {
    public static boolean g(Integer p0) { return false; }
    public static boolean c(String p0) { return false; }
}
