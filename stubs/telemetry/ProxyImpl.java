// Stand-in for Play services' telemetry logging service proxy, under its shrunk name.
package telemetry;

import android.os.IBinder;

import binder.ProxyBase;

public final class ProxyImpl extends ProxyBase {
    public ProxyImpl(IBinder remote) {
        super(remote, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }
}
