// Stand-in for the ads SDK class com.yandex.mobile.ads.common.AdRequestError
package com.yandex.mobile.ads.common;

public class AdRequestError {
}
