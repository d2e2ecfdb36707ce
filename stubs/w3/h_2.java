// Stand-in for Play services' Preconditions under its shrunk name.
package w3;

import android.os.Looper;

public final class h_2 {
    private h_2() {
    }

    public static void g(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void c(String message) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
