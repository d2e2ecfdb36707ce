/*
 * Dispatches a click, by the mode fixed at construction, to one of four actions on an untyped
 * target: closing a dialog, opening the SSAO settings page, reporting no mechanism, or applying
 * the SSAO page's saved radius. The target is cast per mode, so it must match or the click throws
 * ClassCastException. Any mode outside 0 to 2 takes the default branch.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import app.files.SoundManager;
import app.mesh.RenderState;
import app.scene.Scene;
import app.mechanism.Mechanism;

import java.util.Objects;

final public class ClickDispatcher5 implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ClickDispatcher5(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ((Dialog) this.target).dismiss();
                return;
            }
            case 1: {
                ModelScreen modelScreen = ((EffectSettingScreen) this.target).host;
                Scene scene = Scene.instance;
                // pushState runs while holding the ModelScreen's lock, so it cannot overlap other
                // code synchronized on that screen.
                synchronized (modelScreen) {
                    modelScreen.pushState(new SsaoSettingsPage(modelScreen, scene), true);
                    return;
                }
            }

            case 2: {
                MechanicSelectState mechanicSelectState = (MechanicSelectState) this.target;
                Objects.requireNonNull(mechanicSelectState);
                SoundManager.playSound(8);
                // The callback gets Mechanism.NOTHING before the state pauses.
                mechanicSelectState.callback.apply(Mechanism.NOTHING);
                mechanicSelectState.pauseScene();
                return;
            }
            default: {
                SsaoSettingsPage ssaoSettingsPage = (SsaoSettingsPage) this.target;
                Scene scene = Scene.instance;
                Scene bufferScene = Scene.buffering;
                // savedRadius is truncated to int and stored as a short in both scenes. depthResolution
                // keeps the int, and recreateBuffers is set only when depthResolution changes.
                int radius = (int) ssaoSettingsPage.savedRadius;
                scene.marker = bufferScene.marker = (short) radius;
                // With depthResolution already 4, a savedRadius of 4.9 gives 4 and no buffer
                // rebuild.
                if (RenderState.depthResolution != radius) {
                    RenderState.depthResolution = radius;
                    RenderState.recreateBuffers = true;
                }
                // A render is requested whether or not the radius changed.
                ssaoSettingsPage.host.uiBinding.requestRender();
            }
        }
    }
}
