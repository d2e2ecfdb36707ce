// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.mn
package com.yandex.mobile.ads.impl;

import java.util.List;

public class mn {
    public static boolean c(List p0) { return false; }
}
