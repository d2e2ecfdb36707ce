// Stand-in for a Google Mobile Ads internal type, under its shrunk name (releasable resource).
package app.ads;

public interface Resource {
    void release();
}
