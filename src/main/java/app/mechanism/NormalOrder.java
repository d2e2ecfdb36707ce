package app.mechanism;

import app.scene.Scene;
import app.scene.SceneObject2;

import java.util.ArrayList;

/** A loop frame: one running movement that Mechanism.tickAll advances every pass until finished. */
public final class NormalOrder {
    public Mechanism mechanism;
    public ArrayList<SceneObject2> objects;
    public Scene scene;
    public MotionStep strategy;
    /** Runs once when the movement reaches its end. */
    public MechanismTask callback;
    public boolean finished;
}
