/*
 * Routes one click to one of three actions chosen by the mode fixed at construction, casting
 * target and payload to the types that mode expects; a wrong pairing fails with ClassCastException
 * only when the click arrives.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import app.nav.GraphNode;
import app.scene.DrawParams;

public final class ClickDispatcher2 implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object payload;

    public ClickDispatcher2(Object o, Object a, int m) {
        mode=m;
        target = o;
        payload=a;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                Dialog dialog = (Dialog) target;
                Runnable act = (Runnable) payload;
                // The dialog is dismissed before the action runs, so the action starts with it
                // already closed.
                dialog.dismiss();
                act.run();
                return;
            case 1:
                EpisodeEditor editor = (EpisodeEditor) target;
                GraphNode node = (GraphNode) payload;

                // Hides the episode view before opening the fill-mode dialog state for the node.
                editor.episodeView.setVisibility(View.GONE);
                editor.host.showDialogState(node.fillMode, new ValueChangeHandler(editor, node), false);
                return;
            default:
                EffectSettingScreen r = (EffectSettingScreen) target;
                DrawParams pms = (DrawParams) payload;

                AppDialogs.showRgbDialog(r.host.activity, pms.color, 85,
                        -1f, new float[]{0.5f, 0.5f, 0.5f}, null);
                return;

        }

    }
}
