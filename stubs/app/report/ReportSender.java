// Stand-in for the ads SDK's event report sender; it sends nothing.
package app.report;

import android.content.Context;

public class ReportSender extends ReportType {
    public static final ReportType DEFAULT = new ReportType();

    public static void send(Context context, String label, String message) {
    }
}
