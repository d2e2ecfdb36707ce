// Stand-in for a Google Mobile Ads internal type, under its shrunk name (signal callback that SunState's SDK half implements).
package app.ads;

public interface SignalListener {
    void onSignal(Object signal);
}
