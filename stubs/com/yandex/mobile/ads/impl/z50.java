// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.z50
package com.yandex.mobile.ads.impl;

public interface z50 {
    w50[] a();
}
