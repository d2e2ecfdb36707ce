/*
 * Turns an option flag in Scene.buffering on or off and changes the weapon stage to match. Code 0
 * enables the flags and loads their stage. Any other code disables them and calls setOtherToHand.
 * Either way the weapon buttons are refreshed, and canStart reports whether the flag is enabled.
 */
package game.action;

import android.app.Activity;
import app.files.ControlButton;
import app.files.OptionFlag;
import app.geometry.GeometryUtils;
import app.nav.ActionScope;
import app.nav.GraphNode;
import app.scene.Scene;
import app.weapon.Stage;

public final class WeaponAction extends GraphNode {
	
	public WeaponAction(int owner, int code, ActionScope aspect){ 
		super(0f, 0f, 100f, owner, code, aspect);
	}
	
	@Override
	public boolean canStart(){
		return OptionFlag.isEnabled(Scene.buffering, this.flags);
	}
	
	@Override
	public void select(Activity context, Scene scene){
		super.select(context,scene);
		this.state = 1;
		try{
			if (this.code==0){
				OptionFlag.setEnabled(Scene.buffering, this.flags, true);
				Stage.loadStage(context, this.flags);
			}else {
				OptionFlag.setEnabled(Scene.buffering, this.flags, false);
				Stage.setOtherToHand(context);
			}
			ControlButton.updateWeaponButtons();
		}catch(Exception e){
			GeometryUtils.logError("N_weapon "+e.getMessage());
			e.getMessage();
			return;
		}
		this.finish(context, scene);
	}
}
