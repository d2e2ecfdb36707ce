// Stand-in for Google Mobile Ads' visitor-accepting interface, under its shrunk name.
package app.ads;

public interface Acceptor {
    void accept(Visitor visitor);
}
