/*
 * Dialog button handler that parses the EditText's text as an int and passes it to the prompt
 * owner's applyValue. On text that fails to parse, it cancels the dialog and ends the drag on the
 * host overlay instead.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.Objects;

/**
 * 将输入框中的整数交给 owner；输入无效时取消对话框。
 */
public final class IntInputDialogListener implements DialogInterface.OnClickListener {
    public final TextureIdPromptListener prompt;
    public final EditText input;

    public IntInputDialogListener(TextureIdPromptListener prompt, EditText input) {
        this.prompt = prompt;
        this.input = input;
    }

    /**
     * 解析输入的整数；不是整数时取消对话框并结束拖动。
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TextureIdPromptListener prompt = this.prompt;
        EditText input = this.input;

        Objects.requireNonNull(prompt);
        String inputText = input.getText().toString();
        int parsed;

        try {
            // Integer.parseInt accepts a leading sign but does not trim, so " 5" fails. Letters or
            // a value outside the int range also fail.
            parsed = Integer.parseInt(inputText);
        } catch (NumberFormatException e) {
            dialog.cancel();
            prompt.owner.host.overlay.endDrag();
            return;
        }
        prompt.owner.applyValue(parsed);
    }
}
