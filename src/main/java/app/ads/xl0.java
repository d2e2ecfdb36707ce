package app.ads;

public final class xl0 {
    /** Cleared when a new empty scene is made. */
    public static boolean k;
}
