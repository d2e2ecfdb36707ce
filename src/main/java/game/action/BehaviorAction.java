/*
 * Writes a behaviour mode and an animation id into slot depth for each actor of the team held in
 * secondaryFill, which onUpdate takes from a generator mechanism. select gives each actor the
 * result of copy() on its BehaviorSet and writes into that copy. With marked set, the actor's
 * event for the slot is set to 0 and the node finishes at the end; otherwise state 4 holds it
 * open.
 */
package game.action;

import actor.Actor;
import android.app.Activity;
import app.behavior.Behavior;
import app.behavior.BehaviorSet;
import app.geometry.GeometryUtils;
import app.mechanism.Mechanism;
import app.nav.ActionScope;
import app.nav.GraphNode;
import app.path.Bone;
import app.scene.Scene;

import java.util.ArrayList;

public final class BehaviorAction extends GraphNode {
	
	public BehaviorAction(int owner, int code, ActionScope aspect){ 
		super(0f, 0f, 100f, owner, code, aspect);
	}
	
	@Override
	public void select(Activity context, Scene scene){
		super.select(context,scene);
		// A missing team, or a team with no actor, fails the node with state 3 and no finish.
		if (this.secondaryFill==null || this.secondaryFill==Mechanism.NOTHING
		|| this.secondaryFill.actor==null || this.secondaryFill.actor==Actor.NULL_ACTOR) { this.state = 3; return; }
		ArrayList<Actor> actors = Actor.actorsOfTeam(this.secondaryFill);
		for (Actor subject : actors){
			BehaviorSet anims = subject.animations;
			// An actor without animations fails the node and returns, so later actors are skipped
			// and finish does not run.
			if (anims==null) { 
				this.state = 3;
				GeometryUtils.logError("actor.behavior=null!!!");
				return; 
			}
			anims = anims.copy();
			subject.animations = anims;
			Behavior[] behaviors = anims.modes;
			// depth must index both modes and animIds; order must index Behavior.ALL.
			behaviors[depth] = Behavior.ALL[order];
			anims.animIds[depth] = turn;
			if (marked) {
				subject.setEvent(depth, 0);
			} else {
				// The check after the loop then skips finish, so the node stays in state 4.
				this.state=4;
			}
		}
		if (this.state!=4) this.finish(context, scene);
		return;
	}
		
	@Override
	public void onUpdate(Mechanism parent, Mechanism source, Bone bone){
		if (parent.isGenerator(parent))
			this.secondaryFill = parent;
	}
}
