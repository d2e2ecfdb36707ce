// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.tm
package com.yandex.mobile.ads.impl;

import java.util.List;

public class tm {
    public static boolean c(String p0) { return false; }
    public static class d_2 {
        public static boolean c(String p0) { return false; }
        public static boolean d(String p0) { return false; }
        public static boolean b(List p0) { return false; }
    }
}
