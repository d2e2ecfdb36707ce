// Stand-in for Google Mobile Ads' visitor interface, under its shrunk name.
package app.ads;

public interface Visitor {
    void visit(Node node);
}
