// Stand-in for a Google Mobile Ads releasable resource (shrunk name).
package app.ads;

public interface AdResource {
    void release();
}
