// Stand-in for Play services' binder proxy base (zza), under its shrunk name.
package binder;

import android.os.IBinder;

public abstract class ProxyBase {
    public final IBinder remote;
    public final String descriptor;

    public ProxyBase(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }
}
