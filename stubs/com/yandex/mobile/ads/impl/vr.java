// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.vr
package com.yandex.mobile.ads.impl;

public class vr {
    public static boolean j(Double p0) { return false; }
}
