// Stand-in for Google Mobile Ads' resource-release callback interface (shrunk name).
package app.ads;

public interface ResourceReleaser {
    void releaseResource(Object resource);
}
