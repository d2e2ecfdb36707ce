// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.bc
package com.yandex.mobile.ads.impl;

public interface bc {
    void a(String message);
}
