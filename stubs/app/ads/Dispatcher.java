// Stand-in for Google Mobile Ads' event listener interface, under its shrunk name.
package app.ads;

public interface Dispatcher {
    void dispatch(Object event);
}
