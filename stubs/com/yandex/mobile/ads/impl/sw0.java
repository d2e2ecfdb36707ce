// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.sw0
package com.yandex.mobile.ads.impl;

public class sw0 {
    public static void d(sw0 p0) {}
}
