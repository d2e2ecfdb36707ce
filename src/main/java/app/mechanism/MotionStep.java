package app.mechanism;

import app.scene.Scene;
import app.scene.SceneObject2;

import java.util.ArrayList;

/** One way of moving a mechanism's objects by a frame: MoveStep, RotateStep, SetUvStep, SpriteTransformStep. */
public abstract class MotionStep {
    public abstract void tick(Mechanism mechanism, int direction, ArrayList<SceneObject2> objects, Scene scene);
}
