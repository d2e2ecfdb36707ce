/*
 * Deferred job with a kind code and an untyped payload: kind 0 refreshes an ObjImporter's
 * progress, and any other kind calls a() on the payload as an ads-library i2_2. The payload's type
 * must match the kind, or run throws ClassCastException.
 */
package app.ui;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object payload;

    public DeferredTask(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                WeaponsFragment.ObjImporter.updateProgress((WeaponsFragment.ObjImporter) payload);
                break;
            default:
                ((com.yandex.mobile.ads.impl.i2_2) payload).a();
                break;
        }
    }
}
