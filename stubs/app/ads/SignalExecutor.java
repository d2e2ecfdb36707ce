// Stand-in for Google Mobile Ads' ListeningExecutorService (zzfzq), under its shrunk name.
package app.ads;

public class SignalExecutor {
}
