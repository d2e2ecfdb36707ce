// Stand-in for the ads SDK's report type marker.
package app.report;

public class ReportType {
}
