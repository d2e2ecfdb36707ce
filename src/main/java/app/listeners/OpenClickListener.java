package app.listeners;

import android.app.Activity;
import android.view.View;

import com.solrifen.a3dmappro.R;

import app.files.SoundManager;
import app.scene.Scene;
import app.tasks.EditMode;
import app.ui.ColorTonePanel;
import app.ui.EpisodeListScreen;
import app.ui.ListController;
import app.ui.ProjectMenu;
import app.ui.UvSelectScreen;

/**
 * Open buttons, one listener per (owner, kind): 0 help screen example, 1 colour tone pipette,
 * 2 episode list, 3 material list (apply), 4 texture screen (textured cube), 5 project list.
 */
public final class OpenClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public OpenClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // Result 112 makes the main activity load the bundled example (request code 4).
                Activity help = (Activity) owner;
                help.setResult(112);
                help.finish();
                return;
            }
            case 1: {
                // Arms the pipette: the next pick in ColorTonePanel.onSelect copies the tone.
                ColorTonePanel panel = (ColorTonePanel) owner;
                SoundManager.playSound(8);
                panel.toneActive = true;
                panel.panelView.findViewById(R.id.layout_color_tone).setBackgroundResource(R.drawable.border_color_tone_pipette_on);
                return;
            }
            case 2:
                EpisodeListScreen.openSelectedEpisode((EpisodeListScreen) owner);
                return;
            case 3: {
                ListController screen = (ListController) owner;
                int position = screen.getCheckedPosition();
                if (position < 0 || position >= Scene.instance.materials.size()) {
                    screen.showMessage(R.string.selectitemplease);
                    return;
                }
                SoundManager.playSound(8);
                EditMode.currentMode.applyMaterial(Scene.instance.materials.get(position));
                screen.pauseScene();
                return;
            }
            case 4: {
                // Texture screen "create cube": a cube (x_obj_cub1) with the current material,
                // its faces mapped to the crop (ImportTask hands the crop to setFloorQuad).
                createFromCrop((UvSelectScreen) owner, R.raw.x_obj_cub1);
                return;
            }
            default: {
                ProjectMenu menu = (ProjectMenu) owner;
                String name = menu.getSelectedName();
                if (name.length() != 0) {
                    ProjectMenu.openProject(menu.host.activity, name, false);
                }
            }
        }
    }

    /** A model resource with the current material, its faces mapped to the texture screen's crop. */
    static void createFromCrop(UvSelectScreen screen, int model) {
        SoundManager.playSound(8);
        screen.updateCropValues();
        screen.pauseScene();
        screen.host.activity.glView.new TaskRunner(Scene.instance, screen.host.currentObject(), screen.cropX,
                screen.cropY, screen.cropWidth, screen.cropHeight, null, model).runAsync("");
    }
}
