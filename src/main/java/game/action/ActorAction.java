/*
 * A graph node that puts every actor of the team held in secondaryFill onto one bone and one
 * starting joint. onUpdate takes the team from a generator mechanism and the bone from any value
 * other than Bone.NONE. canStart asks whether the team's last actor already uses that bone. select
 * writes the bone to the whole team and then finishes.
 */
package game.action;

import actor.Actor;
import android.app.Activity;
import app.mechanism.Mechanism;
import app.nav.ActionScope;
import app.nav.GraphNode;
import app.path.Bone;
import app.path.Joint;
import app.scene.Scene;

import java.util.ArrayList;

public final class ActorAction extends GraphNode {
	
	public ActorAction(int owner, int code, ActionScope aspect){ 
		super(0f, 0f, 100f, owner, code, aspect);
	}
	
	@Override
	public boolean canStart(){
		ArrayList<Actor> already = Actor.actorsOfTeam(this.secondaryFill);
		if (already.size()==0) return false;
		// Only the last actor of the team is checked, and an empty team never counts as ready.
		Actor last = already.get(already.size()-1);
		return last.bone==this.style;
	}
	
	@Override
	public void onUpdate(Mechanism parent, Mechanism source, Bone nextBone){
		if (parent.isGenerator(parent))
			this.secondaryFill = parent;
		if (nextBone!=Bone.NONE)
			this.style = nextBone;
	}
	
	@Override
	public void select(Activity context, Scene scene){
		super.select(context,scene);
		if (this.secondaryFill==null || this.secondaryFill==Mechanism.NOTHING 
		|| this.secondaryFill.actor==null || this.secondaryFill.actor==Actor.NULL_ACTOR) {
			this.state = 3; return;
		}
		Bone bone = this.style;
		int timeCode = this.index;
		ArrayList<Actor> actors = Actor.actorsOfTeam( this.secondaryFill);
		Joint newState;
		// index picks the joint, and a value outside 0 to joints.size()-1, such as -1, falls back
		// to Joint.EMPTY.
		if (timeCode >= 0 && timeCode<bone.joints.size()) 
			{ newState = bone.joints.get(timeCode); }
		else newState = Joint.EMPTY;
		// Each actor keeps the chosen joint in previousState while its current state is cleared to
		// Joint.EMPTY.
		for (Actor actor : actors ){
			actor.bone = this.style;
			actor.previousState = newState;
			actor.setState(Joint.EMPTY);
		}
		this.finish(context, scene);
	}
}
