// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.ba0
package com.yandex.mobile.ads.impl;

public interface ba0 {
    boolean a(String value);
    public static class a_2 {
        public static boolean d(String p0) { return false; }
    }
}
