package app.scene;

public final class SceneFlags {
    /** Set while the effect settings preview is shown. */
    public static boolean effectPreview;
}
