// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.mx
package com.yandex.mobile.ads.impl;

public class mx {
    public static boolean f(int p0) { return false; }
}
