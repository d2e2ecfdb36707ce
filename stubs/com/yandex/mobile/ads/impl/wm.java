// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.wm
package com.yandex.mobile.ads.impl;

import android.view.View;
import callbacks.ViewCallback;

public class wm {
    public static boolean d(ViewCallback p0, View p1) { return false; }
}
