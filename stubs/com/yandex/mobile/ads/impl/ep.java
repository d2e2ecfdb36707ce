// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.ep
package com.yandex.mobile.ads.impl;

import java.util.List;

public class ep {
    public static boolean d(List p0) { return false; }
}
