// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.hi
package com.yandex.mobile.ads.impl;

public class hi {
    public static class a_2 {
        public static void b() {}
    }
}
