/*
 * Click handler whose kind chooses the target cast. Kind 0 opens a help video for an Activity
 * target, kind 1 shows the in-developing notice through MechanicSettings, and any other kind
 * regenerates the renderer's random data for SsaoSettingsPage.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import com.solrifen.a3dmappro.R;

import app.geometry.GeometryUtils;
import app.mesh.RenderState;

public final class SimpleClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public SimpleClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                AppDialogs.openHelpVideo((Activity) target);
                break;
            case 1:
                final MechanicSettings physicsSettings = (MechanicSettings) target;
                GeometryUtils.showResourceOnUi(physicsSettings.host.appContext, R.string.indeveloping);
                break;
            default:
                final SsaoSettingsPage ssaoSettings = (SsaoSettingsPage) target;
                // The random vectors and array are rebuilt only when the page's host has a GL
                // view.
                if (ssaoSettings.host.glView != null) {
                    RenderState.initRandomVectors();
                    RenderState.initRandomArray();
                }
                break;
        }
    }
}
