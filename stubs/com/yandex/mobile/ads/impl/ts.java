// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.ts
package com.yandex.mobile.ads.impl;

public class ts {
    public static boolean e(Integer p0) { return false; }
    public static boolean c(int p0) { return false; }
}
