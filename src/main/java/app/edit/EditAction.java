package app.edit;

/**
 * Callback handed to a screen or tool: apply(value) gets the picked or edited value.
 */
public class EditAction<T> {
    public static final EditAction SELECT = new EditAction();
    public static final EditAction CREATE = new EditAction();
    public static final EditAction DEFAULT = new EditAction();
    public static final EditAction DEFAULT_MODE = DEFAULT;

    public void apply(T value) {
    }

    /** Stand-in for the ads SDK's APK signature reader that R8 placed here: no signature is ever found. */
    public static java.security.cert.X509Certificate[][] readSignerCertificates(String apkPath) throws app.ads.ItemEditor, java.io.IOException {
        throw new app.ads.ItemEditor();
    }
}
