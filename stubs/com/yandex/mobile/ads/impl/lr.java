// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.lr
package com.yandex.mobile.ads.impl;

public class lr {
    public static boolean i(Integer p0) { return false; }
    public static boolean n(Integer p0) { return false; }
}
