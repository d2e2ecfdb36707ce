// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.iv
package com.yandex.mobile.ads.impl;

public class iv {
    public static void b(iv p0) {}
}
