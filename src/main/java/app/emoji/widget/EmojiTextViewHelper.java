/*
 * Adds or removes emoji processing on a TextView through two hooks: an EmojiInputFilter kept in
 * the view's filter array, and an ExportStatus wrapper around its transformation method.
 * EmojiTextViewHelper always builds an EmojiConditionalHelper. That helper forwards each call to
 * an inner EmojiEnabledHelper unless isEmojiCompatUnavailable returns true; in that case filter
 * and transformation changes are skipped and setEnabled only stores the flag. EmojiEnabledHelper
 * keeps the enabled flag that both hooks read, so its setEnabled changes the flag first and then
 * rebuilds the transformation and the filter array from it.
 */
package app.emoji.widget;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import app.ads.Checks;

public final class EmojiTextViewHelper {
    /**
     * The only helper instance; the constructor always sets it to an EmojiConditionalHelper.
     */
    public final EmojiHelperBase helper;

    /**
     * Base for the two helpers below; both of them override all four methods, and the base bodies
     * throw if they are reached.
     */
    public static class EmojiHelperBase {
        public InputFilter[] applyFilters(InputFilter[] filters) {
            throw null;
        }

        public boolean isEnabled() {
            throw null;
        }

        public void updateTransformation(boolean update) {
            throw null;
        }

        public void setEnabled(boolean enabled) {
            throw null;
        }
    }

    public static final class EmojiConditionalHelper extends EmojiHelperBase {
        public final EmojiEnabledHelper delegate;

        public EmojiConditionalHelper(TextView textView) {
            this.delegate = new EmojiEnabledHelper(textView);
        }

        @Override
        public final InputFilter[] applyFilters(InputFilter[] filters) {
            // While this is true the caller's array comes back as is, so no emoji filter is added
            // or removed.
            if (isEmojiCompatUnavailable()) {
                return filters;
            }
            return this.delegate.applyFilters(filters);
        }

        @Override
        public final boolean isEnabled() {
            // Not gated, so a flag stored by setEnabled while the gate is closed is reported at
            // once.
            return this.delegate.isEnabled();
        }

        @Override
        public final void updateTransformation(boolean update) {
            if (isEmojiCompatUnavailable()) {
                return;
            }
            this.delegate.updateTransformation(update);
        }

        @Override
        public final void setEnabled(boolean enabled) {
            if (isEmojiCompatUnavailable()) {
                // Only remember the state; filters and transformation stay untouched
                this.delegate.enabled = enabled;
            } else {
                this.delegate.setEnabled(enabled);
            }
        }

        // True while the emoji library has not been configured
        public final boolean isEmojiCompatUnavailable() {
            return !androidx.emoji2.text.d_2.c();
        }
    }

    public static final class EmojiEnabledHelper extends EmojiHelperBase {
        public boolean enabled;
        public final EmojiInputFilter filter;
        public final TextView textView;

        public EmojiEnabledHelper(TextView textView) {
            this.textView = textView;
            this.enabled = true;
            // One filter object per helper, which lets applyFilters find it again by identity.
            this.filter = new EmojiInputFilter(textView);
        }

        /**
         * When enabled, the current method is wrapped in ExportStatus unless it is already one or
         * is a PasswordTransformationMethod, so password masking stays in place and repeated calls
         * do not nest wrappers; a null method is wrapped too. When disabled, an ExportStatus is
         * replaced by its stored original and any other method is left as it is. The result is
         * always written back to the view.
         */
        public final void updateTransformationMethod() {
            TransformationMethod transformationMethod = this.textView.getTransformationMethod();
            if (this.enabled) {
                if (((transformationMethod instanceof ExportStatus) || (transformationMethod instanceof PasswordTransformationMethod)) ? false : true) {
                    transformationMethod = new ExportStatus(transformationMethod);
                }
            } else if (transformationMethod instanceof ExportStatus) {
                transformationMethod = ((ExportStatus) transformationMethod).original;
            }
            this.textView.setTransformationMethod(transformationMethod);
        }

        @Override
        public final InputFilter[] applyFilters(InputFilter[] filters) {
            // Enabled: appends this helper's own filter once, checked by identity; e.g. [A, B]
            // becomes [A, B, filter], and calling again with that array returns it unchanged.
            if (this.enabled) {
                boolean present = false;
                for (InputFilter inputFilter : filters) {
                    if (inputFilter == this.filter) {
                        present = true;
                    }
                }
                if (present) {
                    return filters;
                }
                InputFilter[] extended = new InputFilter[filters.length + 1];
                System.arraycopy(filters, 0, extended, 0, filters.length);
                extended[filters.length] = this.filter;
                return extended;
            }
            // Collect the positions of all emoji filters so they can be left out
            SparseArray emojiFilters = new SparseArray(1);
            for (int i = 0; i < filters.length; i++) {
                if (filters[i] instanceof EmojiInputFilter) {
                    emojiFilters.put(i, filters[i]);
                }
            }
            if (emojiFilters.size() == 0) {
                return filters;
            }
            int length = filters.length;
            // The new length drops one slot per emoji filter found; e.g. [A, E, B] gives the
            // position set {1}, a length of 2 and the result [A, B]. Every EmojiInputFilter is
            // dropped, not only this helper's own, and when none is present the same array was
            // already returned above.
            InputFilter[] remaining = new InputFilter[filters.length - emojiFilters.size()];
            int target = 0;
            for (int i = 0; i < length; i++) {
                if (emojiFilters.indexOfKey(i) < 0) {
                    remaining[target] = filters[i];
                    target++;
                }
            }
            return remaining;
        }

        @Override
        public final boolean isEnabled() {
            return this.enabled;
        }

        @Override
        public final void setEnabled(boolean enabled) {
            // The flag is set first because both calls below read it; the filters are rebuilt from
            // the view's current array, so any other filters keep their order.
            this.enabled = enabled;
            updateTransformationMethod();
            this.textView.setFilters(applyFilters(this.textView.getFilters()));
        }

        @Override
        public final void updateTransformation(boolean update) {
            // With false nothing happens, and the filter array is never touched here.
            if (update) {
                updateTransformationMethod();
            }
        }
    }

    public EmojiTextViewHelper(TextView textView) {
        Checks.checkNotNull(textView, "textView cannot be null");
        this.helper = new EmojiConditionalHelper(textView);
    }
}
