/*
 * Handles a tap on the statistics list. It plays a sound, re-checks and scrolls to the checked
 * row, and records that row's id as selectedIndex. Then, by mode5, it selects what the id names
 * and points the overlay camera at its bounds. Mode 1 matches the id against mechanism hash codes,
 * modes 0 and 4 toggle a pick through the object edit mode, and other modes stop after recording
 * the id.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.solrifen.a3dmappro.R;

import java.util.ArrayList;

import app.files.SoundManager;
import app.mechanism.Mechanism;
import app.scene.Scene;
import app.scene.SceneObject;
import app.scene.SceneObject2;
import app.tasks.EditMode;
import app.tasks.MeshEditOps;

public final class ListItemClickListener2 implements AdapterView.OnItemClickListener
    {
        public final StatisticsState owner;
        public ListItemClickListener2(StatisticsState owner)
        {
            this.owner = owner;
        }


        @Override public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3)
        {
            StatisticsState owner = this.owner;
            SoundManager.playSound(8);

            // Uses the checked position, not the tapped arg2. With nothing checked this is -1, and
            // itemIds[-1] later throws into the catch below.
            int idx = owner.listView.getCheckedItemPosition();

            owner.listView.requestFocusFromTouch();

            owner.listView.setSelection(idx);
            owner.listView.setItemChecked(idx, true);

            // Only shows a message; processing still continues.
            if (EditMode.isEditingElements())
            {
                owner.showMessage(R.string.pleaseselectobjlevels);
            }

            try
            {
                float[] bounds = null;

                owner.selectedIndex = owner.itemIds[idx];


                // Together these tests return when mode5 is anything other than 0, 1 or 4.
                if (owner.mode5 != 1)
                {
                    if (owner.mode5 != 0)
                    {
                        if (owner.mode5 != 4)
                        {
                            return;
                        }
                    }
                }

                if (owner.mode5 == 1)
                {
                    Scene scene = Scene.instance;
                    int selectedId = owner.itemIds[idx];
                    Mechanism m = null;

                    // Item ids are mechanism hash codes, and the first match wins. With no match
                    // the handler returns without moving the camera.
                    for (Mechanism item : scene.meshes)
                    {
                        if (item.hashCode() != selectedId)
                        {
                            continue;
                        }
                        m = item;
                        break;
                    }

                    if (m == null)
                    {
                        return;
                    }

                    // With a target set, it saves the target and opens the material state instead
                    // of selecting sprites, and the camera stays put.
                    if (ModelScreen.isTargetSet())
                    {
                        owner.host.saveTargetAndUpdate();
                        owner.host.openMaterialState(m);

                        return;
                    }

                    ArrayList<SceneObject2> w_selected = m.findSprites(scene);

                    // Bounds are taken from the sprite list before that list is selected.
                    bounds = SceneObject2.boundsOf(w_selected);

                    MeshEditOps.selectElementList(scene, w_selected, true);
                }
                else if (owner.mode5 == 0)
                {
                    // Picks with the target touch's id. A null result means nothing to frame, so
                    // the handler stops.
                    SceneObject model = EditMode.objMode.togglePick(Scene.instance, owner.itemIds[idx], ModelScreen.targetTouch.id);

                    if (model == null)
                    {
                        return;
                    }

                    bounds = model.getBounds(Scene.instance);
                }
                else if (owner.mode5 == 4)
                {
                    // Same handling as mode 0.
                    SceneObject model = EditMode.objMode.togglePick(Scene.instance, owner.itemIds[idx], ModelScreen.targetTouch.id);

                    if (model == null)
                    {
                        return;
                    }

                    bounds = model.getBounds(Scene.instance);
                }

                if (bounds != null)
                {
                    owner.host.overlay.setTargetCamera(bounds);
                }
            }
            catch (Exception e)
            {
                // Any failure, including a bad row index, is only logged and does not reach the
                // list.
                Log.d("MY_ERROR", "F_Statistic goToItem: " + e.getMessage());
            }
        }
    }
