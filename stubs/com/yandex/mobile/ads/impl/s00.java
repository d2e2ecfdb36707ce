// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.s00
package com.yandex.mobile.ads.impl;

import java.util.List;

public class s00 {
    public static boolean b(List p0) { return false; }
}
