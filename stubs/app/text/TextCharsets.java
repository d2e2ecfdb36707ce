// Stand-in for Kotlin's Charsets (kotlin.text), under the shrunk name AdHelper uses.
package app.text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class TextCharsets {
    public static final Charset DEFAULT = StandardCharsets.UTF_8;

    private TextCharsets() {
    }
}
