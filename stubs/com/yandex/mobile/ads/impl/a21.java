// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.a21
package com.yandex.mobile.ads.impl;

import com.yandex.mobile.ads.impl.w50;

public class a21 {
    public static w50[] b() { return null; }
}
