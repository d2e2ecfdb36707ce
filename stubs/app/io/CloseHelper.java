// Stand-in for Kotlin's closeFinally (kotlin.io), under the shrunk name AdHelper uses.
package app.io;

import java.io.Closeable;
import java.io.IOException;

public final class CloseHelper {
    private CloseHelper() {
    }

    public static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable t) {
            cause.addSuppressed(t);
        }
    }
}
