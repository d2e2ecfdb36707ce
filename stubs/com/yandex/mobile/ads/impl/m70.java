// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.m70
package com.yandex.mobile.ads.impl;

import com.yandex.mobile.ads.impl.w50;

public class m70 {
    public static w50[] c() { return null; }
}
