/*
 * Waits limit milliseconds, polling every 100 ms, then finishes. It can start when any left
 * neighbour can start.
 */
package game.action;

import android.app.Activity;
import app.geometry.GeometryUtils;
import app.nav.ActionScope;
import app.nav.GraphNode;
import app.scene.Scene;

import java.util.List;

public final class WaitAction extends GraphNode {
	
	public WaitAction(int owner, int code, ActionScope aspect){ 
		super(0f, 0f, 100f, owner, code, aspect);
	}
	
	@Override
	public boolean canStart(){
		List<GraphNode> list = GraphNode.getLeftNeighbors(this);
		for (GraphNode item : list){
			if (item.canStart()) return true;
		}
		return false;
	}
	
	@Override
	public void select(Activity context, Scene scene){
		super.select(context,scene);
		this.state = 1;
		long until = System.currentTimeMillis() + this.limit;
		do {
			GeometryUtils.sleepMillis(100);
			// A speed of 0 aborts the wait without finishing and leaves state 1. With limit 1000
			// there are about ten polls.
			if (GraphNode.speed==0) return;
		} while (until > System.currentTimeMillis());
		this.finish(context, scene);
	}
}
