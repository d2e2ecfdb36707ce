// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.b00
package com.yandex.mobile.ads.impl;

import java.util.List;

public class b00 {
    public static boolean L(Integer p0) { return false; }
    public static boolean O(List p0) { return false; }
    public static boolean M(String p0) { return false; }
    public static boolean S(List p0) { return false; }
    public static boolean w(List p0) { return false; }
    public static boolean C(Integer p0) { return false; }
    public static boolean a0(Integer p0) { return false; }
    public static boolean A(List p0) { return false; }
    public static boolean K(List p0) { return false; }
    public static boolean N(List p0) { return false; }
    public static boolean f0(Integer p0) { return false; }
    public static boolean Z(Integer p0) { return false; }
    public static boolean W(Double p0) { return false; }
    public static boolean v(String p0) { return false; }
    public static boolean E(List p0) { return false; }
    public static boolean U(Integer p0) { return false; }
    public static boolean b0(List p0) { return false; }
    public static boolean d0(List p0) { return false; }
    public static boolean G(int p0) { return false; }
    public static class i1_2 {
        public static boolean l(List p0) { return false; }
        public static boolean g(List p0) { return false; }
        public static boolean n(List p0) { return false; }
        public static boolean j(List p0) { return false; }
        public static boolean k(List p0) { return false; }
    }
    public static class k1_2 {
        public static boolean u(Integer p0) { return false; }
        public static boolean p(Integer p0) { return false; }
        public static boolean o(List p0) { return false; }
    }
}
