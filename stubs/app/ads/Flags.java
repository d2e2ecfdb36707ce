// Stand-in for Google Mobile Ads' flag list (zzbjc), under its shrunk name.
package app.ads;

public final class Flags {
    public static final FlagDefinition FLUSH_ENABLED = FlagDefinition.defineBoolean("", false);

    private Flags() {
    }
}
