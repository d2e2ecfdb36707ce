/*
 * Runs emoji processing on text typed into an EditText as it changes. onTextChanged handles only
 * insertions into Spannable text and, depending on the value of d_2.a().b(), either processes the
 * new range at once or registers an EmojiLoadCallback. That callback later calls reprocessEditText
 * on the whole editable text, which puts the selection back afterwards.
 */
package app.emoji.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.d_2;

import java.lang.ref.WeakReference;

public final class EmojiTextWatcher implements TextWatcher {
    /**
     * Set to false by the only constructor, so the result of d_2.c() alone decides whether
     * processing runs.
     */
    public final boolean bypassLoadCheck;
    public final EditText editText;
    public boolean enabled = true;
    public EmojiLoadCallback loadCallback;

    public EmojiTextWatcher(EditText editText) {
        this.editText = editText;
        this.bypassLoadCheck = false;
    }

    public static void reprocessEditText(EditText editText, int state) {
        // Only state 1 continues, and the callback always passes 1; the null check also covers an
        // EditText that the weak reference no longer holds.
        if (state != 1 || editText == null || !editText.isAttachedToWindow()) {
            return;
        }
        Editable editableText = editText.getEditableText();
        // The offsets are read before processing because the text may change; Selection reports -1
        // when there is no selection, which the branches below test for.
        int selectionStart = Selection.getSelectionStart(editableText);
        int selectionEnd = Selection.getSelectionEnd(editableText);
        d_2.a().h(editableText);
        // Restore the selection the processing may have moved
        if (selectionStart >= 0 && selectionEnd >= 0) {
            Selection.setSelection(editableText, selectionStart, selectionEnd);
        } else if (selectionStart >= 0) {
            Selection.setSelection(editableText, selectionStart);
        } else if (selectionEnd >= 0) {
            Selection.setSelection(editableText, selectionEnd);
        }
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        boolean skip;
        // Skipped in layout preview, where isInEditMode is true.
        if (this.editText.isInEditMode()) {
            return;
        }
        if (this.enabled && (this.bypassLoadCheck || d_2.c())) {
            skip = false;
        } else {
            skip = true;
        }
        // before greater than count means the text shrank, e.g. deleting 3 characters and
        // inserting 1; such changes, and text that is not Spannable, are left alone.
        if (skip || before > count || !(text instanceof Spannable)) {
            return;
        }
        int loadState = d_2.a().b();
        // State 1 processes only the changed range from start to start+count; states 0 and 3 fall
        // through to register the callback, and any other state returns.
        if (loadState != 0) {
            if (loadState != 1) {
                if (loadState != 3) {
                    return;
                }
            } else {
                d_2.a().i((Spannable) text, start, start + count);
                return;
            }
        }
        // Not loaded yet: reprocess once loading has finished
        d_2 emojiCompat = d_2.a();
        // Created once and reused for every later registration.
        if (this.loadCallback == null) {
            this.loadCallback = new EmojiLoadCallback(this.editText);
        }
        emojiCompat.j(this.loadCallback);
    }

    public static final class EmojiLoadCallback extends d_2.e_2 {
        /**
         * Weak so that the pending callback does not keep the EditText reachable; get() may then
         * return null.
         */
        public final WeakReference editTextRef;

        public EmojiLoadCallback(EditText editText) {
            this.editTextRef = new WeakReference(editText);
        }

        @Override // androidx.emoji2.text.d_2.e_2
        public final void a() {
            EmojiTextWatcher.reprocessEditText((EditText) this.editTextRef.get(), 1);
        }
    }
}
