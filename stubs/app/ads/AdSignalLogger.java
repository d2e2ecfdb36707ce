// Stand-in for a Google Mobile Ads JSON-function interface that AdHelper's SDK half implements (shrunk name).
package app.ads;

import org.json.JSONException;

public interface AdSignalLogger {
    Object logAdSignals(Object json) throws JSONException;
}
