// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.mg1
package com.yandex.mobile.ads.impl;

import adsupport.AdCallback;

public class mg1 {
    public static void c(AdCallback p0) {}
}
