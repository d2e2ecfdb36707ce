// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.mr
package com.yandex.mobile.ads.impl;

public class mr {
    public static boolean c(String p0) { return false; }
}
