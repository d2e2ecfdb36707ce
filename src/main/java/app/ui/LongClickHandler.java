/*
 * On a long press in the actor list screen, opens the file editor in mode 3 for parameter string
 * 110 and consumes the event.
 */
package app.ui;

import android.view.View;
import app.files.DatabaseHolder;
import com.solrifen.a3dmappro.aMain;

public final class LongClickHandler implements View.OnLongClickListener {
    public final ActorListScreen owner;

    public LongClickHandler(ActorListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v) {
        BaseTouchHandler handler = this.owner;
        aMain.openFileEditor(handler.host.activity, DatabaseHolder.getParamString(110), 3);
        // Returning true consumes the long press, so the view's normal click does not also fire.
        return true;
    }
}
