/*
 * Handles long clicks in one of two ways. Kind 0 opens the project currently selected in a
 * ProjectMenu. Any other kind passes the target and view to a static method in the ads library
 * package and returns its result.
 */
package app.ui;

import android.view.View;

import com.yandex.mobile.ads.impl.wm;

import callbacks.ViewCallback;

public final class LongClickHandler2 implements View.OnLongClickListener {

    public final int kind;
    public final Object target;

    public LongClickHandler2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (kind) {
            case 0: {
                ProjectMenu menu = (ProjectMenu) target;
                String name = menu.getSelectedName();
                // An empty name means nothing is selected; the long press is still reported as
                // handled.
                if (name.length() != 0) {
                    ProjectMenu.openProject(menu.host.activity, name, true);
                }
                return true;
            }
            default:
                return wm.d((ViewCallback) target, v);
        }
    }
}
