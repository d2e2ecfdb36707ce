/*
 * A gate node that can start only when every left neighbour can start, so an empty neighbour list
 * passes. select marks the node with state 1 and does not call finish.
 */
package game.action;

import android.app.Activity;
import app.nav.ActionScope;
import app.nav.GraphNode;
import app.scene.Scene;

import java.util.List;

public final class AllConditionsAction extends GraphNode {
	
	public AllConditionsAction(int owner, int code, ActionScope aspect){ 
		super(0f, 0f, 80f, owner, code, aspect);
	}
	
	@Override
	public boolean canStart(){
		List<GraphNode> list = GraphNode.getLeftNeighbors(this);
		for (GraphNode item : list){
			if (!item.canStart()) return false;
		}
		return true;
	}
	
	@Override
	public void select(Activity context, Scene scene){
		super.select(context,scene);
		this.state = 1;
	}
}
