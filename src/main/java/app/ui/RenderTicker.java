package app.ui;

import com.solrifen.a3dmappro.aMain;

import app.files.DatabaseHolder;

/**
 * Full-version gate of the export buttons.
 */
public final class RenderTicker {
    /**
     * True only once the "remove ads" purchase has been recorded: AdsDialogController.recordPurchase
     * stores parameter 40 with pint 1.
     */
    public static boolean isFullVersion(aMain activity) {
        return DatabaseHolder.getParamInt(40, 0) == 1;
    }
}
