// Stand-in for a Google Mobile Ads internal type, under its shrunk name (value callback that TaskCallback's SDK half implements).
package app.ads;

public interface ValueObserver {
    void onValue(Object value);
}
