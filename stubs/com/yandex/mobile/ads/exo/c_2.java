// Stand-in for the ads SDK class com.yandex.mobile.ads.exo.c_2
package com.yandex.mobile.ads.exo;

public class c_2 {
    public static interface b_2 {
        void a(m_2.a_2 manager);
    }
}
