// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.zq
package com.yandex.mobile.ads.impl;

import java.util.List;

public class zq {
    public static boolean f(List p0) { return false; }
}
