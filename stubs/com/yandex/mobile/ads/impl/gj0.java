// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.gj0
package com.yandex.mobile.ads.impl;

import java.util.List;

public interface gj0 {
    boolean a(List values);
}
