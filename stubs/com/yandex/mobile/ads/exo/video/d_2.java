// Stand-in for the ads SDK class com.yandex.mobile.ads.exo.video.d_2
package com.yandex.mobile.ads.exo.video;

import android.view.Surface;
import com.yandex.mobile.ads.exo.Format;
import com.yandex.mobile.ads.impl.pj;

public class d_2 {
    public static class a_2 {
        public static void e(a_2 p0, pj p1) {}
        public static void b(a_2 p0, Surface p1) {}
        public static void d(a_2 p0, Format p1) {}
        public static void a(a_2 p0, pj p1) {}
    }
}
