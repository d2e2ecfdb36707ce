// Stand-in for a Google Mobile Ads internal type, under its shrunk name (loadable page).
package app.ads;

public interface Page {
    void load(String argument, ResultHandler handler);

    void refresh();

    Object getState();
}
