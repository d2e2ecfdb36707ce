// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.le
package com.yandex.mobile.ads.impl;

public interface le {
    void a();
}
