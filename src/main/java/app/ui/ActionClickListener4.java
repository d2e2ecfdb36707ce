/*
 * Serves clicks for several screens from one listener class. The constructor stores a target
 * handler and an action code, and onClick casts the target to the screen type that code expects
 * and runs that screen's action. Codes 0 to 5 each have their own branch, and every other code
 * falls to the face editor branch. A target whose type doesn't match its code throws
 * ClassCastException on the first click. Several branches open AlertDialogs, and those dialogs'
 * button listeners carry the follow-up work.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solrifen.a3dmappro.R;

import app.mesh3.ViewHelper;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.mesh.RenderState;

public final class ActionClickListener4 implements View.OnClickListener {
    /**
     * Picks the branch in onClick and is fixed at construction, so an instance performs the same
     * action on every click.
     */
    public final int action;
    public final BaseTouchHandler target;

    public ActionClickListener4(BaseTouchHandler target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                MusicListState music = (MusicListState) target;
                // Clicks are ignored while the host reports touch handling as busy, so the rename
                // dialog cannot open in the middle of another gesture.
                if (music.host.uiBinding.touchBusy) {
                    return;
                }
                int selected = music.selected;
                // A value of -1 means no list row is selected; the user gets a message and no
                // dialog opens.
                if (selected == -1) {
                    GeometryUtils.logAndShowOnUi(music.host.activity, "please select file");
                    return;
                }
                String name = GeometryUtils.getListItemString(music.listView, selected, "pos_name");
                if (name.length() != 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(music.host.activity);
                    builder.setTitle(R.string.enter_project_name);
                    EditText input = ViewHelper.createEditText(music.host.activity);
                    // The last four characters are taken as the extension, so "song.mp3" splits
                    // into "song" and ".mp3". Only the base name is editable, and
                    // RenameDialogListener2 receives the extension separately. Names shorter than
                    // four characters make substring throw StringIndexOutOfBoundsException.
                    String baseName = name.substring(0, name.length() - 4);
                    String extension = name.substring(name.length() - 4);
                    input.setText(baseName);
                    builder.setView(input);
                    builder.setPositiveButton("Ok",
                            new RenameDialogListener2(music, name, input, extension, selected));
                    builder.setNegativeButton("Cancel", DialogButtonListener.CANCEL);
                    builder.show();
                }
                return;
            }
            case 1: {
                EpisodeEditor editor = (EpisodeEditor) target;
                ModelScreen host = editor.host;
                // The editor's episodeData object is passed to the new list screen rather than
                // rebuilt.
                host.switchState(new EpisodeListScreen(host, editor.episodeData, null));
                return;
            }
            case 2: {
                WeaponsFragment fragment = (WeaponsFragment) target;
                int itemId = fragment.getSelectedId();
                // Ids of zero or below count as no selection; only a positive id reaches the
                // confirmation dialog and DialogChoiceListener.
                if (itemId <= 0) {
                    GeometryUtils.logAndShowOnUi(fragment.host.activity, "Select item please");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.host.activity);
                    builder.setTitle("Delete?");
                    builder.setPositiveButton("Yes", new DialogChoiceListener(fragment, itemId));
                    builder.setNegativeButton("No", DialogButtonListener.NOOP);
                    builder.setNeutralButton("Maybe", NoOpDialogListener2.instance);
                    builder.show();
                }
                return;
            }
            case 3: {
                UvSelectScreen screen = (UvSelectScreen) target;
                SoundManager.playSound(8);
                // Only cropButton's visibility decides the toggle. VISIBLE buttons become
                // INVISIBLE, which keeps their layout space, and any other state, including GONE,
                // makes them VISIBLE.
                if (screen.cropButton.getVisibility() == View.VISIBLE) {
                    screen.setCropButtonsVisibility(View.INVISIBLE);
                } else {
                    screen.setCropButtonsVisibility(View.VISIBLE);
                }
                return;
            }
            case 4: {
                MechanicSettings settings = (MechanicSettings) target;
                SoundManager.playWithPan(8, 0.05f, 1.3f);
                // Only the Z component (index 2) of the mechanism's vector is reset, and the Z
                // button shows the rounded 0; X and Y keep their values.
                settings.setting.vector[2] = 0f;
                ((Button) settings.rootView.findViewById(R.id.btn_z)).setText(
                        "" + GeometryUtils.round2(0f));
                return;
            }
            case 5: {
                SettingsPanel screen = (SettingsPanel) target;
                // baseScale is copied into slot 4 of values before the shadow setting is compared.
                screen.values[4] = screen.baseScale;
                // baseScale is truncated, so 2.7 gives quality 2. recreateBuffers is raised only when the
                // quality actually changes.
                if (RenderState.shadowMapSizeSetting != (int) screen.baseScale) {
                    RenderState.shadowMapSizeSetting = (int) screen.baseScale;
                    RenderState.recreateBuffers = true;
                }
                // A render is requested in every case, even when the shadow setting did not
                // change.
                screen.host.uiBinding.requestRender();
                return;
            }
            default: {
                // Any action code outside 0 to 5 lands here.
                FaceEditorController controller = (FaceEditorController) target;
                controller.setTreeMode(true);
                return;
            }
        }
    }
}
