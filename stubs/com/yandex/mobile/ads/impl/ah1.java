// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.ah1
package com.yandex.mobile.ads.impl;

public class ah1 {
    public static boolean c(String p0) { return false; }
}
