package app.ui;

import android.widget.CompoundButton;

import app.ads.AdHelper;

/** Singleton check-box listener that mirrors the check state into a global flag. */
    public final class FlagToggleListener
            implements CompoundButton.OnCheckedChangeListener {
        public static final FlagToggleListener INSTANCE = new FlagToggleListener();

        @Override
        public void onCheckedChanged (CompoundButton btn , boolean flag) {
            // This writes a global flag, so every check box sharing this listener sets the same
            // AdHelper.enabled.
            AdHelper.enabled = flag;
        }
    }
