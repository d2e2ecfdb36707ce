// Stand-in for a Google Mobile Ads (ExoPlayer) internal type, under its shrunk name (remote listener).
package app.ads;

import android.os.RemoteException;

public interface yy {
    void x(Object error) throws RemoteException;
}
