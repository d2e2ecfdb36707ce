// Stand-in for a Google Mobile Ads internal type, under its shrunk name (page state).
package app.ads;

public interface PageState {
    void commit();
}
