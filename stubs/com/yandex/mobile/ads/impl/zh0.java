// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.zh0
package com.yandex.mobile.ads.impl;

import java.util.List;

public class zh0 {
    public static boolean b(List p0) { return false; }
    public static boolean e(Object p0) { return false; }
}
