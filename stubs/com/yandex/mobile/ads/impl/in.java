// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.in
package com.yandex.mobile.ads.impl;

import java.util.List;

public class in {
    public static boolean i(List p0) { return false; }
    public static boolean h(Integer p0) { return false; }
    public static boolean e(int p0) { return false; }
}
