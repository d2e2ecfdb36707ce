// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.xy0
package com.yandex.mobile.ads.impl;

public interface xy0 {
    void a();
}
