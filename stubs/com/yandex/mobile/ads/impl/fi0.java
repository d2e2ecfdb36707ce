// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.fi0
package com.yandex.mobile.ads.impl;

public class fi0 {
    public static boolean c(String p0) { return false; }
}
