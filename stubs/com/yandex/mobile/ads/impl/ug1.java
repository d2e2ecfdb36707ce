// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.ug1
package com.yandex.mobile.ads.impl;

public class ug1 {
}
