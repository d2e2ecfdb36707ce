// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.ny0
package com.yandex.mobile.ads.impl;

public interface ny0 {
    void a(Exception e, String method);
    void c(Exception e);
}
