/*
 * One click listener class serves several screens. The constructor stores a target object and an
 * integer kind, and onClick casts the target to the type that kind expects and runs that screen's
 * action. The actions are dismissing a dialog, toggling music playback, deleting selected links or
 * a node in an episode graph, opening a file picker, undoing a resize, zeroing gravity, opening a
 * sound detail screen, renaming a route and splitting faces. Kind and target must be created as a
 * matching pair, because a mismatch fails at the cast.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.mesh3.ViewHelper;
import app.nav.Edge;
import app.nav.GraphNode;
import app.path.Bone;
import app.scene.SceneFiles;
import app.scene.Scene;
import worktable.WorktableInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public final class LightLink implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 through 7 each have a case, and any other value
     * falls to the face-split branch.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((Dialog)target).dismiss();
                return;
            case 1: {
                MusicListState state = (MusicListState)target;
                // Playback is a toggle keyed on the static playing flag, so the same button stops
                // an active player or starts a new one. The background drawable shows which state
                // it is in.
                if (MusicListState.playing) {
                    MediaPlayer mediaPlayer = state.player;
                    if (mediaPlayer != null && mediaPlayer.isPlaying())
                        state.player.stop();
                    // The player is released after stopping and the field is cleared, so a later
                    // start never reuses a released player.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        state.player = null;
                    }
                    MusicListState.playing = false;
                    view.setBackgroundResource(R.drawable.btn_menu_open_project);
                } else if (state.selected == -1) {
                    Objects.requireNonNull(state.host.activity);
                    GeometryUtils.logError("please select file");
                } else {
                    String selectedItem = GeometryUtils.getListItemString(state.listView, state.selected, "pos_name");
                    if (selectedItem.length() != 0) {
                        String path = SceneFiles.resolve(state.host.activity, selectedItem);
                        // When the resolved file is missing nothing happens: playing stays false
                        // and the button keeps its look.
                        if (new File(path).exists()) {
                            // A player still held from before is released before it is replaced.
                            if (state.player != null)
                                state.player.release();
                            state.player = SoundManager.createMediaPlayer(state.host.activity, path, true);
                            MusicListState.playing = true;
                            view.setBackgroundResource(R.drawable.my_border1_btn_green);
                        }
                    }
                }
                return;
            }
            case 2: {
                EpisodeEditor editor = (EpisodeEditor)target;
                Objects.requireNonNull(editor);
                try {
                    SoundManager.playSound(6);
                    // Selected links take priority. When any are selected, only those edges are
                    // removed and the selected node is left alone. Otherwise the selected node and
                    // every edge found for it are removed.
                    if (editor.selectedLinks.size() != 0) {
                        // The edge and node lists are replaced by edited copies rather than
                        // changed in place.
                        ArrayList edges = new ArrayList<>(editor.episodeData.edges);
                        edges.removeAll(editor.selectedLinks);
                        editor.episodeData.edges = edges;
                        editor.selectedLinks.clear();
                        editor.hideAllPanels();
                        editor.hideCopyDelete();
                        editor.showStatus("Link delete");
                    } else {
                        GraphNode node = editor.selectedNode;
                        // SENTINEL_NODE marks no selection. With neither links nor a node
                        // selected, the click only plays the sound and normalizes the edges.
                        if (node != GraphNode.SENTINEL_NODE) {
                            ArrayList<Edge> nodeEdges = Edge.findEdges(editor.episodeData.edges, node);
                            ArrayList edges = new ArrayList<>(editor.episodeData.edges);
                            edges.removeAll(nodeEdges);
                            editor.episodeData.edges = edges;
                            ArrayList nodes = new ArrayList<>(editor.episodeData.nodes);
                            nodes.remove(editor.selectedNode);
                            editor.episodeData.nodes = nodes;
                            editor.selectedNode = GraphNode.SENTINEL_NODE;
                            editor.hideAllPanels();
                            editor.hideCopyDelete();
                            editor.showStatus("Node delete");
                        }
                    }
                } catch (Exception e_) {
                    GeometryUtils.logError("Error 4861:" + e_.toString());
                }
                // Runs on every path through this case, including after an exception.
                editor.episodeData.edges = Edge.normalize(editor.episodeData.edges);
                return;
            }
            case 3: {
                LibraryFragment fragment = (LibraryFragment)target;
                // The scene is paused before the picker starts; the picker is given the MIME
                // wildcard, so any file type is offered.
                fragment.pauseScene();
                aMain.startPhotoPicker(fragment.host.activity, 2, "*/*");
                return;
            }
            case 4: {
                UvSelectScreen screen = (UvSelectScreen)target;
                Objects.requireNonNull(screen);
                SoundManager.playSound(8);
                screen.undoResize();
                return;
            }
            case 5: {
                MechanicSettings settings = (MechanicSettings)target;
                Objects.requireNonNull(settings);
                SoundManager.playWithPan(8, 0.05f, 1.3f);
                // Only the second component of the setting vector is zeroed, and the gravity
                // button label is refreshed to show the rounded zero.
                settings.setting.vector[1] = 0.0f;
                ((Button)settings.rootView.findViewById(R.id.btn_gravity)).setText("" + GeometryUtils.round2(0f));
                return;
            }
            case 6: {
                SoundPickerPanel panel = (SoundPickerPanel)target;
                int selectedPosition = panel.getCheckedPosition();
                // A negative position means no row is checked, so the user is asked to pick one.
                if (selectedPosition < 0) {
                    panel.showMessage(R.string.selectitemplease);
                } else {
                    WorktableInfo selectedSound = panel.sounds.get(selectedPosition);
                    ModelScreen host = panel.host;
                    // The check and the push run while holding the host's monitor. A new
                    // SoundDetailScreen is pushed only when the current state is missing or not
                    // already one.
                    synchronized (host) {
                        BaseTouchHandler current = host.currentState;
                        if (current == null || current.getClass() != SoundDetailScreen.class) {
                            host.pushState(new SoundDetailScreen(host), true);
                        }
                    }
                }
                return;
            }
            case 7: {
                RouteListScreen routes = (RouteListScreen)target;
                Objects.requireNonNull(routes);
                // Bone.NONE means no route is selected, and the user is asked to pick one.
                Bone selectedObject = Bone.getSelectedBone(Scene.instance.ambientObjects);
                if (selectedObject == Bone.NONE)
                    GeometryUtils.showResourceOnUi(routes.host.activity, R.string.pleaseselectRoute);
                else {
                    String selectedName = selectedObject.name;
                    // An empty name is replaced with "Path" plus the current milliseconds, so the
                    // edit field starts with a non-empty name.
                    if (selectedName.length() == 0)
                        selectedName = "Path" + System.currentTimeMillis();
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(routes.host.activity);
                    dialogBuilder.setTitle(R.string.enter_route_name);
                    EditText editText = ViewHelper.createEditText(routes.host.activity);
                    editText.setText(selectedName);
                    dialogBuilder.setView(editText);
                    // The Ok handler receives the route screen, the edit field and the selected
                    // bone.
                    dialogBuilder.setPositiveButton("Ok", new RenameDialogListener3(routes, editText, selectedObject));
                    dialogBuilder.setNegativeButton("Cancel", CancelClickListener2.INSTANCE);
                    dialogBuilder.show();
                }
                return;
            }
            default: {
                // Reached for any kind above 7. The face split receives the activity, the global
                // scene, the controller's scene and its cached face.
                FaceEditorController controller = (FaceEditorController)target;
                FaceEditorController.splitTriangleFaces(controller.host.activity, Scene.instance, controller.scene, controller.cachedFace);
            }
        }
    }

    public LightLink(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
