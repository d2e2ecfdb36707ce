// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.sf1
package com.yandex.mobile.ads.impl;

import com.yandex.mobile.ads.impl.w50;

public class sf1 {
    public static w50[] c() { return null; }
}
