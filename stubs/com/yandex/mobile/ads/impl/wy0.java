// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.wy0
package com.yandex.mobile.ads.impl;

public class wy0 {
    public static void c(wy0 p0) {}
}
