// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.s10
package com.yandex.mobile.ads.impl;

public class s10 {
    public static void c(s10 p0) {}
}
