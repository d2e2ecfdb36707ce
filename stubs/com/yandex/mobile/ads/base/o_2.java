// Stand-in for the ads SDK class com.yandex.mobile.ads.base.o_2
package com.yandex.mobile.ads.base;

import com.yandex.mobile.ads.base.model.BiddingSettings;
import com.yandex.mobile.ads.impl.ug1;

public class o_2 {
    public static void b(o_2 p0, ug1 p1, String p2) {}
    public static void a(o_2 p0, BiddingSettings p1, ug1 p2) {}
}
