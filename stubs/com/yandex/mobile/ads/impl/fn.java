// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.fn
package com.yandex.mobile.ads.impl;

import java.util.List;

public class fn {
    public static class l {
        public static boolean c(List p0) { return false; }
        public static boolean f(List p0) { return false; }
    }
}
