// Stand-in for a Google Mobile Ads one-shot release record (shrunk name).
package app.ads;

public class PendingRelease {
    public boolean released;
    public Releaser releaser;
    public Object target;

    public interface Releaser {
        void release(Object target);
    }
}
