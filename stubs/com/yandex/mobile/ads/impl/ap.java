// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.ap
package com.yandex.mobile.ads.impl;

public class ap {
    public static boolean d(Integer p0) { return false; }
}
