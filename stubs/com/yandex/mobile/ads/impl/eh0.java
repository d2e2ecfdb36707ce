// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.eh0
package com.yandex.mobile.ads.impl;

public class eh0 {
    public static boolean d(String p0) { return false; }
}
