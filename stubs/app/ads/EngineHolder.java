// Stand-in for Google Mobile Ads' engine reference holder, under its shrunk name.
package app.ads;

public class EngineHolder {
    public final EngineState engineState = new EngineState();

    public static class EngineState {
        public void reset() {
        }
    }
}
