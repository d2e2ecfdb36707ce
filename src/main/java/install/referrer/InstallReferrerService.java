/*
 * Declares a binder interface with one call that sends a Bundle to a remote service and gets a
 * Bundle back. Its Stub's Proxy does the client-side marshalling over the wrapped IBinder.
 */
package install.referrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.BinderBase;
import ipc.BinderHelper;
import ipc.BinderProxy;

public interface InstallReferrerService extends IInterface {
    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    public static abstract class Stub extends BinderBase implements InstallReferrerService {
        public static final int NO_FLAGS;

        public static final class Proxy extends BinderProxy implements InstallReferrerService {
            public Proxy(IBinder iBinder) {
                super(iBinder);
            }

            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                // The interface token lets the receiving side check that the parcel is meant for
                // this interface before it reads the arguments.
                data.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
                int flags = BinderHelper.FLAGS;
                // A leading 1 marks a non-null Bundle that follows; the reply uses the same
                // convention, checked below.
                data.writeInt(1);
                bundle.writeToParcel(data, 0);
                Parcel reply = Parcel.obtain();
                try {
                    // Transaction code 1 selects getInstallReferrer on the remote side, and flag 0
                    // makes the call wait for the reply.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } catch (RuntimeException e) {
                    // The reply is recycled here only on failure, because the success path still
                    // reads from it and recycles it at the end.
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
                // A zero marker means the service sent no Bundle, so null is returned.
                if (reply.readInt() != 0) {
                    bundle = (Bundle) Bundle.CREATOR.createFromParcel(reply);
                } else {
                    bundle = null;
                }
                reply.recycle();
                return bundle;
            }
        }

        static {
            NO_FLAGS = 0;
        }
    }
}
