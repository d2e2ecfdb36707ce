// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.bx
package com.yandex.mobile.ads.impl;

public class bx {
    public static boolean f(Double p0) { return false; }
}
