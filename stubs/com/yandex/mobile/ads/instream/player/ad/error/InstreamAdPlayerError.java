// Stand-in for the ads SDK class com.yandex.mobile.ads.instream.player.ad.error.InstreamAdPlayerError
package com.yandex.mobile.ads.instream.player.ad.error;

public class InstreamAdPlayerError {
}
