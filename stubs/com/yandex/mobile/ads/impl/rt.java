// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.rt
package com.yandex.mobile.ads.impl;

public class rt {
    public static void b(boolean p0) {}
}
