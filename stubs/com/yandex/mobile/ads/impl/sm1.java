// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.sm1
package com.yandex.mobile.ads.impl;

import java.util.Set;

public class sm1 {
    public static void i(Set p0) {}
    public static void g(Set p0) {}
    public static void h(Set p0) {}
}
