// Stand-in for Google Mobile Ads' AsyncFunction (zzfya), under its shrunk name.
package app.ads;

public interface SignalFunction {
    SignalFuture apply(Object input);
}
