// Stand-in for Google Mobile Ads' flag definition (zzbiu), under its shrunk name: a flag reads its default.
package app.ads;

public final class FlagDefinition {
    private final Object defaultValue;

    private FlagDefinition(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static FlagDefinition defineBoolean(String name, boolean defaultValue) {
        return new FlagDefinition(defaultValue);
    }

    public static FlagDefinition defineLong(String name, long defaultValue) {
        return new FlagDefinition(defaultValue);
    }

    public Object get() {
        return defaultValue;
    }
}
