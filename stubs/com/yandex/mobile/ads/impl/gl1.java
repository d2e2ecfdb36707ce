// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.gl1
package com.yandex.mobile.ads.impl;

public class gl1 {
    public static void c(gl1 p0) {}
}
