// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.ae
package com.yandex.mobile.ads.impl;

public class ae {
}
