// Stand-in for the ads SDK class com.yandex.mobile.ads.base.model.BiddingSettings
package com.yandex.mobile.ads.base.model;

public class BiddingSettings {
}
