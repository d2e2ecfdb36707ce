/*
 * Kind 0 returns the ProviderModule's value. Any other kind fetches an AdSource from the
 * LazyProvider and wraps it in a new AdSourceHolder on every call.
 */
package app.ads;

public final class ProviderWrapper implements ValueProvider {
    public final int kind;
    public final Object source;

    public ProviderWrapper(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public final Object provide() {
        switch (this.kind) {
            case 0:
                return ((ProviderModule) this.source).value;
            default:
                AdSource adSource = (AdSource) ((LazyProvider) this.source).get();
                return new AdSourceHolder(adSource);
        }
    }
}
