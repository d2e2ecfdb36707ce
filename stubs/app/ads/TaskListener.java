// Stand-in for a Google Mobile Ads internal type, under its shrunk name (result callback that TaskCallback's SDK half implements).
package app.ads;

public interface TaskListener {
    void onResult(Object value);

    void onFinished(boolean finished);
}
