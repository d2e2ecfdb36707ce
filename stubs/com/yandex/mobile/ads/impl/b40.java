// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.b40
package com.yandex.mobile.ads.impl;

public class b40 {
    public static interface b_2 {
        b40 a(ae input);
    }
}
