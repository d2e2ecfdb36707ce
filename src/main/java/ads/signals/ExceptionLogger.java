/*
 * Singleton result parser that logs the incoming Exception as an error with an empty message and
 * always returns null.
 */
package ads.signals;

import app.ads.AdLog;
import app.ads.ResultParser;

import java.util.ArrayList;

public final class ExceptionLogger implements ResultParser {
    public static final ExceptionLogger INSTANCE = new ExceptionLogger();

    @Override
    public final Object parse(Object e) {
        Exception exception = (Exception) e;
        ArrayList arrayList = SurfaceTextUpdate.logList;
        AdLog.error("", exception);
        return null;
    }
}
