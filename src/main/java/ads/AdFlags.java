package ads;

public final class AdFlags {
    /** While set, the weapon in hand is drawn without bob and sway. */
    public static boolean enabled;
}
