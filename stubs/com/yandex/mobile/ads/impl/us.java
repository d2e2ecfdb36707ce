// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.us
package com.yandex.mobile.ads.impl;

import java.util.List;

public class us {
    public static boolean f(Integer p0) { return false; }
    public static boolean e(List p0) { return false; }
    public static boolean c(int p0) { return false; }
}
