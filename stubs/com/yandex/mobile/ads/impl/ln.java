// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.ln
package com.yandex.mobile.ads.impl;

import java.util.List;

public class ln {
    public static boolean b(List p0) { return false; }
}
