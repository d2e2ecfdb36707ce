// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.pj
package com.yandex.mobile.ads.impl;

public class pj {
}
