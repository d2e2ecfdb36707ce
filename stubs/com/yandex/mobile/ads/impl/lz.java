// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.lz
package com.yandex.mobile.ads.impl;

import java.util.List;

public class lz {
    public static boolean v(List p0) { return false; }
    public static boolean H(List p0) { return false; }
    public static boolean K(Integer p0) { return false; }
    public static boolean E(List p0) { return false; }
    public static boolean M(List p0) { return false; }
    public static boolean p(List p0) { return false; }
    public static boolean y(int p0) { return false; }
    public static boolean A(List p0) { return false; }
    public static boolean z(List p0) { return false; }
    public static boolean q(Integer p0) { return false; }
    public static boolean r(Integer p0) { return false; }
    public static boolean x(List p0) { return false; }
    public static boolean C(int p0) { return false; }
    public static boolean n(String p0) { return false; }
    public static boolean G(int p0) { return false; }
    public static class m_2 {
        public static boolean f(String p0) { return false; }
    }
    public static class p_2 {
        public static boolean k(Integer p0) { return false; }
        public static boolean o(Integer p0) { return false; }
        public static boolean q(Integer p0) { return false; }
        public static boolean s(Integer p0) { return false; }
    }
}
