/*
 * Points each actor of the team in secondaryFill at the mechanism held in fillMode. onUpdate takes
 * the team from a generator mechanism. select writes fillMode into each actor's targetTeam and
 * finishes. canStart checks whether the team's last actor already has that target.
 */
package game.action;

import actor.Actor;
import android.app.Activity;
import app.mechanism.Mechanism;
import app.nav.ActionScope;
import app.nav.GraphNode;
import app.path.Bone;
import app.scene.Scene;

import java.util.ArrayList;

public final class MoveAction extends GraphNode {

	public MoveAction(int owner, int code, ActionScope aspect){ 
		super(0f, 0f, 100f, owner, code, aspect);
	}
	
	@Override
	public void onUpdate(Mechanism parent, Mechanism source, Bone bone){
		if (parent.isGenerator(parent))
			this.secondaryFill = parent;
	}
	
	@Override
	public void select(Activity activity, Scene scene){
		super.select(activity, scene);
		if (this.secondaryFill==null || this.secondaryFill==Mechanism.NOTHING
		|| this.secondaryFill.actor == null || this.secondaryFill.actor == Actor.NULL_ACTOR) {
			this.state = 3; return;
		}
		Mechanism messageFill = this.secondaryFill;
		Mechanism loadModelFill = this.fillMode;
		// A null fillMode, or one without a usable actor, writes Mechanism.NOTHING rather than
		// failing the node.
		if (loadModelFill==null || loadModelFill==Mechanism.NOTHING || 
		loadModelFill.actor==null || loadModelFill.actor==Actor.NULL_ACTOR) 
			this.setTargetForAll( messageFill, 
				Mechanism.NOTHING);
		else 
			this.setTargetForAll( messageFill, loadModelFill);
		this.finish(activity, scene);
	}
	
	/**
	 * An empty team leaves nothing changed.
	 */
	public void setTargetForAll(Mechanism source, Mechanism target){
		ArrayList<Actor> actors = Actor.actorsOfTeam(source);
		for (Actor actor : actors){
			actor.targetTeam = target;
		}
	}
	
	@Override
	public boolean canStart(){
		ArrayList<Actor> already = Actor.actorsOfTeam(this.secondaryFill);
		if (already.size()==0) return false;
		Actor last = already.get(already.size()-1);
		// After a NOTHING write this compares against fillMode itself, so it is false unless
		// fillMode is NOTHING.
		return last.targetTeam==this.fillMode;
	}
}
