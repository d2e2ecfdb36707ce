// Stand-in for an androidx.appcompat name under which R8 placed one of the app's own kind-switch Runnables.
package androidx.appcompat.widget;

import app.geometry.GeometryUtils;
import app.ui.UvSelectScreen;
import tasks.ObjectSettingView;

public final class p0_2 implements Runnable {
    public final Object target;
    public final int kind;

    public p0_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                // saveProject ran this after the scene was written to /userlib/.
                GeometryUtils.logAndShowOnUi(((ObjectSettingView) target).mainActivity, "Saved to library");
                return;
            default:
                // On the UI thread after a capture replaced the material: the size captions follow.
                ((UvSelectScreen) target).updateCaptions();
        }
    }
}
