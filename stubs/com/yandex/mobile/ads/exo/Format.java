// Stand-in for the ads SDK class com.yandex.mobile.ads.exo.Format
package com.yandex.mobile.ads.exo;

public class Format {
}
