/*
 * Releases a PendingRelease's target at most once; the flag is set after the call, so a throwing
 * release leaves it unset.
 */
package app.ads;

public final class ReleaseOnce implements ResourceReleaser {
    public static final ReleaseOnce INSTANCE = new ReleaseOnce();

    @Override
    public final void releaseResource(Object obj) {
        PendingRelease pendingRelease = (PendingRelease) obj;
        if (!pendingRelease.released) {
            pendingRelease.releaser.release(pendingRelease.target);
            pendingRelease.released = true;
        }
    }
}
