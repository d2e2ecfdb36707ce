// Stand-in for Play services' RemoteCall (telemetry logging), under its shrunk name.
package app.ads;

public interface TelemetryWriter {
    void writeTelemetry(Object serviceRequest, Object taskCompletionSource);
}
