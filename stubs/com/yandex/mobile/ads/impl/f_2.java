// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.f_2
package com.yandex.mobile.ads.impl;

import com.yandex.mobile.ads.impl.w50;

public class f_2 {
    public static w50[] b() { return null; }
}
