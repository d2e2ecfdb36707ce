// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.j2_2
package com.yandex.mobile.ads.impl;

public class j2_2 {
}
