// Stand-in for androidx.emoji2's EmojiTransformationMethod, under the name the app's copy of EmojiTextViewHelper uses.
package app.emoji.widget;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

/**
 * Only delegates to the wrapped method; unlike androidx.emoji2, this stub adds no emoji spans.
 */
public final class ExportStatus implements TransformationMethod {
    public final TransformationMethod original;

    public ExportStatus(TransformationMethod original) {
        this.original = original;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return original != null ? original.getTransformation(source, view) : source;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        if (original != null) {
            original.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}
