// Stand-in for an ads SDK class name under which R8 placed the app's own interpolation helper.
package com.yandex.mobile.ads.impl;

public final class vu1 {
    private vu1() {
    }

    /** (value - from) * factor + to: scales value about a pivot, or maps a 0..1 factor onto a range. */
    public static float a(float value, float from, float factor, float to) {
        return (value - from) * factor + to;
    }
}
