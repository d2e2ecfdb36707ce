// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.vv
package com.yandex.mobile.ads.impl;

import java.util.List;

public class vv {
    public static boolean v(List p0) { return false; }
    public static boolean H(Integer p0) { return false; }
    public static boolean q(int p0) { return false; }
    public static boolean t(List p0) { return false; }
    public static boolean p(Integer p0) { return false; }
    public static boolean u(List p0) { return false; }
    public static boolean E(List p0) { return false; }
}
