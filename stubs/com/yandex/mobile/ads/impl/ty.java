// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.ty
package com.yandex.mobile.ads.impl;

public class ty {
    public static class a_2 {
        public static int b(ty p0, ty p1) { return 0; }
    }
}
