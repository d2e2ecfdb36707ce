// Stand-in for a short library name (top-level package h) under which R8 placed the app's own concatenation helper.
package h;

public final class b_2 {
    private b_2() {
    }

    public static String a(String a, String b) {
        return a + b;
    }
}
