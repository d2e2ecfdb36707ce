// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.js
package com.yandex.mobile.ads.impl;

import java.util.List;

public class js {
    public static boolean F(Integer p0) { return false; }
    public static boolean p(int p0) { return false; }
    public static boolean r(List p0) { return false; }
    public static boolean B(List p0) { return false; }
    public static boolean m(List p0) { return false; }
    public static boolean w(Integer p0) { return false; }
    public static boolean D(List p0) { return false; }
    public static boolean A(Integer p0) { return false; }
    public static boolean u(List p0) { return false; }
    public static boolean J(List p0) { return false; }
    public static boolean y(int p0) { return false; }
    public static boolean o(List p0) { return false; }
}
