// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.rs
package com.yandex.mobile.ads.impl;

import java.util.List;

public class rs {
    public static boolean F(List p0) { return false; }
    public static boolean G(Double p0) { return false; }
    public static boolean t(List p0) { return false; }
    public static boolean D(List p0) { return false; }
    public static boolean y(List p0) { return false; }
    public static boolean H(List p0) { return false; }
    public static boolean I(Double p0) { return false; }
    public static boolean x(String p0) { return false; }
    public static boolean E(List p0) { return false; }
    public static boolean J(String p0) { return false; }
    public static boolean K(String p0) { return false; }
}
