// Stand-in for androidx.emoji2's EmojiCompat under its shrunk name: never configured, processes nothing.
package androidx.emoji2.text;

import android.text.Spannable;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    /** get. */
    public static d_2 a() {
        return INSTANCE;
    }

    /** isConfigured. */
    public static boolean c() {
        return false;
    }

    /** getLoadState: 0 loading. */
    public int b() {
        return 0;
    }

    /** process. */
    public CharSequence h(CharSequence text) {
        return text;
    }

    /** process a range. */
    public CharSequence i(Spannable text, int start, int end) {
        return text;
    }

    /** registerInitCallback. */
    public void j(e_2 callback) {
    }

    /** InitCallback. */
    public abstract static class e_2 {
        /** onInitialized. */
        public abstract void a();
    }
}
