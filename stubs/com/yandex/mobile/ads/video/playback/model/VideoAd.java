// Stand-in for the ads SDK class com.yandex.mobile.ads.video.playback.model.VideoAd
package com.yandex.mobile.ads.video.playback.model;

public class VideoAd {
}
