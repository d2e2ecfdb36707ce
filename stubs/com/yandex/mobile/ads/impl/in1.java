// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.in1
package com.yandex.mobile.ads.impl;

import java.util.Map;

public interface in1 {
    Map a();
}
