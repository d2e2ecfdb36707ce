// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.tk
package com.yandex.mobile.ads.impl;

import adsupport.AdCallbackTarget;

public class tk {
    public static void c(AdCallbackTarget p0) {}
}
