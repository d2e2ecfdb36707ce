// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.tr
package com.yandex.mobile.ads.impl;

public class tr {
    public static boolean c(String p0) { return false; }
}
