// Stand-in for Google Mobile Ads' ListenableFuture (zzfzp), under its shrunk name.
package app.ads;

public class SignalFuture {
}
