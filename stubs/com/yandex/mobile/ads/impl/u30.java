// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.u30
package com.yandex.mobile.ads.impl;

import android.view.View;

public class u30 {
    public static void b(u30 p0, View p1) {}
}
