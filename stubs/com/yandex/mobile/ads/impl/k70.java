// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.k70
package com.yandex.mobile.ads.impl;

public class k70 {
    public long a(long j) { return 0; }
}
