// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.yv0
package com.yandex.mobile.ads.impl;

public class yv0 {
    public static boolean c(String p0) { return false; }
}
