/*
 * Dialog button handler that selects every scene object whose mechanism has a given group id, then
 * returns the screen to its main state and frames the camera on the first match.
 */
package app.ui;

import android.content.DialogInterface;

import app.mechanism.Mechanism;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.tasks.FaceNormalRenderer;
import app.tasks.MeshEditOps;

import java.util.ArrayList;
import java.util.Objects;

public final class SelectLevelItemsClick implements DialogInterface.OnClickListener {
    public final int groupId;
    public final Scene scene;
    public final SoundPickerPanel panel;

    public SelectLevelItemsClick(SoundPickerPanel soundPickerPanel, Scene scene, int groupId) {
        this.panel = soundPickerPanel;
        this.scene = scene;
        this.groupId = groupId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        BaseTouchHandler handler = this.panel;
        Scene scene = this.scene;
        int groupId = this.groupId;
        Objects.requireNonNull(handler);
        // Clears the whole selection first, so only the group's members stay selected.
        MeshEditOps.setAllSelected(scene, false, true);
        ArrayList arrayList = new ArrayList();
        for (SceneObject2 sceneObject2 : scene.objects) {
            Mechanism mechanism = sceneObject2.kind;
            // Objects with no mechanism never match.
            if (mechanism != null && mechanism.groupId == groupId) {
                sceneObject2.selected = true;
                MeshEditOps.refreshElement(sceneObject2);
                arrayList.add(sceneObject2);
            }
        }
        // Render data is prepared once, after all selections have changed.
        FaceNormalRenderer.prepareAsync(scene);
        handler.screen.showMainState();
        ModelScreen modelScreen = handler.screen;
        modelScreen.activity.hideSystemUi(modelScreen.sceneView);
        // With no matches the camera stays where it was; otherwise it frames the first match in
        // scene order.
        if (arrayList.size() > 0) {
            float[] bounds = ((SceneObject2) arrayList.get(0)).getBounds(scene);
            handler.screen.sceneView.setTargetCamera(bounds);
        }
    }
}
