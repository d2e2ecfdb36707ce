// Stand-in for the ads SDK class com.yandex.mobile.ads.common.ImpressionData
package com.yandex.mobile.ads.common;

public class ImpressionData {
}
