// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.rh1
package com.yandex.mobile.ads.impl;

public interface rh1 {
    boolean a(Object value);
}
