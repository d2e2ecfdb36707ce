/*
 * Routes clicks from several screens through one listener class. The action code given at
 * construction picks a branch, and each branch casts owner to the screen type it expects, so an
 * action must be paired with an owner of that type or the click throws ClassCastException. The
 * branches open pickers, dialogs, a web page or another screen, or change selection and tool
 * state. Any code outside 0 to 8 falls to the default branch.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import tasks.MainHelper;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.mesh3.ViewHelper;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.tasks.MeshEditOps;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.util.ArrayList;

public final class ButtonClickListener2 implements View.OnClickListener {

    public final int action;
    public final BaseTouchHandler owner;

    public ButtonClickListener2(BaseTouchHandler owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 4:
                final LibraryFragment art = (LibraryFragment) owner;
                ArrayList<SceneObject2> list = MeshEditOps.getSelectedWithFaces(Scene.instance);
                // An empty result shows a prompt instead, so onLoadList only ever receives a
                // non-empty list.
                if (list.size() == 0) {
                    GeometryUtils.showResourceOnUi(art.host.activity, R.string.pleaseselectobjfirst);
                } else {
                    art.host.activity.onLoadList(list);
                }
                break;
            case 6:try {
                // Request code 70 keeps this picker result apart from the 71 used by action 1. A
                // failure to launch is logged and shown rather than thrown.
                aMain.startPhotoPicker(((SoundPickerPanel) owner).host.activity, 70, "audio/*");
            } catch (Exception e) {
                GeometryUtils.logAndShowOnUi(((SoundPickerPanel) owner).host.activity, e.getMessage());
            } break;
            case 8: {
                SoundManager.playSound(8);
                aMain activity = ((RouteListScreen) owner).host.activity;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.enter_route_name);

                final EditText input = ViewHelper.createEditText(activity);
                // The prefilled name is the word Route_ followed by the current epoch
                // milliseconds, which the user can edit before pressing Ok.
                input.setText("Route_" + System.currentTimeMillis());

                builder.setView(input);

                // The EditText is handed to the Ok listener so it can read the typed name when
                // pressed.
                builder.setPositiveButton("Ok", new InputDialogListener((RouteListScreen) owner, input));

                builder.setNegativeButton("Cancel", new ConfirmDismissListener((RouteListScreen) owner));

                builder.show();

                ((RouteListScreen) owner).host.uiBinding.hideMenu();
            } break;
            case 7:
                final SessionResultCallback callback = new SessionResultCallback((AudioSettingPage) owner);
                ((AudioSettingPage) owner).host.showDialogState(((AudioSettingPage) owner).clip.sound.kind, callback, true);
                break;
            case 5:
                GeometryUtils.isRussianLocale();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/8SC8WzfiRQg"));
                ((UvSelectScreen) owner).host.activity.startActivity(browserIntent);
                break;
            case 3: {
                FaceEditor editor = (FaceEditor) owner;
                CheckBox cb = editor.rootView.findViewById(R.id.chk_saveUV);
                SoundManager.playSound(1);
                // Builds new faces from the cut counts held in FaceCutEqualMode, passing the
                // save-UV checkbox state. It then selects them and reloads the editor so its view
                // matches the new selection.
                ArrayList<Face> sl = FaceCutEqualMode.buildCopies(FaceCutEqualMode.cutsX, FaceCutEqualMode.cutsY, cb.isChecked());
                MeshEditOps.selectFaces(Scene.instance, sl, true, true);
                editor.loadSelection();
                break;
            }
            case 2: {
                aMain a = ((WeaponsFragment) owner).host.activity;
                RenderTicker.prepare(a);
                WeaponsFragment.isImporting = true;
                MainHelper.openNetstore(a, 2);
                break;
            }
            case 1:
                aMain a = ((MusicListState) owner).host.activity;
                SoundManager.playSound(8);
                aMain.startPhotoPicker(a, 71, "audio/*");
                break;
            case 0:
                // The clicked view's tag must hold the tab number as text, so a tag of "2" selects
                // tab 2. A non-numeric or null tag throws.
                int n = Integer.parseInt(v.getTag().toString());
                ActorSettingPage main = (ActorSettingPage) owner;
                main.currentTab = n;
                main.showTab(ActorSettingPage.currentTab, main.rootView);
                break;
            // Any unlisted action code, including negatives, switches the face editor to tool 1.
            default:
                FaceEditorController fe  = (FaceEditorController) owner;
                fe.setActiveTool(1);
                break;
        }
    }
}
