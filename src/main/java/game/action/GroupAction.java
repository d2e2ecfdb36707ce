/*
 * A group node that gates its children on its left neighbours. canStart needs every left neighbour
 * to start and resets state to 0 when one fails. getVisibleChildren hides all children while that
 * gate is closed.
 */
package game.action;

import android.app.Activity;
import app.nav.ActionScope;
import app.nav.GraphNode;
import app.scene.Scene;

import java.util.ArrayList;
import java.util.List;

public final class GroupAction extends GraphNode {
	
	public GroupAction(int owner, int code, ActionScope aspect){ 
		super(0f, 0f, 100f, owner, code, aspect);
	}
	
	@Override
	public ArrayList<GraphNode> getVisibleChildren(){
		if (this.canStart()) {  
			return super.getVisibleChildren();
		}
		return new ArrayList();
	}
	
	@Override
	public boolean canStart(){
		List<GraphNode> list = GraphNode.getLeftNeighbors(this);
		for (GraphNode item : list){
			if (!item.canStart()){
				this.state = 0; 
				return false;
			}
		}
		return true;
	}
	
	@Override
	public void select(Activity context, Scene scene){
		super.select(context,scene);
		this.state = 1;
		// The super list is used because this class's override returns an empty list when the gate
		// is closed.
		ArrayList<GraphNode> nodes = super.getVisibleChildren();
		ArrayList<GraphNode> executable = new ArrayList();
		for (GraphNode child : nodes){
			if (child.done){
				executable.add(child);
			}
		}
		// A closed gate has already reset state to 0 inside canStart. With no done child the
		// method returns there; otherwise state becomes 2 and only the done children start.
		if (!this.canStart()){ 
			if (executable.size()==0) { return; }
			this.state = 2;
			GraphNode.startAll(context, scene, executable);
		} else {
			this.state = 2;
			GraphNode.startSorted(context, scene, this, false);
		}
	}
}
