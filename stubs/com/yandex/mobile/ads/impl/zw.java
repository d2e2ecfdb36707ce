// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.zw
package com.yandex.mobile.ads.impl;

import java.util.List;

public class zw {
    public static boolean K(List p0) { return false; }
    public static boolean t(List p0) { return false; }
    public static boolean G(List p0) { return false; }
    public static boolean H(List p0) { return false; }
    public static boolean u(List p0) { return false; }
    public static boolean w(List p0) { return false; }
    public static boolean B(Double p0) { return false; }
    public static boolean q(List p0) { return false; }
}
