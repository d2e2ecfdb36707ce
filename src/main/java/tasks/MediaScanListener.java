/*
 * Listener for MediaScannerConnection that, when a scan finishes, only writes the scanned path and
 * resulting Uri to the verbose log. It keeps no state, so the one INSTANCE can be shared.
 */
package tasks;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.solrifen.a3dmappro.aMain;

// Singleton — logs to "MediaScanner for 3DMap" tag
public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
 
    public static final MediaScanListener INSTANCE = new MediaScanListener();
 
    @Override
    public final void onScanCompleted(String scanPath, Uri scanUri) {
        int heapUsed = aMain.operationCount;
        Log.v("MediaScanner for 3DMap", "file " + scanPath + " was scanned seccessfully: " + scanUri);
    }
 
    public MediaScanListener() {}
}
