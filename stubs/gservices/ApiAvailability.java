// Stand-in for Play services' GoogleApiAvailability, under the name the app's copy of its handler uses: services are missing.
package gservices;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ApiAvailability {
    /** isGooglePlayServicesAvailable: 1 = SERVICE_MISSING. */
    public int getAvailabilityStatus(Context context) {
        return 1;
    }

    public Intent getResolutionIntent(Context context, int errorCode, String trackingSource) {
        return null;
    }

    public void showErrorNotification(Context context, int errorCode, PendingIntent resolution) {
    }
}
