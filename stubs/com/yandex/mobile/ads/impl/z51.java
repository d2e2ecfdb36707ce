// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.z51
package com.yandex.mobile.ads.impl;

import android.app.Dialog;
import android.view.View;

public class z51 {
    public static void g(z51 p0, Dialog p1, View p2) {}
}
