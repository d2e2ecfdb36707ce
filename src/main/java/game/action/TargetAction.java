/*
 * Activates the mechanism held in fillMode. onUpdate replaces it with any source other than
 * NOTHING, and canStart reports whether that mechanism is active.
 */
package game.action;

import android.app.Activity;
import app.mechanism.Mechanism;
import app.nav.ActionScope;
import app.nav.GraphNode;
import app.path.Bone;
import app.scene.Scene;

import java.util.List;

public final class TargetAction extends GraphNode {
	
	public TargetAction(int owner, int code, ActionScope aspect){ 
		super(0f, 0f, 100f, owner, code, aspect);
	}
	
	@Override
	public boolean canStart(){
		return this.fillMode.isActive();
	}
	
	@Override
	public void select(Activity context, Scene scene){
		super.select(context,scene);
		// This node hides itself and does not call finish; what follows it depends on the
		// activation.
		this.hidden = true;
		// a preceding no-condition node without inputs means activation on start
		boolean onStart = false;
		// One matching neighbour is enough, and neighbours of other classes are ignored.
		for (GraphNode node : GraphNode.getLeftNeighbors( this )){
			if (node.getClass()==NoConditionAction.class){
				List<GraphNode> parent = GraphNode.getLeftNeighbors( node);
				if (parent.size()==0)
				onStart = true;
			}
		}
		Mechanism target = this.fillMode;
		// The flag is -1 for the start case and 0 otherwise.
		if (onStart) Mechanism.activate(context, scene, target,-0x1);
		else Mechanism.activate( context, scene, target, 0x0);
	}
	
	@Override
	public void onUpdate(Mechanism parent, Mechanism source, Bone bone){
		if (source != Mechanism.NOTHING) this.fillMode = source;
	}
}
