/*
 * Singleton result parser that returns the "nas" value of a JSONObject through optString, which
 * does not throw when the key is absent.
 */
package ads.signals;

import app.ads.ResultParser;

import java.util.ArrayList;

import org.json.JSONObject;

public final class NasExtractor implements ResultParser {
    public static final NasExtractor INSTANCE = new NasExtractor();

    @Override
    public final Object parse(Object signals) {
        JSONObject jSONObject = (JSONObject) signals;
        ArrayList arrayList = SurfaceTextUpdate.logList;
        return jSONObject.optString("nas");
    }
}
