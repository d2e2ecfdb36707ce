// Stand-in for the AIDL Stub base class of Play's install-referrer client (shrunk name).
package ipc;

import android.os.Binder;

public abstract class BinderBase extends Binder {
}
