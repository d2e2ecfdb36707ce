/*
 * Click listener shared by many screens. The action value picks a branch, and each branch casts
 * target to the screen type that branch expects. Branches range from simple refreshes, resets and
 * pickers to confirmation dialogs that first count the objects still using a sound group or route
 * before deleting it. An action outside the listed cases toggles a face editor's settings tree.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import actor.Actor;
import app.anima.ActorBase;
import app.edit.EditAction;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.mechanism.Mechanism;
import app.path.Bone;
import app.scene.Scene;
import app.scene.SceneFiles;
import app.scene.SceneObject2;

import java.util.ArrayList;
import java.util.Objects;

public final class MultiActionClickListener implements View.OnClickListener {
  /**
   * Chooses the branch in onClick. A target of the wrong type for that branch fails with
   * ClassCastException.
   */
  public final int action;
  public final BaseTouchHandler target;

  public MultiActionClickListener(BaseTouchHandler target, int action) {
    this.action = action;
    this.target = target;
  }

  @Override
  public final void onClick(View view) {
    int action = this.action;
    BaseTouchHandler target = this.target;

    switch (action) {
      case 0: {
        ActorSettingPage screen = (ActorSettingPage) target;
        Actor actor = screen.target;
        ActorBase organism = actor.organism;
        if (organism != null) {
          organism.getSoundName(actor);
        }
        screen.refreshCaption();

        // The animation buttons are refreshed only while ActorSettingPage.currentTab is 1.
        if (ActorSettingPage.currentTab == 1) {
          screen.refreshAnimaButtons();
        }
      } break;

      case 1: {
        MusicListState musicListScreen = (MusicListState) target;
        // A null callback is skipped, but the screen is paused either way.
        EditAction action0 = musicListScreen.callback;
        if (action0 != null) {
          action0.apply(SceneFiles.EMPTY);
        }
        musicListScreen.pauseScene();
      } break;

      case 2: {
        EpisodeEditor screen = (EpisodeEditor) target;
        Objects.requireNonNull(screen);

        GeometryUtils.isRussianLocale();

        String url = "https://youtu.be/hLM-QrmNfl0";

        // Opens a fixed video address through an ACTION_VIEW intent, which the system hands to an
        // app that can show it.
        screen.host.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
      } break;

      case 3: {
        WeaponsFragment weaponsFragment = (WeaponsFragment) target;
        int soundId = weaponsFragment.getSelectedId();
        // Ids of zero or below count as no selection. Otherwise the system picker opens for audio
        // files with request code 7.
        if (soundId <= 0) {
          GeometryUtils.logAndShowOnUi(weaponsFragment.host.activity, "Select item please");

        } else {
          aMain.startPhotoPicker(weaponsFragment.host.activity, 7, "audio/*");
        }
      } break;

      case 4: {
        LibraryFragment screen = (LibraryFragment) target;
        Objects.requireNonNull(screen);
        // The shared index is lowered before cycleUserLib is called.
        aMain.userLibIndex--;
        screen.host.activity.cycleUserLib(false);
      } break;

      case 5: {
        UvSelectScreen screen = (UvSelectScreen) target;
        Objects.requireNonNull(screen);
        SoundManager.playSound(8);
        screen.resizeImage(4.0F);
      } break;

      case 6: {
        MechanicSettings screen = (MechanicSettings) target;

        Objects.requireNonNull(screen);
        SoundManager.playWithPan(8, 0.05F, 1.3F);
        // Resets the angle to 0, and the health button shows that value as formatted by truncate2.
        screen.setting.angle = 0.0F;
        ((Button) screen.rootView.findViewById(R.id.btn_health)).setText(androidx.activity.result.a_2.a("").append(GeometryUtils.truncate2(0.0F)).toString());
      } break;

      case 7: {
        SoundPickerPanel screen = (SoundPickerPanel) target;

        int index = screen.getCheckedPosition();

        if (index < 0 || Scene.instance.materials.size() == 0) {
          screen.showMessage(R.string.selectitemplease);
          return;
        }

        if (screen.sounds == SoundManager.builtinSounds) {
          screen.showMessage(R.string.Buildinsoundcannotbedelete);
          return;
        }

        Scene scene = Scene.instance;
        // Sound groups are keyed as list index plus 100000, so the row at index 2 is group 100002.
        int group = index + 100000;

        int using = 0;

        // count objects whose mechanism belongs to this sound group
        for (Mechanism mechanism : scene.meshes) {
          if (mechanism.groupId == group) {

            for (SceneObject2 object : scene.objects) {
              if (object.kind == mechanism) {
                using++;
              }
            }
          }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(screen.host.activity);
        // The count goes into the title and decides whether a Show Uses button is added.
        if (using > 0) {
          builder.setTitle("This SoundGroup USED in " + using + " mechanic.\n Delete?");
        } else
          builder.setTitle("Delete?");

        // Yes deletes through RemoveItemClickListener, which gets both the row index and the group
        // id. No goes to NullifyClickListener.
        builder.setPositiveButton("Yes", new RemoveItemClickListener(screen, scene, index, group));

        builder.setNegativeButton("No", new NullifyClickListener(screen));

        if (using > 0) builder.setNeutralButton("Show Uses",
            new SelectLevelItemsClick(screen, scene, group));

        builder.show();
      } break;

      case 8: {
        ObjectSettingsHandler screen = (ObjectSettingsHandler) target;

        aMain activity = screen.host.activity;
        ArrayList<SceneObject2> items = screen.objects;

        Dialog dialog = new Dialog(activity);

        // A dim amount of zero leaves the screen behind the dialog undimmed.
        dialog.getWindow().setDimAmount(0);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.my_transparent);
        dialog.setContentView(R.layout.dialog_render_option);

        // Shadow flags are read from the first object only, so the list must not be empty. Bit 1
        // is cast and bit 2 is take, so drawMode 3 checks both boxes and drawMode 2 checks only
        // take.
        int value = items.get(0).drawMode;

        boolean casting = (value & 1) > 0;

        CheckBox cast_shadow = (CheckBox) dialog.findViewById(R.id.cast_shadow);
        cast_shadow.setChecked(casting);
        boolean takingShadow = (value & 2) > 0;

        CheckBox take_shadow = (CheckBox) dialog.findViewById(R.id.take_shadow);
        take_shadow.setChecked(takingShadow);
        // Both listeners receive both boxes and the whole object list.
        cast_shadow.setOnCheckedChangeListener(new CheckBoxSyncListener(cast_shadow, take_shadow, items));
        take_shadow.setOnCheckedChangeListener(new CheckedListener(cast_shadow, take_shadow, items));
        dialog.findViewById(R.id.btn_back).setOnClickListener(new LightLink(dialog, 0));
        dialog.findViewById(R.id.tv_title).setOnClickListener(NoOpClickListener.INSTANCE);
        dialog.show();
      } break;

      case 9: {
        RouteListScreen screen = (RouteListScreen) target;
        Objects.requireNonNull(screen);

        SoundManager.playSound(5);
        aMain activity = screen.host.activity;

        // Bone.NONE means no route is selected.
        Bone selectedBone = Bone.getSelectedBone(Scene.instance.ambientObjects);
        String name;
        if (selectedBone == Bone.NONE) {
          GeometryUtils.showResourceOnUi(activity, R.string.pleaseselectRoute);

        } else {
          name = selectedBone.name;
          // A route with an empty name gets no dialog at all.
          if (name.length() != 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.Delete_item);
            Scene level = Scene.instance;
            ArrayList<SceneObject2> using = new ArrayList<>();
            for (SceneObject2 object : level.objects) {
              if (object.kind != null) {
                Object hh = object.kind.state;
                // An object counts as a user when its kind's state is this very bone. Objects
                // without a kind are skipped.
                if (hh == selectedBone) {
                  using.add(object);
                }
              }
            }
            if (using.size() > 0) {
              // The count is appended to the route name, as in "Found 3 objs used!!!" on a new
              // line.
              builder.setMessage(o.g_2.a(name, "\nFound ").append(using.size()).append(" objs used!!!").toString());
            } else {
              builder.setMessage(name);
            }
            builder.setPositiveButton("Yes", new RouteRemoveListener(screen, selectedBone));

            builder.setNegativeButton("No", new CancelDialogListener(screen));

            if (using.size() > 0) {
              builder.setNeutralButton(R.string.Show_used,
                  new SelectionDialogClickListener(screen, using));
            }
            builder.show();
          }
        }
      } break;

      // Any action outside 0 to 9 toggles the settings tree of a FaceEditorController.
      default: {
        FaceEditorController screen = (FaceEditorController) target;
        screen.toggleSettingsTree();
      } return;
    }
  }
}
