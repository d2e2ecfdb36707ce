package app.ui;

import android.graphics.Bitmap;

/**
 * The material list's preview job (ListController.PreviewLoader) as PreviewUpdater reads it: the
 * list it belongs to and the bitmap it loaded.
 */
public abstract class TextureHolder implements Runnable {
    public final ListController owner;
    public Bitmap bitmap = null;

    public TextureHolder(ListController owner) {
        this.owner = owner;
    }
}
