// Stand-in for an androidx.appcompat name under which R8 placed the app's own concatenation helper.
package androidx.appcompat.widget;

public final class m_2 {
    private m_2() {
    }

    public static String a(String text, int value) {
        return text + value;
    }
}
