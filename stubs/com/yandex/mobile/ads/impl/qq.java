// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.qq
package com.yandex.mobile.ads.impl;

import java.util.List;

public class qq {
    public static boolean l(List p0) { return false; }
    public static boolean o(String p0) { return false; }
    public static boolean s(List p0) { return false; }
}
