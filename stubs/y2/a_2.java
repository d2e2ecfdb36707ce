// Stand-in for Google Mobile Ads' AdError under its shrunk name.
package y2;

public class a_2 {
    /** The error as handed to the remote listener. */
    public Object a() {
        return null;
    }
}
