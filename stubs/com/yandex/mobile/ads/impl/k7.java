// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.k7
package com.yandex.mobile.ads.impl;

import com.yandex.mobile.ads.impl.w50;

public class k7 {
    public static w50[] b() { return null; }
}
