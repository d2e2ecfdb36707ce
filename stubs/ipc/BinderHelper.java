// Stand-in for the AIDL parcel helper of Play's install-referrer client (shrunk name).
package ipc;

public final class BinderHelper {
    public static final int FLAGS = 0;

    private BinderHelper() {
    }
}
