/*
 * Runnable that carries two untyped objects and picks its work by kind, so one class can post
 * several different jobs. Kind 0 builds the answer buttons of a HeroDialogState. Kind 1 reapplies
 * a face selection in a FaceEditor. Kind 2 runs FaceSnapper on an object, and the remaining kinds
 * forward the pair to static methods of ad library classes. Each case casts first and second
 * without checks, so the caller must pair every kind with matching object types.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.solrifen.a3dmappro.R;
import com.yandex.mobile.ads.common.AdImpressionData;
import com.yandex.mobile.ads.exo.Format;
import com.yandex.mobile.ads.impl.kh0;

import app.files.FaceSnapper;
import app.geometry.GeometryUtils;
import app.nav.ActionRecord;
import app.nav.GraphNode;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.tasks.FaceNormalRenderer;
import app.tasks.MeshEditOps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public final class DispatchRunnable4 implements Runnable {
   public final int kind;
   public final Object first;
   public final Object second;

   public DispatchRunnable4(Object first, Object second, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            HeroDialogState state = (HeroDialogState) this.first;
            ActionRecord record = (ActionRecord) this.second;
            Objects.requireNonNull(state);

            try {
               ConstraintLayout layout = (ConstraintLayout) state.answerButtons.findViewById(R.id.layout_right);
               // Nodes are sorted with SortComparator4.BY_Y before buttons are added, so the
               // button order and ids follow that order.
               Collections.sort(record.nodes, SortComparator4.BY_Y);
               ArrayList<GraphNode> nodes = record.nodes;
               int count = nodes.size();
               // ids keeps each button's view id by position for the constraint pass below.
               int[] ids = new int[count];

               for (int index = 0, end = nodes.size(); index < end; ++index) {
                  GraphNode node = nodes.get(index);
                  View button = state.addAnswerButton(node, layout);
                  ids[index] = button.getId();
                  // Each button gets its own ConfirmClickListener2 bound to the record and its
                  // node.
                  button.setOnClickListener(new ConfirmClickListener2(state, record, node));
               }

               // stack the buttons upwards from the bottom right corner of the layout
               ConstraintSet constraints = new ConstraintSet();
               constraints.clone(layout);

               for (int index = 0; index < count; ++index) {
                  // In ConstraintSet, 2 is RIGHT, 3 is TOP and 4 is BOTTOM. Every button's right
                  // edge is pinned to the layout's right edge. The first button's bottom goes to
                  // the layout's bottom, and each later button's bottom goes to the top of the one
                  // before it.
                  constraints.connect(ids[index], 2, R.id.layout_right, 2);
                  if (index == 0) {
                     constraints.connect(ids[index], 4, R.id.layout_right, 4);
                  } else {
                     constraints.connect(ids[index], 4, ids[index - 1], 3);
                  }
               }

               // clone copied the layout's existing constraints, so applyTo keeps those of other
               // views and adds the new connections.
               constraints.applyTo(layout);
            } catch (Exception e) {
               GeometryUtils.logError(e.getMessage());
            }
            break;
         }
         case 1: {
            FaceEditor editor = (FaceEditor) this.first;
            ArrayList faces = (ArrayList) this.second;
            int mode = FaceEditor.editMode;
            Objects.requireNonNull(editor);
            // Selects the given faces in the shared Scene. The editor then reloads its selection,
            // and the face normal buffers are rebuilt from it.
            MeshEditOps.selectFaces(Scene.instance, faces, true, true);
            editor.loadSelection();
            FaceNormalRenderer.prepareBuffers(Scene.instance);
            break;
         }
         case 2:
            FaceSnapper.processFace((Activity) this.first, (SceneObject2) this.second);
            break;
         case 3:
            // Kinds 3, 4 and the default pass first and second to static methods of ad library
            // classes.
            com.yandex.mobile.ads.impl.ha.a_2.e((com.yandex.mobile.ads.impl.ha.a_2) this.first, (Format) this.second);
            break;
         case 4:
            kh0.b((kh0) this.first, (AdImpressionData) this.second);
            break;
         default:
            com.yandex.mobile.ads.rewarded.a_2.c((com.yandex.mobile.ads.rewarded.a_2) this.first,
                    (AdImpressionData) this.second);
      }

   }
}
