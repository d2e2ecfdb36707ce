/*
 * Runs one of several jobs chosen by an integer kind, reading the payload as a different type for
 * each kind. Kind 0 starts a play session from the edited scene. It resets mechanisms, lights and
 * action scopes, finds a spawn point from the current selection, loads collision bodies, and sets
 * up the hero, its collision box and the weapon. It then clones the scene into Scene.buffering and
 * rebuilds the clone for play. RenderState.loadState is 2 while kind 0 runs and is set back to 0
 * on every exit path. Kind 1 shows a connection message, kind 2 finishes a purchase, and any other
 * kind passes the payload to sm1.g as a Set.
 */
package tasks;

import actor.Actor;
import actor.MainHero;
import app.ads.AdHelper;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.mechanism.Mechanism;
import app.mesh.RenderState;
import app.nav.ActionScope;
import app.nav.GraphNode;
import app.scene.CollisionBody;
import app.scene.Face;
import app.scene.Light;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.tasks.EditMode;
import app.tasks.MeshEditOps;
import app.ui.AdsDialogController;
import app.weapon.Weapon;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;
import com.yandex.mobile.ads.impl.sm1;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Set;

/**
 * The kind given to the constructor picks the branch of run, and the payload must have the type
 * that branch casts it to; a mismatch throws ClassCastException inside run.
 */
public final class ActionTask2 implements Runnable {
    public final int kind;
    public final Object payload;

    public ActionTask2(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ObjectSettingView.Placeholder placeholder = (ObjectSettingView.Placeholder) ActionTask2.this.payload;
                Objects.requireNonNull(placeholder);
                // A loadState of 2 marks the session as loading; each return and the normal end of
                // this branch put it back to 0.
                RenderState.loadState = 2;
                try {
                    Mechanism.resetAll(Scene.instance, (float[]) null);
                    Scene currentScene = Scene.instance;
                    Light light = Light.DEFAULT;
                    for (SceneObject2 gameObject : currentScene.objects) {
                        Light light2 = gameObject.light;
                        if (light2 == null) continue;
                        // Each object that has a light gets its switched state set back to its
                        // enabled setting, so lights start a session as configured; objects
                        // without a light are skipped.
                        light2.switchedOn = light2.enabled;
                    }
                    for (ActionScope scope : Scene.instance.groups) {
                        // Each action scope returns to its initial value and each of its graph
                        // nodes to state 0, so every session starts from the same logic state.
                        scope.value = scope.initial;
                        for (GraphNode node : scope.nodes) {
                            node.state = 0;
                        }
                    }
                    float[] bounds;
                    // In element-edit mode only the first selected face supplies the bounds, and
                    // an empty face selection gives null. Otherwise the bounds of the whole
                    // selection are used. A null result aborts the session just below.
                    if (EditMode.isEditingElements()) {
                        ArrayList<Face> selectedFaces = MeshEditOps.getSelectedFaces(Scene.instance);
                        bounds = selectedFaces.size() > 0 ? selectedFaces.get(0).getBounds(Scene.instance) : null;
                    } else {
                        bounds = MeshEditOps.getSelectionBounds(Scene.instance);
                    }
                    if (bounds == null) {
                        placeholder.outer.mainActivity.runOnUiThread(new androidx.emoji2.text.l(placeholder, 1));
                        RenderState.loadState = 0;
                        return;
                    }
                    // Slots 6, 4 and 8 of the bounds array become the x, y and z of the spawn
                    // point.
                    float spawnX = bounds[6];
                    float spawnY = bounds[4];
                    float spawnZ = bounds[8];
                    // The collision body list is replaced before the scene is loaded into it, so
                    // bodies from an earlier session are not kept. If loading fails, an error is
                    // shown and the session is aborted.
                    CollisionBody.allBodies = new ArrayList<>();
                    if (!CollisionBody.loadScene(Scene.instance)) {
                        GeometryUtils.logAndShowOnUi(placeholder.outer.mainActivity, "Error push Object to Phisic Module");
                        placeholder.outer.mainActivity.runOnUiThread(new androidx.emoji2.text.k_2(placeholder, 1));
                        RenderState.loadState = 0;
                        return;
                    }
                    // The hero is loaded only when there is none or it has no organism, and
                    // reloadPending tells the renderer that a fresh hero was created.
                    if (MainHero.instance == null || MainHero.instance.organism == null) {
                        MainHero.instance = MainHero.load(placeholder.outer.mainActivity);
                        RenderState.reloadPending = true;
                    }
                    // The movement state is reset so the hero starts standing, not crouching, and
                    // with the walk speed as its top speed.
                    MainHero.instance.heightOffset = 0.0f;
                    MainHero.instance.crouching = false;
                    MainHero.instance.maxSpeed = MainHero.instance.walkSpeed;
                    MainHero.instance.setHeight(MainHero.instance.standingHeight);
                    MainHero.moveSpeedCap = 150.0f;
                    MainHero.instance.verticalSpeed2 = 0.0f;
                    float[] heroPosition = MainHero.instance.position;
                    heroPosition[0] = spawnX;
                    // The hero is placed 0.01 above the spawn height, so a spawn y of 2.0 becomes
                    // 2.01.
                    heroPosition[1] = spawnY + 0.01f;
                    heroPosition[2] = spawnZ;
                    // The camera starts at yaw 90 and level pitch, and updateCamera with zero
                    // deltas applies these angles without turning further.
                    RenderState.yawAngle = 90.0f;
                    RenderState.pitchAngle = 0.0f;
                    RenderState.updateCamera(0.0f, 0.0f);
                    if (MainHero.instance != null) {
                        MainHero.instance.setCrouchRequest(false);
                    }
                    MainHero.instance.speedScale = 1.0f;
                    MainHero.instance.offset[0] = 0.0f;
                    MainHero.instance.offset[1] = 0.0f;
                    MainHero.instance.offset[2] = 0.0f;
                    MainHero.instance.stateMode = 0;
                    // A new zero vector replaces any platform velocity left from an earlier
                    // session.
                    MainHero.instance.platformVelocity = new float[3];
                    // hero collision box: twice the radius wide and deep, base height tall
                    float[] extents = new float[3];
                    // For radius 0.5 and standingHeight 1.8 the box is 1.0 by 1.8 by 1.0.
                    extents[0] = MainHero.instance.radius * 2.0f;
                    extents[1] = MainHero.instance.standingHeight;
                    extents[2] = extents[0];
                    CollisionBody heroBody = new CollisionBody(extents);
                    heroBody.actor = MainHero.instance;
                    // These assignments share arrays instead of copying them. The hero's halfSize
                    // is the body's halfExtents array, and the body's velocity field is the hero's
                    // own position array, so later writes through either name change both.
                    MainHero.instance.halfSize = heroBody.halfExtents;
                    heroBody.velocity = MainHero.instance.position;
                    heroBody.weight = MainHero.instance.bodyWeight;
                    heroBody.objectKind = 333;
                    CollisionBody.addBody(heroBody);
                    float[] weaponOrigin = MainHero.instance.position;
                    // Errors while creating the weapon are only logged, so the session goes on
                    // without a weapon instead of aborting.
                    try {
                        Weapon.setCurrent(Weapon.create(placeholder.outer.mainActivity, Scene.instance));
                        Weapon weapon = Weapon.current;
                        if (weapon != null) {
                            Scene weaponScene = weapon.ownerActor;
                            if (weaponScene != null) {
                                // When the weapon has an owner scene, its mechanisms are reset
                                // with the hero's position array as the origin, unlike the edit
                                // scene, which is reset with null.
                                Mechanism.resetAll(weaponScene, weaponOrigin);
                            }
                            Weapon.current.loadSettings(0);
                        }
                    } catch (Exception e) {
                        GeometryUtils.logError(e.getMessage());
                    }
                } catch (Exception e2) {
                    RenderState.loadState = 0;
                    GeometryUtils.logAndShowOnUi(placeholder.outer.mainActivity, e2.getMessage());
                    placeholder.outer.mainActivity.runOnUiThread(new androidx.emoji2.text.l(placeholder, 1));
                    RenderState.loadState = 0;
                    return;
                }
                try {
                    // The play session runs on a clone kept in Scene.buffering; if cloning gives
                    // null, the session is aborted.
                    Scene.buffering = MeshEditOps.cloneScene(placeholder.outer.mainActivity);
                    if (Scene.buffering == null) {
                        RenderState.loadState = 0;
                        placeholder.outer.mainActivity.runOnUiThread(new androidx.emoji2.text.l(placeholder, 1));
                        RenderState.loadState = 0;
                        return;
                    }
                    // The hero is moved to the clone, and the edit scene's render data is cleared.
                    MainHero.instance.scene = Scene.buffering;
                    Scene.instance.renderData = null;
                    ArrayList<SceneObject2> itemList = new ArrayList<>();
                    // Objects whose kind has type 8 are left out of the rebuild list; objects with
                    // no kind are kept.
                    for (SceneObject2 gameObject2 : Scene.buffering.objects) {
                        if (gameObject2.kind == null || gameObject2.kind.type != 8) {
                            itemList.add(gameObject2);
                        }
                    }
                    aMain.rebuildScene(Scene.buffering, itemList);
                    // The shading flag is read from the edit scene, but back faces are hidden on
                    // the clone.
                    if (Scene.instance.smoothShading) {
                        Scene.buffering.hideBackFaces();
                    }
                    // Only objects and faces marked selected in the clone are passed to AdHelper
                    // with 0: whole objects through selectFaces and single faces through
                    // setFaceSelected.
                    for (SceneObject2 gameObject3 : itemList) {
                        if (gameObject3.selected) {
                            AdHelper.selectFaces(gameObject3.faces, 0);
                        }
                        for (Face face : gameObject3.faces) {
                            if (face.selected) {
                                AdHelper.setFaceSelected(face, 0);
                            }
                        }
                    }
                    // The registered actor list is replaced while holding the Actor.class lock, so
                    // other code that locks on the same class never sees it half replaced.
                    synchronized (Actor.class) {
                        Actor.registered = new ArrayList<>();
                    }
                    SoundManager.loadLevelSounds(placeholder.outer.mainActivity, Scene.instance);
                    Scene scene = Scene.buffering;
                    Objects.requireNonNull(scene);
                    ArrayList<Actor> shadowActors = new ArrayList<>();
                    // Each mechanism of type 8 in the clone gets a shadow mesh, and only non-null
                    // results go into the list that replaces scene.meshList.
                    for (Mechanism mechanism : scene.meshes) {
                        if (mechanism.type == 8) {
                            Actor actor = scene.createShadowMesh(mechanism);
                            if (actor != null) {
                                shadowActors.add(actor);
                            }
                        }
                    }
                    scene.meshList = shadowActors;
                } catch (Exception e) {
                    RenderState.loadState = 0;
                    GeometryUtils.logAndShowOnUi(placeholder.outer.mainActivity, e.getMessage());
                }
                // This callback is posted after the second phase whether or not it failed; it is
                // the same one posted when collision loading fails.
                placeholder.outer.mainActivity.runOnUiThread(new androidx.emoji2.text.k_2(placeholder, 1));
                RenderState.loadState = 0;
                return;
            }
            case 1: {
                // Kind 1 expects the main activity as payload. It shows the check-internet message
                // and then resets the activity's connecting flag to false.
                aMain activity = (aMain) ActionTask2.this.payload;
                GeometryUtils.showResourceOnUi(activity, R.string.pleaseChkInternetAndTryLater);
                activity.connecting.set(false);
                return;
            }
            case 2: {
                // Kind 2 expects an ads dialog controller as payload and only calls finishPurchase
                // on it.
                AdsDialogController controller = (AdsDialogController) ActionTask2.this.payload;
                controller.finishPurchase();
                return;
            }

            default:
                // Every kind other than 0, 1 and 2 ends here, so the payload must be a Set.
                sm1.g((Set) ActionTask2.this.payload);
                return;
        }
    }
}
