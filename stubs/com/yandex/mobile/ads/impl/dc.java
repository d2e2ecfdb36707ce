// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.dc
package com.yandex.mobile.ads.impl;

public class dc {
    public static interface d_2 {
        long a(long j);
    }
}
