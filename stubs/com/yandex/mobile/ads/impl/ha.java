// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.ha
package com.yandex.mobile.ads.impl;

import com.yandex.mobile.ads.exo.Format;
import com.yandex.mobile.ads.impl.pj;

public class ha {
    public static class a_2 {
        public static void e(a_2 p0, Format p1) {}
        public static void f(a_2 p0, pj p1) {}
        public static void b(a_2 p0, pj p1) {}
    }
}
