// Stand-in for Google Mobile Ads' executor holder (zzcan), under its shrunk name.
package app.ads;

public final class SignalExecutors {
    public static final SignalExecutor MAIN = new SignalExecutor();

    private SignalExecutors() {
    }
}
