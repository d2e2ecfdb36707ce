/*
 * Unlike move and rotate, a sprite transform is one SpriteTransformStep tick, not a series of loop
 * frames, so the whole run, including the wait, stays on this thread. The end matches
 * MechanismTask's stop path: the direction turns round, lights trigger, running clears and
 * onFailure fires.
 */
package app.mechanism;

import android.app.Activity;

import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.nav.ActionScope;
import app.scene.CollisionBody;
import app.scene.Scene;
import app.scene.SceneObject2;

import java.util.ArrayList;

/** Runs a Sprite mechanism (type 13) on its own thread: delay, sound, onSuccess, the transform, then onFailure. */
public final class TransformSpriteTask implements Runnable {
    public final Mechanism mechanism;
    public final Scene scene;
    public final Activity activity;
    public final ArrayList<SceneObject2> objects;

    public TransformSpriteTask(Mechanism mechanism, Scene scene, Activity activity, ArrayList<SceneObject2> objects) {
        this.mechanism = mechanism;
        this.scene = scene;
        this.activity = activity;
        this.objects = objects;
    }

    @Override
    public void run() {
        Mechanism moving = mechanism;
        // delay is in seconds: 0.5 sleeps 500 ms, and zero or a negative value skips the wait.
        if (moving.delay > 0) {
            GeometryUtils.sleepMillis((int) (moving.delay * 1000));
        }
        SoundManager.playSoundGroup(scene, moving, 0);
        ActionScope.refresh(scene, moving);
        Mechanism.activate(activity, scene, moving.onSuccess, 0);
        // When loadState no longer equals readyState, the run ends after onSuccess without a
        // transform, so running stays true and direction keeps its value.
        if (RenderState.loadState != CollisionBody.readyState) {
            return;
        }
        // The step gets the direction before it turns round, so the transform runs the current
        // way.
        new Mechanism.SpriteTransformStep().tick(moving, moving.direction, objects, scene);
        SoundManager.playSoundGroup(scene, moving, 2);
        // Kind 1 always restarts forward from frame 0; other kinds alternate, so 1 becomes -1 and
        // -1 becomes 1.
        if (moving.kind != 1) {
            moving.direction *= -1;
        } else {
            moving.direction = 1;
            moving.frame = 0;
        }
        Mechanism.triggerLights(scene, moving);
        moving.running = false;
        ActionScope.refresh(scene, moving);
        Mechanism.activate(activity, scene, moving.onFailure, 0);
    }
}
