// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.mq
package com.yandex.mobile.ads.impl;

public class mq {
    public static boolean m(Integer p0) { return false; }
}
