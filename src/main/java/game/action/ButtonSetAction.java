/*
 * Switches a program model's active flag. canStart reads the flag of programs[offset] in
 * Scene.buffering, while select writes dragging into the same index of the scene it is passed and
 * then finishes.
 */
package game.action;

import android.app.Activity;
import app.geometry.GeometryUtils;
import app.nav.ActionScope;
import app.nav.GraphNode;
import app.scene.Scene;

public final class ButtonSetAction extends GraphNode {
	
	public ButtonSetAction(int owner, int code, ActionScope aspect){ 
		super(0f, 0f, 100f, owner, code, aspect);
	}
	
	@Override
	public boolean canStart(){
		return Scene.buffering.programs[offset].model.active;
	}
	
	@Override
	public void select(Activity context, Scene scene){
		super.select(context,scene);
		this.state = 1;
		try{
			scene.programs[this.offset].model.active = this.dragging;
		}catch(Exception e){
			GeometryUtils.logError("N_button_set "+e.getMessage());
			e.getMessage();
			return;
		}
		this.finish(context, scene);
	}
}
