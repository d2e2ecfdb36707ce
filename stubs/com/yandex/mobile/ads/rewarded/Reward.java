// Stand-in for the ads SDK class com.yandex.mobile.ads.rewarded.Reward
package com.yandex.mobile.ads.rewarded;

public class Reward {
}
