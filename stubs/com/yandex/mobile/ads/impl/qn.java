// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.qn
package com.yandex.mobile.ads.impl;

public class qn {
    public static boolean c(Double p0) { return false; }
}
