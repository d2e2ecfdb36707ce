// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.lj1
package com.yandex.mobile.ads.impl;

public class lj1 {
}
