// Stand-in for Google Mobile Ads' click-signal continuation, under the name the app's copy of ClickSignalsFunction uses.
package ads.signals;

import android.net.Uri;

public final class UriSignalTask {
    public UriSignalTask(Uri clickUri) {
    }
}
