// Stand-in for a Google Mobile Ads internal type, under its shrunk name (request sink).
package app.ads;

public interface Sink {
    void accept(Object request);
}
