// Stand-in for the ads SDK class com.yandex.mobile.ads.impl.hf0
package com.yandex.mobile.ads.impl;

import com.yandex.mobile.ads.instream.player.ad.error.InstreamAdPlayerError;
import com.yandex.mobile.ads.video.playback.model.VideoAd;
import java.util.Set;

public class hf0 {
    public static void l(Set p0, VideoAd p1) {}
    public static void q(Set p0, VideoAd p1, InstreamAdPlayerError p2) {}
    public static void s(Set p0, VideoAd p1) {}
    public static void o(Set p0, VideoAd p1) {}
    public static void p(Set p0, VideoAd p1) {}
}
