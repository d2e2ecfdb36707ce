// Stand-in for a Google Mobile Ads internal type, under its shrunk name (FutureCallback that ValueHolder's SDK half implements).
package app.ads;

public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(Throwable error);
}
