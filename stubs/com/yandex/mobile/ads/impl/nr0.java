// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.nr0
package com.yandex.mobile.ads.impl;

public class nr0 {
    public static void d(nr0 p0) {}
}
