package app.ui;

import android.view.View;

import com.solrifen.a3dmappro.aMain;

import app.files.DatabaseHolder;

/**
 * A screen with a background panel (MainClickListener kind 2 toggles its dark background), and the
 * full-version gate of the export buttons.
 */
public class RenderTicker extends BaseTouchHandler {
    public View panelView;
    public Runnable pendingRunnable;

    public RenderTicker(ModelScreen host) {
        super(host);
    }

    /**
     * True only once the "remove ads" purchase has been recorded: AdsDialogController.recordPurchase
     * stores parameter 40 with pint 1.
     */
    public static boolean isFullVersion(aMain activity) {
        return DatabaseHolder.getParamInt(40, 0) == 1;
    }
}
