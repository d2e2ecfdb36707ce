// Stand-in for a Google Mobile Ads null-check helper (zzgyj), under its shrunk name.
package checks;

public final class Guards {
    private Guards() {
    }

    public static Object check(Object value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }
}
