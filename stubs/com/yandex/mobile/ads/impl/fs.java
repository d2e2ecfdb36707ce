// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.fs
package com.yandex.mobile.ads.impl;

import java.util.List;

public class fs {
    public static boolean A(List p0) { return false; }
    public static boolean p(int p0) { return false; }
    public static boolean y(int p0) { return false; }
    public static boolean q(double p0) { return false; }
    public static boolean l(List p0) { return false; }
    public static boolean m(List p0) { return false; }
}
