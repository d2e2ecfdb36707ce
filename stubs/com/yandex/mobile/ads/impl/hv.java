// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.hv
package com.yandex.mobile.ads.impl;

public class hv {
    public static boolean d(Double p0) { return false; }
}
