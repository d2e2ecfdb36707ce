/*
 * The inverse gate: it can start only when no left neighbour can start, so with no neighbours it
 * always can. select sets state 1 and finishes at once.
 */
package game.action;

import android.app.Activity;
import app.nav.ActionScope;
import app.nav.GraphNode;
import app.scene.Scene;

import java.util.List;

public final class NoConditionAction extends GraphNode {
	
	public NoConditionAction(int owner, int code, ActionScope aspect){ 
		super(0f, 0f, 100f, owner, code, aspect);
	}
	
	@Override
	public boolean canStart(){
		List<GraphNode> list = GraphNode.getLeftNeighbors(this);
		for (GraphNode item : list){
			if (item.canStart()) return false;
		}
		return true;
	}
	
	@Override
	public void select(Activity context, Scene scene){
		super.select(context,scene);
		this.state = 1;
		this.finish(context, scene);
	}
}
