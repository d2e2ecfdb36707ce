/*
 * One click listener serves several screens. The int passed to the constructor picks the branch
 * that runs. The stored target is cast to the screen type that branch expects, so a mismatched
 * action and screen throws ClassCastException only when the button is clicked. Each branch returns
 * as soon as its work is done.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.edit.EditAction;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.mesh3.ViewHelper;
import app.path.Bone;
import app.scene.SceneFiles;
import app.scene.Scene;

import java.util.Objects;

public final class ClickDispatcher3 implements View.OnClickListener {
    /**
     * Any action value is accepted. Values outside 0 to 7, including negative ones, fall through
     * to the default branch.
     */
    public ClickDispatcher3(BaseTouchHandler screen, int action) {
        this.action = action;
        this.target = screen;
    }

    private final int action;
    private final BaseTouchHandler target;

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                BehaviorListScreen screen = (BehaviorListScreen) target;
                // The list is rebuilt for the static selectedEvent before the panel is shown, so
                // the panel never appears with stale rows.
                screen.populateList(BehaviorListScreen.selectedEvent);
                screen.listPanel.setVisibility(View.VISIBLE);
                return;
            }
            case 1: {
                MusicListState screen = (MusicListState) target;
                // Playback is stopped first, so it stops even when no file is selected.
                if (screen.player != null && screen.player.isPlaying()) {
                    screen.player.stop();
                }
                int selectedPosition = screen.selected;
                // A selection of -1 means nothing is selected, so a prompt is shown and the
                // callback is not called.
                if (selectedPosition == -1) {
                    GeometryUtils.showResourceOnUi(screen.host.mainActivity, R.string.pleaseselectfile);
                } else {
                    String selectedName = GeometryUtils.getListItemString(screen.listView, selectedPosition, "pos_name");
                    // An empty name leaves the screen open with no callback and no pause.
                    if (selectedName.length() != 0) {
                        EditAction callback = screen.callback;
                        // A null callback is skipped, but the screen is still paused.
                        if (callback != null) {
                            callback.apply(new SceneFiles(selectedName));
                        }
                        screen.pauseScene();
                    }
                }
                return;
            }
            case 2: {
                WeaponsFragment weaponsFragment = (WeaponsFragment) target;
                aMain.startPhotoPicker(weaponsFragment.host.mainActivity, 7007, "*/*");
                return;
            }
            case 3: {
                LibraryFragment libraryFragment = (LibraryFragment) target;
                Objects.requireNonNull(libraryFragment);
                // The static index is incremented before cycleUserLib runs, so the cycle sees the
                // new index.
                aMain.userLibIndex++;
                libraryFragment.host.mainActivity.cycleUserLib(false);
                return;
            }
            case 4: {
                MechanicSettings mechanicSettings = (MechanicSettings) target;
                Objects.requireNonNull(mechanicSettings);
                SoundManager.playWithPan(8, 0.05f, 1.3f);
                // Resets the speed scale to 1.0 and labels the button with truncate2(1.0f), so the
                // stored value and the label agree.
                mechanicSettings.setting.scale = 1.0f;
                ((Button) mechanicSettings.rootView.findViewById(R.id.btn_speed))
                        .setText("" + GeometryUtils.truncate2(1.0f));
                return;
            }
            case 5: {
                SoundPickerPanel soundPickerPanel = (SoundPickerPanel) target;
                int checkedPosition = soundPickerPanel.getCheckedPosition();
                // A negative checked position means no item is checked.
                if (checkedPosition < 0) {
                    soundPickerPanel.showMessage(R.string.selectitemplease);
                } else {
                    // When the location spinner is at position 1, the id is offset by 100000. For
                    // example, checked item 3 is stored as 100003; otherwise it is stored as 3.
                    int soundId = ViewHelper.getSpinnerPosition(soundPickerPanel.rootView, R.id.spn_soundlocation) == 1
                            ? checkedPosition + 100000 : checkedPosition;
                    soundPickerPanel.settings.soundId = soundId;
                    soundPickerPanel.pauseScene();
                }
                return;
            }
            case 6: {
                RouteListScreen screen = (RouteListScreen) target;
                Objects.requireNonNull(screen);
                Bone route = Bone.getSelectedBone(Scene.instance.ambientObjects);
                // The selected flag is cleared on whatever getSelectedBone returns, including
                // NONE, before the NONE check.
                route.selected = false;
                if (route == Bone.NONE) {
                    GeometryUtils.showResourceOnUi(screen.host.mainActivity, R.string.pleaseselectRoute);
                } else {
                    screen.host.openCreateState(route, EditAction.CREATE, true, false);
                }
                return;
            }
            case 7: {
                AppDialogs.openHelpVideo(((SettingsPanel) target).host.activity);
                return;
            }
            // Every other action value, for example 8 or -1, activates tool 2 on a
            // FaceEditorController.
            default: {
                ((FaceEditorController) target).setActiveTool(2);
                return;
            }
        }
    }
}
