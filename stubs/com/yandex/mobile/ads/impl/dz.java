// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.dz
package com.yandex.mobile.ads.impl;

import java.util.List;

public class dz {
    public static List c(List p0) { return null; }
    public static List d(List p0) { return null; }
}
