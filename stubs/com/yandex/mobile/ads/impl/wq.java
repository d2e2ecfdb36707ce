// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.wq
package com.yandex.mobile.ads.impl;

import java.util.List;

public class wq {
    public static boolean o(Integer p0) { return false; }
    public static boolean F(List p0) { return false; }
    public static boolean E(List p0) { return false; }
    public static boolean A(Integer p0) { return false; }
    public static boolean x(List p0) { return false; }
    public static boolean B(Double p0) { return false; }
    public static boolean n(int p0) { return false; }
}
