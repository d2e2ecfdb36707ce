// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.hy
package com.yandex.mobile.ads.impl;

import java.util.List;

public class hy {
    public static boolean q(Integer p0) { return false; }
    public static boolean o(int p0) { return false; }
    public static boolean g(List p0) { return false; }
    public static class g_2 {
        public static boolean b(List p0) { return false; }
    }
}
