// Stand-in for Play services' ConnectionResult.
package com.google.android.gms.common;

import android.app.PendingIntent;

public final class ConnectionResult {
    public ConnectionResult(int version, int statusCode, PendingIntent resolution, String message) {
    }
}
