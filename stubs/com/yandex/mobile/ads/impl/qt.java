// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.qt
package com.yandex.mobile.ads.impl;

public class qt {
    public static interface a_2 {
        void a(boolean z);
    }
}
