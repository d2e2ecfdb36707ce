// Stand-in for Play services' GooglePlayServicesUtilLight state flag, under the name the app's copy uses.
package gservices;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ServicesState {
    public static final AtomicBoolean flag = new AtomicBoolean();

    private ServicesState() {
    }
}
