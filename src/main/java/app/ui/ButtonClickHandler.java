/*
 * Routes a button click to one of nine behaviours, chosen by the action code fixed at
 * construction. Each branch casts the shared target to the screen type that code expects, so a
 * code paired with the wrong target fails with a ClassCastException at click time. Codes 0 to 7
 * are handled explicitly, and every other value falls to the face-editor branch. Branches read
 * state the target screen already holds (its selection, list view or host), then update it in
 * place, show a message or open a dialog; the handler keeps no state of its own between clicks.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.mechanism.Mechanism;
import app.mesh.Sprite;
import app.nav.ActionScope;
import app.nav.GraphNode;
import app.scene.Scene;
import app.scene.SceneObject2;
import com.solrifen.a3dmappro.R;

import java.util.ArrayList;

public final class ButtonClickHandler implements View.OnClickListener {

   /**
    * Selects the branch in onClick and must match the concrete class of target.
    */
   public final int action;
   public final BaseTouchHandler target;

   public ButtonClickHandler(BaseTouchHandler handler, int action) {
      this.action = action;
      this.target = handler;
   }

   @Override
   public void onClick(View view) {
      switch (this.action) {
         case 0:
            BehaviorListScreen page = (BehaviorListScreen) this.target;
            Mechanism mechanism = page.sourceInfo;
            // The mechanism's animation is replaced with a copy of its actor's animations, and the
            // page's behaviorSet points at that same copy; loadControls then rebuilds the page
            // from it.
            page.behaviorSet = mechanism.animation = mechanism.actor.animations.copy();
            page.loadControls();
            GeometryUtils.showResourceOnUi(page.host.appContext, R.string.behaviorcopyok);
            return;
         case 1:
            GeometryUtils.showResourceOnUi(((ActorSettingPage) this.target).host.appContext, R.string.indeveloping);
            return;
         case 2:
            MusicListState musicList = (MusicListState) this.target;
            // A running preview is stopped before the prompt; the null check covers the case where
            // nothing has been played yet.
            if (musicList.player != null && musicList.player.isPlaying()) {
               musicList.player.stop();
            }

            SoundManager.playSound(1);
            int selected = musicList.selected;
            String fileName;
            // selected stays -1 until MusicListState.selectRow sets a row, so that value only logs
            // an error.
            if (selected == -1) {
               GeometryUtils.logError("please select file");
            } else {
               fileName = GeometryUtils.getListItemString(musicList.listView, selected, "pos_name");
               // An empty name shows no dialog; the deletion itself is left to
               // DeleteFileClickListener, which gets the list state and the row index.
               if (fileName.length() != 0) {
                  AlertDialog.Builder builder = new AlertDialog.Builder(musicList.host.appContext);
                  builder.setTitle("Delete file?");
                  builder.setMessage(fileName);
                  builder.setPositiveButton("Yes", new DeleteFileClickListener(musicList, selected));
                  builder.setNegativeButton("No", NoOpDialogListener2.instance);
                  builder.show();
               }
            }
            return;
         case 3:
            EpisodeEditor editor = (EpisodeEditor) this.target;
            GraphNode source = editor.selectedNode;
            // SENTINEL_NODE stands for no selection, so duplicating needs a real node selected
            // first.
            if (source != GraphNode.SENTINEL_NODE) {
               // duplicate the selected node just above it
               GraphNode node = ActionScope.createNode(source.level, 0, source.graph);
               node.level = source.level;
               node.fillMode = source.fillMode;
               node.secondaryFill = source.secondaryFill;
               node.depth = source.depth;
               node.turn = source.turn;
               node.order = source.order;
               node.done = source.done;
               node.label = source.label;
               node.visible = source.visible;
               node.weight = source.weight;
               node.graph = source.graph;
               node.offset = source.offset;
               node.dragging = source.dragging;
               node.limit = source.limit;
               node.mode = source.mode;
               node.kind = source.kind;
               node.extra = source.extra;
               // The copy starts at the source position and gets a layer one above the highest
               // level among all episode nodes; for example, a highest level of 4 gives layer 5.
               float[] sourcePosition = source.body.positions;
               node.moveTo(sourcePosition[0], sourcePosition[1]);
               int layer = GraphNode.maxLevel(editor.episodeData.nodes) + 1;
               Sprite body = node.body;
               body.layer = layer;
               body.positions[0] += (float) 0;
               // The body moves 110 units in negative y and keeps its x; updatePoints runs after
               // the shift so it sees the moved position.
               body.positions[1] += (float) -110;
               node.updatePoints();
               // The old node is unhighlighted before selectNode so it doesn't stay highlighted
               // next to the copy.
               editor.selectedNode.highlighted = false;
               editor.selectNode(node);
               ActionScope scope = editor.episodeData;
               ArrayList nodes = scope.nodes;
               // The node list is replaced by a new ArrayList with the copy appended instead of
               // being changed in place, so code still holding the old list keeps seeing it
               // unchanged.
               ArrayList newNodes = new ArrayList<>(nodes);
               newNodes.add(node);
               scope.nodes = newNodes;
               SoundManager.playSound(6);
            } else {
               GeometryUtils.showResourceOnUi(editor.host.appContext, R.string.pleaseselectnode);
            }
            return;
         case 4:
            WeaponsFragment tabPage = (WeaponsFragment) this.target;
            int selectedId = tabPage.getSelectedId();
            // Ids of zero or below are treated as no selection.
            if (selectedId <= 0) {
               GeometryUtils.logAndShowOnUi(tabPage.host.activity, "Select item please");
            } else {
               tabPage.openOptions(selectedId);
            }
            return;
         case 5:
            UvSelectScreen uvScreen = (UvSelectScreen) this.target;
            SoundManager.playSound(8);
            uvScreen.undoResize();
            return;
         case 6:
            MechanicSettings settings = (MechanicSettings) this.target;
            SoundManager.playWithPan(8, 0.05F, 1.3F);
            // Only the x component of the setting's vector is reset to zero, and the X button's
            // label is rewritten to match.
            settings.setting.vector[0] = 0.0F;
            Button xButton = (Button) settings.rootView.findViewById(R.id.btn_x);
            xButton.setText(androidx.activity.result.a_2.a("").append(GeometryUtils.round2(0.0F)).toString());
            return;
         case 7:
            ObjectSettingsHandler page3 = (ObjectSettingsHandler) this.target;
            // Audio settings apply to exactly one object; zero or several selected objects show a
            // message instead.
            if (page3.objects.size() != 1) {
               page3.showMessage(R.string.pleaseselect1Obj);
            } else {
               ModelScreen screen = page3.host;
               SceneObject2 object = page3.objects.get(0);
               // No second AudioSettingPage is pushed if one is already current. The check and
               // the switch both run under the screen's lock.
               synchronized (screen) {
                  BaseTouchHandler current = screen.currentState;
                  if (current == null || current.getClass() != AudioSettingPage.class) {
                     screen.pushState(new AudioSettingPage(screen, object), true);
                  }
               }
            }
            return;
         default:
            FaceEditorController page2 = (FaceEditorController) this.target;
            // Every action code not listed above lands here and hands the page's scene and cached
            // face, together with the global Scene instance, to splitTriangleFaces.
            FaceEditorController.splitTriangleFaces(page2.host.appContext, Scene.instance, page2.scene, page2.cachedFace);
      }
   }
}
