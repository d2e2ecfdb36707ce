package app.scene;

public final class SceneOptions {
    /** The tool panel is drawn on black instead of its translucent background. */
    public static boolean darkBackground;
}
