/*
 * Finishes route editing for one mechanism. apply stores the edited bone as the mechanism's state,
 * then sets behavior slot 6 of its actor, and slot 3 if that slot holds a plain BounceBehavior, to
 * a WanderBounceBehavior using the bone index found for "01_walk".
 */
package tasks;

import app.edit.EditAction;
import app.behavior.BounceBehavior;
import app.behavior.Behavior;
import app.behavior.WanderBounceBehavior;
import app.geometry.GeometryUtils;
import app.mechanism.Mechanism;
import app.path.Bone;

public final class AutoRouteCallback extends EditAction<Bone> {
    public final Mechanism mechanism;

    public AutoRouteCallback(Mechanism mechanism) {this.mechanism = mechanism;}

    @Override
    public final void apply(Bone bone) {
        // A bone with no joints changes nothing.
        if (bone.joints.size() == 0) {return;}
        mechanism.state = bone;
        try {
            // Any exception is only logged, including one from an empty slot. The state set above
            // stays.
            if (mechanism.actor.animations.modes[6].getClass() != WanderBounceBehavior.class) {
                mechanism.actor.animations.animIds[6] = mechanism.actor.findBoneIndex("01_walk");
                mechanism.actor.animations.modes[6] = Behavior.create(WanderBounceBehavior.class);
            }
            if (mechanism.actor.animations.modes[3].getClass() == BounceBehavior.class) {
                mechanism.actor.animations.animIds[3] = mechanism.actor.findBoneIndex("01_walk");
                mechanism.actor.animations.modes[3] =  Behavior.create(WanderBounceBehavior.class);
            }
        }catch(Exception e){
            GeometryUtils.logError("Error 7481. autoset behavior route");
        }
    }
}
