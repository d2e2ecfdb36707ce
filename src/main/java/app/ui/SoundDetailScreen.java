/*
 * Full-screen sound detail page. show sets layer 270, inflates its layout, labels the back button
 * "<<<", hides view 33, the bottom bar and the toolbar, and clears needsRedraw. hide restores
 * those bars, the "<<" label and view 33, removes the layout and clears the active render task.
 * onActivityResult acts only on request 70 with RESULT_OK, taking URI permission for a returned
 * audio file. pauseScene starts auto-save before leaving and hides system UI after.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solrifen.a3dmappro.R;

import app.files.FileUtils;
import app.geometry.GeometryUtils;
import app.geometry.ModelInfo;
import app.mesh3.ViewHelper;
import tasks.SceneRenderer;

public final class SoundDetailScreen extends BaseTouchHandler {

    /**
     * Null until show runs, so hide checks it before removing it.
     */
    public View detailView;


    public SoundDetailScreen(ModelScreen ctx) {
        super(ctx);
        this.detailView = null;
    }

    @Override
    public final synchronized void pauseScene() {
        this.host.main.startAutoSave(this.host.main);
        super.pauseScene();
        this.host.main.hideSystemUi(this.host.uiBinding);
    }


    @Override
    public final void hide() {
        super.hide();
        this.host.main.setViewVisible(33, true);
        this.host.uiBinding.toolbar.setVisibility(View.VISIBLE);
        this.host.uiBinding.bottomBar.setVisibility(View.VISIBLE);
        this.host.uiBinding.backButton.setText("<<");
        View view = this.detailView;
        if (view != null) {
            this.host.main.overlayLayout.removeView(view);
        }
        this.host.renderContext.activeTask = null;
    }


    @Override
    public final void onActivityResult(int i, int i2, final Intent intent) {
        if (i2 == Activity.RESULT_OK) {
            switch (i) {
                case 70:
                    // A null intent is reported to the user and nothing else happens.
                    if (intent == null) {
                        GeometryUtils.logAndShowOnUi(this.host.main, "Path not found 142: intent == null");
                        return;
                    }
                    ModelInfo modelInfo = FileUtils.parseIntentFile(this.host.main, intent);
                    // Files that are not audio items are ignored without a message.
                    if (GeometryUtils.isAudioItem(modelInfo)) {
                        FileUtils.takeUriPermission(this.host.main, modelInfo.imageUri, intent);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }


    @Override
    public final void show(BaseTouchHandler parent) {
        // Set before super.show is called.
        this.layerIds = new int[]{270};
        super.show(parent);
        this.detailView = ViewHelper.inflateInto(this.host.main, R.layout.activity_mechanic_sound_detal);
        this.host.uiBinding.backButton.setText("<<<");
        this.host.main.setViewVisible(33, false);
        this.host.uiBinding.bottomBar.setVisibility(View.INVISIBLE);
        this.host.uiBinding.toolbar.setVisibility(View.INVISIBLE);
        SceneRenderer.needsRedraw = false;
    }

}
