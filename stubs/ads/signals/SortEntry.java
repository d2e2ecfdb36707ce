// Stand-in for Google Mobile Ads' telemetry queue (shrunk name) that DequeDrainTask drains.
package ads.signals;

import java.util.ArrayDeque;

import app.ads.TelemetryLogger;

public final class SortEntry {
    public void drain(TelemetryLogger logger, ArrayDeque queue, String label) {
        queue.clear();
    }
}
