/*
 * On a long press, opens the file editor on the path stored as string parameter 120, using request
 * code 7031. Returning false leaves the long press unconsumed.
 */
package app.ui;

import android.view.View;

import app.files.DatabaseHolder;

import com.solrifen.a3dmappro.aMain;

public final class LongPressHandler implements View.OnLongClickListener {
    
    public final ListController host;
    
    public LongPressHandler(ListController host) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View view) {
        String path = DatabaseHolder.getParamString(120);
        aMain activity = host.host.activity;
        aMain.openFileEditor(activity, path, 7031);
        return false;
    }
}
