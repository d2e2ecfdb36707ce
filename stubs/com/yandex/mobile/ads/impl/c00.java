// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.c00
package com.yandex.mobile.ads.impl;

public class c00 {
    public static boolean c(int p0) { return false; }
}
