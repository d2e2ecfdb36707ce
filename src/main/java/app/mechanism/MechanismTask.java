/*
 * Runs as a NormalOrder callback when a move or rotate loop frame ends. A kind 2 mechanism that
 * has just turned to direction -1 gets a new loop frame with this same task as its callback. That
 * second run turns direction back to 1 and takes the stop path.
 */
package app.mechanism;

import android.app.Activity;

import app.files.SoundManager;
import app.nav.ActionScope;
import app.scene.Scene;
import app.scene.SceneObject2;

import java.util.ArrayList;

/**
 * End of a move or rotate: plays sound group 2, turns the direction round (kind 1 restarts forward
 * from frame 0), and either queues the way back (kind 2) or stops and fires onFailure.
 */
public final class MechanismTask implements Runnable {
    public final Scene scene;
    public final Mechanism mechanism;
    public final ArrayList<SceneObject2> objects;
    public final Activity activity;

    public MechanismTask(Scene scene, Mechanism mechanism, ArrayList<SceneObject2> objects, Activity activity) {
        this.scene = scene;
        this.mechanism = mechanism;
        this.objects = objects;
        this.activity = activity;
    }

    @Override
    public void run() {
        Mechanism moving = mechanism;
        SoundManager.playSoundGroup(scene, moving, 2);
        if (moving.kind != 1) {
            moving.direction *= -1;
        } else {
            moving.direction = 1;
            moving.frame = 0;
        }
        Mechanism.triggerLights(scene, moving);
        // The way back uses the same step as the way out: type 2 rotates and any other type moves.
        if (moving.kind == 2 && moving.direction == -1) {
            NormalOrder back = new NormalOrder();
            back.mechanism = moving;
            back.objects = objects;
            back.scene = scene;
            back.strategy = moving.type == 2 ? new Mechanism.RotateStep() : new Mechanism.MoveStep();
            back.callback = this;
            // 0 is the first try; LoopFrameRetry passes num + 1 when it adds the frame again.
            Mechanism.addLoopFrame(back, 0);
        } else {
            moving.running = false;
            ActionScope.refresh(scene, moving);
            Mechanism.activate(activity, scene, moving.onFailure, 0);
        }
    }
}
