// Stand-in for androidx.work's Logger under its shrunk name.
package e1;

public final class h_2 {
    private h_2() {
    }

    /** tagWithPrefix. */
    public static String e(String tag) {
        return "WM-" + tag;
    }
}
