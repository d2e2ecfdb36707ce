// Stand-in for the ads SDK's root object that holds the current session and its report sender.
package app.core;

import app.report.ReportSender;

public class AppRoot {
    public static final AppRoot session = new AppRoot();
    public final ReportSender sender = new ReportSender();
}
