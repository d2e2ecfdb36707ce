// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.au
package com.yandex.mobile.ads.impl;

import java.util.List;

public class au {
    public static boolean p(List p0) { return false; }
    public static boolean t(Double p0) { return false; }
    public static boolean u(List p0) { return false; }
    public static boolean o(String p0) { return false; }
    public static boolean x(List p0) { return false; }
    public static boolean q(double p0) { return false; }
    public static boolean g(double p0) { return false; }
    public static boolean w(List p0) { return false; }
    public static boolean F(String p0) { return false; }
    public static boolean h(double p0) { return false; }
}
