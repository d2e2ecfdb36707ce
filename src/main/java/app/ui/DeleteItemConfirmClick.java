/*
 * Confirm handler for deleting the actor selected on the actor list screen. It removes scene
 * objects, takes the actor out of the scene's textures collection and drops mechanisms bound to
 * it. It then reapplies the scene and reloads the list and selection.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.Log;

import com.solrifen.a3dmappro.aMain;

import app.files.SoundManager;
import app.mechanism.Mechanism;
import app.mesh.RenderState;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.tasks.MeshEditOps;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class DeleteItemConfirmClick implements DialogInterface.OnClickListener {
    public final ActorListScreen screen;

    public DeleteItemConfirmClick(ActorListScreen actorListScreen) {
        this.screen = actorListScreen;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ActorListScreen actorListScreen = this.screen;
        Objects.requireNonNull(actorListScreen);
        SoundManager.playSound(8);
        try {
            ArrayList<SceneObject2> selectedWithFaces = MeshEditOps.getSelectedWithFaces(Scene.instance);
            Scene.instance.objects.removeAll(selectedWithFaces);
            Scene.instance.textures.remove(actorListScreen.selectedActor);
            // Matches are collected first and removed afterwards, since removing inside the
            // for-each would throw ConcurrentModificationException; the detached mechanisms then
            // get targetId -1.
            ArrayList arrayList = new ArrayList();
            for (Mechanism mechanism : Scene.instance.meshes) {
                if (mechanism.actor == actorListScreen.selectedActor) {
                    arrayList.add(mechanism);
                }
            }
            Scene.instance.meshes.removeAll(arrayList);
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((Mechanism) it.next()).targetId = -1;
            }
            aMain.applyScene(Scene.instance);
        } catch (Exception e) {
            Log.d("MY_ERROR", "onClick: ");
        }
        if (!actorListScreen.selectedActor.hidden) {
            RenderState.dataChanged = true;
        }
        // Reloads with the checked position minus one, e.g. 3 becomes 2; with nothing checked,
        // ListView reports -1, so -2 is passed.
        actorListScreen.loadActorList(actorListScreen.actorListView.getCheckedItemPosition() - 1);
        Scene.instance.rebuildSelection();
    }
}
