// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.zg1
package com.yandex.mobile.ads.impl;

public class zg1 {
    public static boolean c(String p0) { return false; }
}
