// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.jm
package com.yandex.mobile.ads.impl;

public class jm {
    public static void d(jm p0) {}
}
