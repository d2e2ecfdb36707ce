// Stand-in for an androidx.recyclerview name under which R8 placed the app's own error-log and concatenation helpers.
package androidx.recyclerview.widget;

import app.ads.ErrorReporter;

public final class p_2 {
    private p_2() {
    }

    public static String a(String a, String b, String c) {
        return a + b + c;
    }

    /** Logs a caught exception after the context text the caller built. */
    public static void b(Throwable e, StringBuilder context) {
        ErrorReporter.report(e, context, "MY_ERROR");
    }
}
