// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.ak1
package com.yandex.mobile.ads.impl;

import com.yandex.mobile.ads.impl.lj1;
import java.util.Map;

public class ak1 {
    public static Map c(lj1 p0) { return null; }
}
