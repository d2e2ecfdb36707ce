// Stand-in for a Google Mobile Ads internal type, under its shrunk name (error callback that TaskCallback's SDK half implements).
package app.ads;

public interface ErrorHandler {
    void onError(Throwable error);
}
