package app.solver;

public final class StringUtil {
    /**
     * A builder that starts with first followed by second, for more appends.
     */
    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
