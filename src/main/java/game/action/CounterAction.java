/*
 * A counter node that keeps its ActionScope in kind and can start when the scope's value equals
 * extra.
 */
package game.action;

import android.app.Activity;
import app.nav.ActionScope;
import app.nav.GraphNode;
import app.scene.Scene;

public final class CounterAction extends GraphNode {
	
	public CounterAction (int owner, int code, ActionScope aspect){
		super(0f, 0f, 100f, owner, code, aspect);
		this.kind = aspect;
	}
	
	@Override
	public boolean canStart(){
		return this.kind.value == this.extra;
	}
	
	@Override
	public void select(Activity context, Scene scene){
		super.select(context, scene);
		this.state = 1;
		ActionScope scope = this.kind;
		// A null or NONE scope fails with state 3. Otherwise value becomes extra, a zero value
		// advances the scope, and the graph continues from this node.
		if (scope==null || scope==ActionScope.NONE) this.state = 3;
		else {
			scope.value = this.extra;
			if (scope.value==0) scope.advance();
			GraphNode.startFrom(context, scene, this);
		}
	}
}
