// Stand-in for Play services' TelemetryData.
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable whose writeToParcel writes nothing in this stub, unlike Play services' TelemetryData,
 * which writes its fields.
 */
public final class TelemetryData implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
