// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.sr0
package com.yandex.mobile.ads.impl;

import android.view.View;

public class sr0 {
    public static void a(sr0 p0, View p1) {}
}
