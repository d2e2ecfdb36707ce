/*
 * Click handler with an empty onClick; the single INSTANCE can be set on any view that needs a
 * listener with no effect.
 */
package app.ui;

import android.view.View;

// No-op click handler.
public final class NoOpClickListener implements View.OnClickListener {

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View v) {
    }
}
