// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.kn
package com.yandex.mobile.ads.impl;

import java.util.List;

public class kn {
    public static boolean j(List p0) { return false; }
    public static boolean g(List p0) { return false; }
    public static boolean i(Integer p0) { return false; }
}
