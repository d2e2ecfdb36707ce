// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.nb
package com.yandex.mobile.ads.impl;

import android.view.ViewGroup;
import java.util.List;

public class nb {
    public static int l(nb p0) { return 0; }
    public static int a(nb p0, ViewGroup p1, int p2, int p3) { return 0; }
    public static interface g_2 {
        List a_6();
    }
}
