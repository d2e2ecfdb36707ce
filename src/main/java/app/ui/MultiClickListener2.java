/*
 * Click handler shared by several buttons. Kind chooses both the branch and the type that target
 * is cast to, so a kind paired with the wrong target throws ClassCastException. The branches close
 * a dialog, open material settings for a face selection or a checked list row, prompt for a new
 * episode or project name, apply a UV crop, or open a video link; every kind outside 0 to 6 also
 * opens the video link.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.solrifen.a3dmappro.R;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.mesh.SceneMesh;
import app.mesh3.ViewHelper;
import app.scene.Face;
import app.scene.Scene;
import app.tasks.EditMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

// Multi-purpose click handler; branches on kind.
public final class MultiClickListener2 implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public MultiClickListener2(Object target, int type) {
        this.kind = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                Dialog dialog = (Dialog) this.target;
                dialog.dismiss();
                return;
            }
            case 1: {
                ColorTonePanel panel = (ColorTonePanel) this.target;
                // An empty selection returns with no message.
                if (panel.colorList.size() < 1)
                    return;

                Iterator faceIt;
                // The first face's material is the reference, and the comparison below is by
                // reference, not equals.
                SceneMesh material = panel.colorList.get(0).context;
                faceIt = panel.colorList.iterator();
                // All selected faces must share one material.
                do {
                    // The loop advances while each face has that material, starting with the first
                    // face itself. It pushes the settings page when the iterator runs out, or
                    // falls through to the message at the first different face. For materials A,
                    // A, B the third face ends the loop and no page opens.
                    if (!faceIt.hasNext()) {
                        ModelScreen host = panel.host;
                        ArrayList faces = panel.colorList;
                        synchronized (host) {
                            host.pushState(new MaterialSettingsPage(host, material, faces), true);
                            return;
                        }
                    }
                } while (material == ((Face) faceIt.next()).context);

                panel.showMessage(R.string.pleaseselect1material);
                return;
            }
            case 2: {
                EpisodeListScreen listener = (EpisodeListScreen) target;
                Objects.requireNonNull(listener);

                SoundManager.playSound(8);

                AlertDialog.Builder builder = new AlertDialog.Builder(listener.host.activity);
                builder.setTitle(R.string.enter_episode_name);

                final EditText rename_edit = ViewHelper.createEditText(listener.host.activity);
                // The prefilled text ends with System.currentTimeMillis(), so each suggested name
                // differs by the time of the tap.
                rename_edit.setText(androidx.activity.result.a_2.a("Episode_").append(System.currentTimeMillis())
                        .toString());
                builder.setView(rename_edit);

                builder.setPositiveButton("Ok", new AddItemDialogListener(listener, rename_edit));
                builder.setNegativeButton("Cancel", new DismissClickListener(listener));
                builder.show();
                listener.host.uiBinding.requestRender();
                return;
            }
            case 3: {
                ListController listener = (ListController) target;
                int index = listener.getCheckedPosition();
                // Any negative position is treated as no row checked.
                if (index < 0) {
                    listener.showMessage(R.string.selectitemplease);
                    return;
                }
                try {

                    // get runs before revision is written, so an out-of-range index is caught
                    // below with revision unchanged and no page pushed.
                    SceneMesh material = Scene.instance.materials.get(index);
                    Scene.instance.revision = index;

                    ModelScreen host = listener.host;
                    synchronized (host) {
                        // Unlike kind 1, no face list is passed.
                        host.pushState(new MaterialSettingsPage(host, material, null), true);
                    }
                } catch (IndexOutOfBoundsException e) {

                    e.printStackTrace();
                }
                return;
            }
            case 4: {
                UvSelectScreen listener = (UvSelectScreen) target;
                Objects.requireNonNull(listener);

                SoundManager.playSound(8);
                // This runs before the next line reads the crop fields, and pauseScene runs only
                // after the UV change is applied.
                listener.updateCropValues();

                EditMode.currentMode.applyMaterialUv(listener.host.currentObject(), listener.cropX, listener.cropY, listener.cropWidth, listener.cropHeight);
                listener.pauseScene();
                return;
            }
            case 5: {
                ProjectMenu listener = (ProjectMenu) target;
                Objects.requireNonNull(listener);

                SoundManager.playSound(8);
                AlertDialog.Builder builder = new AlertDialog.Builder(listener.host.activity);
                builder.setTitle(R.string.enter_project_name);

                final EditText renameEdit = ViewHelper.createEditText(listener.host.activity);
                // Same naming pattern as kind 2, with a Project_ prefix.
                renameEdit.setText(androidx.activity.result.a_2.a("Project_").append(System.currentTimeMillis())
                        .toString());

                builder.setView(renameEdit);
                builder.setPositiveButton("Ok", new ProjectNameDialogListener(listener, renameEdit));
                // Cancel here goes to PhotoPickDialogListener with kind 1.
                builder.setNegativeButton("Cancel", new PhotoPickDialogListener(listener, 1));
                builder.show();
                listener.host.uiBinding.requestRender();
                return;
            }
            case 6: {
                BaseTouchHandler base = (WireEditor) this.target;
                Objects.requireNonNull(base);

                GeometryUtils.isRussianLocale();
                // ACTION_VIEW with an https Uri hands the link to whichever app the system
                // resolves for it.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://youtu.be/ruhnkeGheS4"));
                base.host.activity.startActivity(intent);

                return;
            }
        }

        // Reached for every kind above 6 and for negative kinds; same as kind 6, but the target is
        // cast to WireEditor.
        BaseTouchHandler base = (WireEditor) this.target;
        Objects.requireNonNull(base);

        GeometryUtils.isRussianLocale();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://youtu.be/ruhnkeGheS4"));
        base.host.activity.startActivity(intent);
    }
}
