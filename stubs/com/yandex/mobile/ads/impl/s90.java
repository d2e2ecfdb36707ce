// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.s90
package com.yandex.mobile.ads.impl;

import android.view.ViewGroup;

public class s90 {
    public static interface a_2 {
        int a();
    }
    public static interface b_2 {
        int a(ViewGroup viewGroup, int i, int i2);
    }
}
