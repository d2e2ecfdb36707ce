// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.nx
package com.yandex.mobile.ads.impl;

import java.util.List;

public class nx {
    public static boolean v(List p0) { return false; }
    public static boolean i(List p0) { return false; }
    public static boolean h(List p0) { return false; }
    public static boolean l(List p0) { return false; }
    public static boolean r(String p0) { return false; }
    public static boolean s(List p0) { return false; }
    public static boolean q(double p0) { return false; }
}
