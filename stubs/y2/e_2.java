// Stand-in for Google Mobile Ads' AdRequest under its shrunk name (carries nothing).
package y2;

public final class e_2 {
    public Object a;

    public e_2(a_2 builder) {
    }

    /** AdRequest.Builder. */
    public static final class a_2 {
    }
}
