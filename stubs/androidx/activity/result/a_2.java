// Stand-in for an androidx.activity name under which R8 placed the app's own StringBuilder helper.
package androidx.activity.result;

public final class a_2 {
    private a_2() {
    }

    public static StringBuilder a(String start) {
        return new StringBuilder(start);
    }
}
