// Stand-in for the ads SDK class com.yandex.mobile.ads.exo.source.f_2
package com.yandex.mobile.ads.exo.source;

public class f_2 {
    public static class a_2 {
    }
}
