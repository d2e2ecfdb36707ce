// Stand-in for Google Mobile Ads' impression-signal continuation, under the name the app's copy of ImpressionSignalsFunction uses.
package ads.signals;

import java.util.ArrayList;

public final class ImpressionSignalsTask {
    public ImpressionSignalsTask(SurfaceTextUpdate service, ArrayList urls, int kind) {
    }
}
