// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.sc
package com.yandex.mobile.ads.impl;

public class sc {
    public static boolean c(String p0) { return false; }
}
