// Stand-in for Google Mobile Ads' Futures helper (zzfzg), under its shrunk name.
package app.ads;

public final class Futures {
    private Futures() {
    }

    public static SignalFuture transform(SignalFuture input, Object function, Object executor) {
        return new SignalFuture();
    }
}
