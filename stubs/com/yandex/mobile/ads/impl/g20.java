// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.g20
package com.yandex.mobile.ads.impl;

import java.util.List;

public class g20 {
    public static boolean h(List p0) { return false; }
    public static boolean f(List p0) { return false; }
    public static boolean g(List p0) { return false; }
}
