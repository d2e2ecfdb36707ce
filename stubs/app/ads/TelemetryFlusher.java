// Stand-in for Google Mobile Ads' telemetry flusher, under its shrunk name.
package app.ads;

public interface TelemetryFlusher {
    void flush();
}
