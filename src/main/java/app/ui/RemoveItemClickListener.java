/*
 * Dialog confirmation that deletes one worktable entry from the scene's shapes and renumbers
 * mechanism groups to match. It plays a sound and releases the entry's six slots. It then sets
 * every mechanism in the removed group to 0, removes the entry, and shifts higher group ids down
 * by one before refreshing the panel list.
 */
package app.ui;

import android.content.DialogInterface;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.files.SoundManager;
import app.mechanism.Mechanism;
import app.scene.Scene;
import app.scene.SceneObject2;
import worktable.WorktableInfo;

import java.util.Objects;

public final class RemoveItemClickListener implements DialogInterface.OnClickListener {
   public final SoundPickerPanel host;
   public final Scene level;
   public final int index;
   public final int groupIndex;

   public RemoveItemClickListener(SoundPickerPanel host, Scene level, int index, int groupIndex) {
      this.host = host;
      this.level = level;
      this.index = index;
      this.groupIndex = groupIndex;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      SoundPickerPanel panel = this.host;
      Scene scene = this.level;
      int position = this.index;
      int group = this.groupIndex;
      Objects.requireNonNull(panel);
      SoundManager.playSound(8);

      try {
         // position indexes scene.shapes, and groupIndex is the mechanism group number that is
         // cleared and closed up.
         WorktableInfo info = scene.shapes.get(position);
         aMain app = panel.host.app;
         info.slot0.release();
         info.slot1.release();
         info.slot2.release();
         info.slot3.release();
         info.slot4.release();
         info.slot5.release();

         for (SceneObject2 object : scene.objects) {
            Mechanism mechanism = object.kind;
            if (mechanism != null && mechanism.groupId == group) {
               mechanism.groupId = 0;
            }
         }

         // The group reset runs before the shift. Done the other way round, members of the next
         // group would drop onto the removed number and then be zeroed as well.
         scene.shapes.remove(position);

         // shift the group numbers above the removed one down by one
         for (SceneObject2 object : scene.objects) {
            Mechanism mechanism = object.kind;
            if (mechanism != null) {
               int groupId = mechanism.groupId;
               // For example, removing group 2: its members were set to 0, group 3 becomes 2 and
               // group 4 becomes 3, while groups 0 and 1 stay.
               if (groupId > group) {
                  groupId--;
                  mechanism.groupId = groupId;
               }
            }
         }
      } catch (Exception e) {
         panel.showMessage(R.string.selectitemplease);
         return;
      }

      panel.refreshList(-1);
   }
}
