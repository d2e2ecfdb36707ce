// Stand-in for the ads SDK class com.yandex.mobile.ads.exo.metadata.id3.a_2
package com.yandex.mobile.ads.exo.metadata.id3;

public class a_2 {
    public static boolean c(int p0, int p1, int p2, int p3, int p4) { return false; }
    public static interface a_3 {
        boolean a(int i, int i2, int i3, int i4, int i5);
    }
}
