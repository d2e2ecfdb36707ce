// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.ov0
package com.yandex.mobile.ads.impl;

public class ov0 {
    public static void b(ov0 p0) {}
}
