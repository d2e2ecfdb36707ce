// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.az
package com.yandex.mobile.ads.impl;

public class az {
    public static boolean c(Integer p0) { return false; }
}
