// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.z8
package com.yandex.mobile.ads.impl;

public class z8 {
    public static void a(z8 p0) {}
}
