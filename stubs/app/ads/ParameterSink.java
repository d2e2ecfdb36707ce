// Stand-in for a Google Mobile Ads internal type, under its shrunk name (parameter map).
package app.ads;

public interface ParameterSink {
    void put(String key, String value);
}
