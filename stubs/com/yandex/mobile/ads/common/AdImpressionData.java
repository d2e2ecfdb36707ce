// Stand-in for the ads SDK class com.yandex.mobile.ads.common.AdImpressionData
package com.yandex.mobile.ads.common;

public class AdImpressionData {
}
