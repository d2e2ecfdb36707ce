// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.gv
package com.yandex.mobile.ads.impl;

public class gv {
    public static boolean c(Double p0) { return false; }
}
