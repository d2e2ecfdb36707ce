// Stand-in for a short library name (top-level package o) under which R8 placed the app's own StringBuilder helper.
package o;

public final class g_2 {
    private g_2() {
    }

    public static StringBuilder a(String a, String b) {
        return new StringBuilder(a).append(b);
    }
}
