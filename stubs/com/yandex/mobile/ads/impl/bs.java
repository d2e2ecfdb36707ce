// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.bs
package com.yandex.mobile.ads.impl;

import java.util.List;

public class bs {
    public static boolean f(List p0) { return false; }
    public static boolean e(List p0) { return false; }
    public static boolean d(List p0) { return false; }
    public static class c_2 {
        public static boolean n(String p0) { return false; }
        public static boolean l(String p0) { return false; }
        public static boolean p(String p0) { return false; }
    }
}
