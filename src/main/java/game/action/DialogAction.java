/*
 * Shows a choice dialog built from the node's visible children and runs the chosen one. select
 * packs the children, count and label into an ActionRecord and posts a ViewUpdateTask on the
 * holder activity's UI thread. The record's callback marks this node 2, resets each child to 0 and
 * passes the pick to the private onChoose. canStart is true while state is 1 or 2.
 */
package game.action;

import android.app.Activity;
import app.geometry.GeometryUtils;
import app.nav.ActionRecord;
import app.nav.ActionScope;
import app.nav.GraphNode;
import app.scene.Scene;
import app.tasks.ActivityHolder;
import app.tasks.ViewUpdateTask;

import java.util.ArrayList;

public final class DialogAction extends GraphNode {

	public DialogAction(int owner, int code, ActionScope aspect) {
		super(0f, 0f, 100f, owner, code, aspect);
	}
	
	@Override
	public boolean canStart(){
		return this.state==1 || this.state==2;
	}
	
	@Override
	public void select(final Activity activity, final Scene scene){
		super.select(activity, scene);
		ActionRecord record = new ActionRecord(){
			@Override
			public void onChoose(GraphNode node){
				this.node.state = 2;
				for (GraphNode child : this.node.getVisibleChildren()){ 
					child.state = 0;
				}
				DialogAction.this.onChoose( activity, scene, this, node);
			}
		};
		record.node = this;
		record.nodes = getVisibleChildren();
		record.type = count;
		record.message = label;
		Object view = this.graph.holder;
		// With no holder only an error is logged, so no dialog is shown and select returns without
		// choosing.
		if (view==null) GeometryUtils.logError("DialogListener == null"); else {
			Activity c = ((ActivityHolder) view).activity;
			c.runOnUiThread( new ViewUpdateTask(record, c, 0));			
		}
	}
	
	// Resolves the chosen node (typed answer or automatic pick) and runs it
	private void onChoose( Activity context, Scene scene, ActionRecord record, final GraphNode node) {
		GraphNode selected = node;
		// Type 1 matches the typed value to a child label, ignoring case, so value 3 picks the
		// child labelled 3. If no label matches, findFinished picks one, and a sentinel result
		// advances the graph.
		if (record.type == 1){
			ArrayList<GraphNode> nodes = record.nodes;
			String answerKey = "" + record.value;
			selected = GraphNode.SENTINEL_NODE;
			for (GraphNode child : nodes) {
				if (child.label.equalsIgnoreCase(answerKey)) {
					selected = child; break;
				}
			}
			if (selected!=GraphNode.SENTINEL_NODE) { } else {
				selected = findFinished(record.nodes);
			}
			if (selected== GraphNode.SENTINEL_NODE){
				graph.advance();
				return;
			}
		}else if (record.type == 0&&record.completed){
			if (record.nodes.size()==0){
				GraphNode.startFrom(context, scene, record.node);
				return;
			}else if (this.weight==0){
				selected = findFinished(record.nodes);
			}
			if (selected==GraphNode.SENTINEL_NODE){ graph.advance(); return; }
			if (this.weight==1){ 
				graph.advance(); return;
			}
		}
		// A nested dialog runs on the calling thread, while any other node runs on a new thread.
		if (selected.getClass()==DialogAction.class){
			selected.select(context,scene);
		} else {
			final GraphNode target = selected;
			new Thread(()->{
				target.select(context, scene);
			}).start();
		}
	}
}
