// Stand-in for the ads SDK class com.yandex.mobile.ads.exo.m_2
package com.yandex.mobile.ads.exo;

public class m_2 {
    public static class a_2 {
        public void onSeekProcessed() {
        }
    }
}
