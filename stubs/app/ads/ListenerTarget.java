// Stand-in for Google Mobile Ads' listener-holding type, under its shrunk name.
package app.ads;

public interface ListenerTarget {
    void attach(Listener listener);
}
