// Stand-in for Google Mobile Ads' FullScreenContentCallback under its shrunk name.
package androidx.activity.result;

public abstract class c_2 {
    /** The full-screen ad was dismissed. */
    public void a() {
    }

    /** The full-screen ad was shown. */
    public void d() {
    }
}
