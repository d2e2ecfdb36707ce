// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.ud
package com.yandex.mobile.ads.impl;

public class ud {
}
