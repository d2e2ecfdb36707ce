/*
 * Selection-mode screen that lists every scene object carrying a light and lets the user pick one
 * from a ListView overlay. show hides the layer and tool panels, builds the row titles and the
 * parallel lightIds array, and hooks the rows to ItemGoToListener. hide brings back the panels,
 * view 33 and the back button text, and removes the overlay. pauseScene reselects pendingMode
 * through the host when it is non-zero.
 */
package app.ui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solrifen.a3dmappro.R;

import java.util.ArrayList;

import app.mesh.RenderState;
import app.mesh3.ViewHelper;
import app.scene.Scene;
import app.scene.SceneObject2;
import tasks.SceneRenderer;
import app.tasks.EditMode;

public final class PointListScreen extends SelectionMode {
    /**
     * Holds the pickId of each row at the same index as the adapter's titles.
     */
    public int[] lightIds;
    public View listRoot = null;
    public ListView listView;
    /**
     * 0 means no target is reselected on pause.
     */
    public int pendingMode = 0;

    public PointListScreen(ModelScreen host) {
        super(host);
    }

    @Override
    public final synchronized void pauseScene() {
        super.pauseScene();
        if (this.pendingMode != 0) {
            this.host.selectTarget(this.pendingMode, true);
        }
    }

    @Override
    public final void hide() {
        super.hide();
        this.host.controls.layerPanel.setVisibility(View.VISIBLE);
        this.host.activity.setViewVisible(33, true);
        this.host.controls.toolPanel.setVisibility(View.VISIBLE);
        this.host.controls.backButton.setText("<<");
        View view = this.listRoot;
        // listRoot is null if hide runs before show has inflated the list.
        if (view != null) {
            this.host.activity.overlayLayout.removeView(view);
        }
        // Both show and hide leave lightScale at 1.
        RenderState.lightScale = 1.0F;
    }

    @Override
    public final void show(BaseTouchHandler prevMode) {
        this.layerIds = new int[]{270};
        super.show(prevMode);
        this.host.controls.layerPanel.setVisibility(View.INVISIBLE);
        if (EditMode.isEditingElements()) {
            this.host.activity.selectLevel(EditMode.objMode, false);
        }
        // Turns the light checkbox on when lighting is off; hide does not turn it off again.
        if (!RenderState.lightingEnabled) {
            this.host.controls.setChkLight(true);
        }
        View list = ViewHelper.inflateInto(this.host.activity, R.layout.activity_light_list);
        this.listRoot = list;
        this.listView = list.findViewById(R.id.lvMain);
        ArrayList<SceneObject2> sceneObjs = Scene.instance.objects;
        ArrayList<SceneObject2> lightObjs = new ArrayList<>();
        for (SceneObject2 obj : sceneObjs) {
            if (obj.light != null)
                lightObjs.add(obj);
        }
        String[] titleStrings = new String[lightObjs.size()];
        // With no lights the adapter gets an empty array and lightIds is left as it was, which may
        // be the array from an earlier show or null.
        if (lightObjs.size() >= 1) {
            this.lightIds = new int[lightObjs.size()];
            for (int i = 0; i < lightObjs.size(); i++) {
                SceneObject2 obj = lightObjs.get(i);
                // Example: an object with pickId 3 whose light is the sun's displayHolder gets the
                // title Light 3 : Sun; any other light object gets Light 3.
                titleStrings[i] = "Light " + obj.pickId + ((obj.light == Scene.instance.sunState.displayHolder) ? " : Sun" : "");
                this.lightIds[i] = obj.pickId;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.host.activity,
                R.layout.selectunitweapon, titleStrings);
        this.listView.setAdapter(adapter);
        this.listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        this.listView.setOnItemClickListener(new ItemGoToListener(this));
        // The back button reads <<< while the list is open; hide restores <<.
        this.host.controls.backButton.setText("<<<");
        this.host.activity.setViewVisible(33, false);
        this.host.controls.toolPanel.setVisibility(View.INVISIBLE);
        SceneRenderer.needsRedraw = true;
        RenderState.lightScale = 1.0F;
    }
}
