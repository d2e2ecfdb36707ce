package game.action;

import actor.MainHero;
import android.app.Activity;
import app.files.SoundManager;
import app.geometry.GeometryUtils;
import app.nav.ActionScope;
import app.nav.GraphNode;
import app.scene.Scene;

public final class CameraAction extends GraphNode {
	
	public CameraAction(int owner, int code, ActionScope aspect){ 
		super(0f, 0f, 100f, owner, code, aspect);
	}
	
	@Override
	public void select(Activity context, Scene scene){
		super.select(context,scene);
		MainHero hero = MainHero.instance;
		// Without a hero the node ends in state 3 and never finishes.
		if (hero==null) { this.state = 3; return; }
		// A positive mode heals the hero by mode, with sound 7; otherwise -mode goes to onSwipe, so
		// -2 passes 2.
		if (this.mode > 0){
			hero.heal( this.mode);
			MainHero.instance.updateScale();
			SoundManager.playSound(7);
		} else {
			hero.onSwipe(-this.mode, true, 1f);
		}			
		GeometryUtils.sleepMillis(300);
		this.finish(context, scene);
	}
}
