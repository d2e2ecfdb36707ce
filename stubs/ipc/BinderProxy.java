// Stand-in for the AIDL Proxy base class of Play's install-referrer client (shrunk name).
package ipc;

import android.os.IBinder;
import android.os.IInterface;

public abstract class BinderProxy implements IInterface {
    public final IBinder remote;

    public BinderProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
