// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.jh1
package com.yandex.mobile.ads.impl;

import com.yandex.mobile.ads.impl.b40;

public class jh1 {
    public static b40 c(b40 p0, ae p1) { return null; }
}
