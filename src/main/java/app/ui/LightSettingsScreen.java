/*
 * Drives the light settings panel for a list of selected lights shared with the caller. show
 * inflates the layout and binds drag buttons, a checkbox and two spinners, onSelect toggles a
 * tapped light in or out of that list, and hide removes the panel and resets the lights. The drag
 * buttons work on per-field lists that refreshValueLists rebuilds from the lights' own arrays, so
 * after each change to the selection refreshValueLists must run before bindControls. The first
 * selected light supplies the values the checkbox and spinners start with.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.solrifen.a3dmappro.R;

import app.ads.AdHelper;
import app.files.Style;
import app.listeners.DispatchClickListener;
import app.mesh.RenderState;
import app.mesh3.ViewHelper;
import app.scene.Face;
import app.scene.Light;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.tasks.MeshEditOps;
import graphics.render.Renderer;
import tasks.SceneRenderer;

import java.util.ArrayList;

public final class LightSettingsScreen extends BaseEditor {
    public View rootView;
    /**
     * Holds each selected light's color array itself, not a copy, in the order of lights;
     * cosValues (tint), switchValues (flashTimes) and distanceValues (fade) follow the same rule.
     * refreshValueLists replaces these lists rather than clearing them.
     */
    public ArrayList<float[]> colorValues1;
    public ArrayList<float[]> cosValues;
    /**
     * The list passed in is kept as is, so additions and removals in onSelect show up in the
     * caller's list.
     */
    public final ArrayList<Light> lights;
    public ArrayList<float[]> switchValues;
    public ArrayList<float[]> distanceValues;

    public LightSettingsScreen(ModelScreen a, ArrayList<Light> sc) {
        super(a);
        rootView = null;
        Style.copy(RenderState.cameraTransform);
        Renderer renderer = a.renderContext.activeTask;
        lights = sc;
        refreshValueLists();

    }

    public final void bindControls() {
        // With nothing selected nothing is bound, which also keeps the lights.get(0) calls below
        // from failing; otherwise rootView must already be inflated.
        if (lights.size() == 0) {
            return;
        }

        View d;

        // Each drag button is given a list and an index: color uses indices 0 to 3, tint index 3,
        // fade 0 and 1, flashTimes 0 and 1. The listeners capture the current lists, so they must
        // be rebound whenever refreshValueLists replaces them.
        d = rootView.findViewById(R.id.btn_red);
        d.setOnTouchListener(new ViewHelper.ValueDragListener(colorValues1, 0, d, 100f, 5f, -5f, 0.001f));
        d = rootView.findViewById(R.id.btn_green);
        d.setOnTouchListener(new ViewHelper.ValueDragListener(colorValues1, 1, d, 100f, 5f, -5f, 0.001f));
        d = rootView.findViewById(R.id.btn_blue);
        d.setOnTouchListener(new ViewHelper.ValueDragListener(colorValues1, 2, d, 100f, 5f, -5f, 0.001f));
        d = rootView.findViewById(R.id.btn_intensivity);
        d.setOnTouchListener(new ViewHelper.ValueDragListener(colorValues1, 3, d, 100f, 5f, -5f, 0.001f));

        d = rootView.findViewById(R.id.btn_cos);
        d.setOnTouchListener(new ViewHelper.ValueDragListener(cosValues, 3, d, 1000f, 1f, -1f, 0.001f));

        d = rootView.findViewById(R.id.btn_distance);
        d.setOnTouchListener(new ViewHelper.ValueDragListener(distanceValues, 0,
                d, 10f, 100f, -100f, 0.005f));
        d = rootView.findViewById(R.id.btn_diffuse);
        d.setOnTouchListener(new ViewHelper.ValueDragListener(distanceValues, 1,
                d, 100f, 100f, -100f, 0.005f));

        d = rootView.findViewById(R.id.btn_on);
        d.setOnTouchListener(new ViewHelper.ValueDragListener(switchValues, 0, d,
                100f, 100f, 0f, 0.005f));
        d = rootView.findViewById(R.id.btn_off);
        d.setOnTouchListener(new ViewHelper.ValueDragListener(switchValues, 1, d,
                100f, 100f, 0f, 0.005f));

        rootView.findViewById(R.id.btn_reset).setOnClickListener(new MainClickListener(this, 6));
        rootView.findViewById(R.id.btn_play).setOnClickListener(new DispatchClickListener(this, 8));

        CheckBox chk = rootView.findViewById(R.id.chk_enable);
        chk.setChecked(lights.get(0).enabled);
        chk.setOnCheckedChangeListener(new ItemCheckListener(this));

        Spinner spn = rootView.findViewById(R.id.spn_flashmode);
        ViewHelper.selectSpinnerItem(spn, lights.get(0).mode,
                R.drawable.my_border1_btn, false);
        ViewHelper.styleSpinner(spn);
        spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // the first callback comes from the initial selection and is ignored
            public boolean initialized = false;

            @Override
            public final void onItemSelected(AdapterView<?> p1, View p2, int p3, long p4) {
                if (!initialized) {
                    initialized = true;
                    return;
                }
                // The new position is read back from the spinner in rootView and narrowed to a
                // byte; running animations are stopped first, then every selected light gets the
                // same mode.
                byte t = (byte) ViewHelper.getSpinnerPosition(rootView, R.id.spn_flashmode);
                resetLightState();
                for (Light light : lights) {
                    light.mode = t;
                }
                Scene.instance.rebuildVertexBuffer();
            }

            @Override
            public final void onNothingSelected(AdapterView<?> p1) {
            }

        });

        spn = rootView.findViewById(R.id.spn_typelight);
        // fade[2] holds the light type; the cast truncates, so 1.0 selects position 1, and the
        // same value sets the sun-shadow button state below.
        int nd = (int) lights.get(0).fade[2];

        ViewHelper.selectSpinnerItem(spn, nd, R.drawable.my_border1_btn, false);
        ViewHelper.styleSpinner(spn);
        spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // the first callback comes from the initial selection and is ignored
            public boolean initialized = false;

            @Override
            public final void onItemSelected(AdapterView<?> p1, View p2, int p3, long p4) {
                if (!initialized) {
                    initialized = true;
                    return;
                }
                byte t = (byte) ViewHelper.getSpinnerPosition(rootView, R.id.spn_typelight);
                resetLightState();
                ArrayList<Light> list = Scene.instance.lights;
                // Type 1 is kept by one light at a time: each light in Scene.instance.lights whose
                // fade[2] lies strictly between 0.9 and 1.1 is set to 0 before the first selected
                // light is given 1. The range test tolerates float error; 1.0 becomes 0 while 2.0
                // is left alone.
                if (t == 1) {
                    for (int i = 0, sz = list.size(); i < sz; i++) {
                        float[] f = list.get(i).fade;
                        if (f[2] > 0.9f
                                && f[2] < 1.1f) {
                            f[2] = 0;
                        }
                    }
                    Scene.instance.sunState.displayHolder = lights.get(0);
                    host.activity.setViewVisible(R.id.btn_sun_shadow_setting, true);
                    host.activity.setStatusText(R.string.max);
                } else {
                    host.activity.setViewVisible(R.id.btn_sun_shadow_setting, false);
                    host.activity.setStatusText(R.string.diffuse);
                    // If the first selected light was the sun display holder, the holder falls
                    // back to Light.DEFAULT.
                    for (int i = 0, sz = list.size(); i < sz; i++) {
                        if (Scene.instance.sunState.displayHolder == lights.get(0)) {
                            Scene.instance.sunState.displayHolder = Light.DEFAULT;
                        }
                    }
                }
                // Unlike the flash mode, the type goes to the first selected light only; the
                // vertex buffer and the lighting are then rebuilt.
                Light light = lights.get(0);
                light.fade[2] = t;
                Scene.instance.rebuildVertexBuffer();
                Scene.instance.updateLighting();
            }

            @Override
            public final void onNothingSelected(AdapterView<?> p1) {
            }

        });
        // The listener skips its first callback, so the initial shadow button and status text are
        // set here from the stored type.
        if (nd == 1) {
            host.activity.setViewVisible(R.id.btn_sun_shadow_setting, true);
            host.activity.setStatusText(R.string.max);
        } else {
            host.activity.setViewVisible(R.id.btn_sun_shadow_setting, false);
            host.activity.setStatusText(R.string.diffuse);
        }
        host.activity.overlayLayout.findViewById(R.id.btn_sun_shadow_setting).setOnClickListener(new ActionClickListener(this, 5));


    }

    /**
     * Zeroes the animation generation of every selected light, which stops its running flash or
     * fade tasks. It runs before each spinner change and on hide.
     */
    /** After the reset button: the value lists and buttons show the lights' new values. */
    public final void refreshLights() {
        // refreshValueLists runs first so that bindControls hands the listeners the new lists.
        refreshValueLists();
        bindControls();
    }

    public final void resetLightState() {
        for (Light light : lights) {
            light.generation = 0;
        }
        Scene.instance.rebuildVertexBuffer();
    }

    @Override
    public final synchronized void pauseScene() {
        super.pauseScene();
        host.activity.setViewVisible(403, true);
    }

    @Override
    public final void onSelect() {
        ModelScreen app = this.host;
        // Picks the scene element under the pointer of the last touch; an id of 0 or below means
        // nothing was hit and the tap is ignored.
        int id = app.pickAt((int) app.lastMotionEvent.getX(ModelScreen.pointerIndex), (int) host.lastMotionEvent.getY(ModelScreen.pointerIndex));

        if (id > 0) {
            SceneObject2 g = MeshEditOps.findElementById(Scene.instance, id);
            if (g == null) {
                return;
            }
            float[] bounds = null;
            Light l = g.light;
            // A tapped element that is not a light only moves the camera onto its bounds; the
            // selection stays unchanged.
            if (l == null) {
                bounds = g.getBounds(Scene.instance);
                host.sceneView.setTargetCamera(bounds);
                return;
            }
            // Tapping a selected light deselects it and leaves bounds null, so the camera stays
            // put; tapping an unselected light adds it and keeps its bounds.
            if (lights.remove(l)) {
                g.selected = false;
                MeshEditOps.refreshElement(g);
            } else {
                lights.add(g.light);
                g.selected = true;
                MeshEditOps.refreshElement(g);
                bounds = g.getBounds(Scene.instance);
            }

            refreshValueLists();
            bindControls();
            // The camera moves only when a light was just added and targetTouch.id is negative.
            if (ModelScreen.targetTouch.id < 0 && bounds != null) {
                host.sceneView.setTargetCamera(bounds);
            }
        }
    }

    @Override
    public final void hide() {
        super.hide();
        host.sceneView.backButton.setText(
                "<<<");
        if (rootView != null) {
            host.activity.overlayLayout.removeView(rootView);
        }
        host.activity.hideSystemUi(host.uiBinding);
        resetLightState();
    }

    @Override
    public final synchronized void handleDrag() {
        super.handleDrag();
    }

    @Override
    public final void show(BaseTouchHandler originalScreen) {
        layerIds = new int[]{270};
        super.show(originalScreen);
        // The layout is inflated before bindControls, which looks up every control in rootView.
        rootView = ViewHelper.inflateInto(host.activity, R.layout.activity_setting_light);
        bindControls();

        host.activity.setViewVisible(33, false);
        host.sceneView.backButton.setText(
                "<<<");
        host.sceneView.toolbar.setVisibility(View.INVISIBLE);
        SceneRenderer.needsRedraw = true;
    }

    /**
     * For each selected light whose owner has faces: if the first face's normalMode is neither 2
     * nor -2 and that face's owner has nameIndex 3, all of that owner's faces are set to mode 2
     * and their normals are reapplied. Lights with no owner or no faces skip this step but still
     * enter the value lists.
     */
    public final void refreshValueLists() {
        for (Light light : lights) {
            SceneObject2 g = light.owner;
            if (g == null) continue;
            if (g.faces.size() == 0) continue;
            Face f = light.owner.faces.get(0);
            if (Math.abs(f.normalMode) != 2) {
                SceneObject2 g1 = f.owner;
                if (g1.nameIndex == 3) {
                    for (Face face : g1.faces) {
                        face.normalMode = 2;
                    }
                    MeshEditOps.applyNormalsForGroup(f.owner.faces, 1);
                    AdHelper.resetFaces(Scene.instance);
                }
            }
        }
        Scene.instance.rebuildVertexBuffer();

        // New lists are made instead of clearing the old ones, so listeners bound earlier keep the
        // previous lists until bindControls runs again.
        colorValues1 = new ArrayList<float[]>();
        cosValues = new ArrayList<float[]>();
        distanceValues = new ArrayList<float[]>();
        switchValues = new ArrayList<float[]>();
        for (Light l : lights) {
            colorValues1.add(l.color);
            cosValues.add(l.tint);
            distanceValues.add(l.fade);
            switchValues.add(l.flashTimes);
        }
    }
}
