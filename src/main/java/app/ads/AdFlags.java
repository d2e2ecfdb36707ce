/*
 * Declares two flag definitions: a boolean switch defaulting to false and a long timeout
 * defaulting to 2000.
 */
package app.ads;

public final class AdFlags {
    public static final FlagDefinition timeoutForAppSetIdInfoEnabled = FlagDefinition.defineBoolean("gads:timeout_for_app_set_id_info_gmscore:enabled", false);
    public static final FlagDefinition timeoutForAppSetIdInfoMillis = FlagDefinition.defineLong("gads:timeout_for_app_set_id_info_gmscore:millis", 2000L);
}
