// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.w50
package com.yandex.mobile.ads.impl;

public class w50 {
}
