// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.cw0
package com.yandex.mobile.ads.impl;

import com.yandex.mobile.ads.impl.w50;

public class cw0 {
    public static w50[] b() { return null; }
}
