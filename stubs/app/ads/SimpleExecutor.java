// Stand-in for a Google Mobile Ads executor holder (shrunk name).
package app.ads;

public final class SimpleExecutor {
    public SimpleExecutor(int kind) {
    }
}
