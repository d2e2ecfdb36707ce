// Stand-in for a Google Mobile Ads failure-callback interface, under its shrunk name.
package h3;

public interface d_2 {
    void e(y2.a_2 error);
}
