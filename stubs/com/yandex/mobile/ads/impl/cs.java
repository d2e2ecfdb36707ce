// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.cs
package com.yandex.mobile.ads.impl;

import java.util.List;

public class cs {
    public static boolean j(List p0) { return false; }
    public static boolean k(List p0) { return false; }
    public static boolean h(List p0) { return false; }
    public static class g_2 {
        public static boolean n(String p0) { return false; }
        public static boolean s(String p0) { return false; }
        public static boolean p(String p0) { return false; }
        public static boolean k(String p0) { return false; }
        public static boolean l(String p0) { return false; }
        public static boolean m(String p0) { return false; }
        public static boolean t(String p0) { return false; }
        public static boolean o(String p0) { return false; }
    }
}
