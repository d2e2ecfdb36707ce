// Stand-in for androidx.core's Preconditions (shrunk name) that the app's copy of EmojiTextViewHelper uses.
package app.ads;

public final class Checks {
    private Checks() {
    }

    public static <T> T checkNotNull(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
