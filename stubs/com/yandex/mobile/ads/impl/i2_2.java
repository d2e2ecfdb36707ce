// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.i2_2
package com.yandex.mobile.ads.impl;

public class i2_2 {
    public void a() {}
    public void b() {}
}
