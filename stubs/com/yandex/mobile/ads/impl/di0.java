// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.di0
package com.yandex.mobile.ads.impl;

public class di0 {
    public static boolean b(String p0) { return false; }
}
