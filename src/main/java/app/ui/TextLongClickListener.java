/*
 * Opens aMain's file editor from the weapons fragment's host activity when a view is long-pressed.
 */
package app.ui;

import android.view.View;

import com.solrifen.a3dmappro.aMain;

import app.files.DatabaseHolder;

import java.util.Objects;

/**
 * Долгое удержание: передаёт строку параметра 130 в aMain с кодом 7010.
 */
final public class TextLongClickListener implements View.OnLongClickListener {
    public final WeaponsFragment fragment;

    public TextLongClickListener(WeaponsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View v) {
        WeaponsFragment frag = this.fragment;
        Objects.requireNonNull(frag);
        String template = DatabaseHolder.getParamString(130);
        aMain.openFileEditor(frag.host.main, template, 7010);
        // Returning false leaves the long click unconsumed, so the view's default long-click
        // handling may still run.
        return false;
    }
}
