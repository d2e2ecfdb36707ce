// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.yi0
package com.yandex.mobile.ads.impl;

public class yi0 {
    public static int b(ud p0, ud p1) { return 0; }
}
