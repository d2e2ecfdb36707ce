/*
 * Moves Scene.sharedX and sharedY out and back: ten steps 7 ms apart add one hundredth of the
 * owner's settings[0] and settings[indexFactorMove], then ten steps 30 ms apart subtract them. It
 * stops early once Weapon.loadProgress no longer equals token.
 */
package app.weapon;

import app.geometry.GeometryUtils;

import app.scene.Scene;

public final class SlideAnimation implements Runnable{
	public final Weapon owner;
	/** compared with Weapon.loadProgress; the animation stops once they differ */
	public final int token;

	public SlideAnimation(Weapon owner,int newLevel){
	this.owner = owner;
	this.token = newLevel;}
	/**animate by increasing a certain value first, then decreasing it back*/
	@Override
	public final void run() {
		int orientation = token;
		Weapon wie = owner;
		float animation0 =  wie.settings[0];
		// A settings[0] of 50 gives steps of 0.5, so sharedX peaks at 5.0.
		float animation = animation0 * (1f/100f) ;
		float animation4 =  wie.settings[Weapon.indexFactorMove];
		float animation2 =  animation4 * (1f/100f) ;
		float values = animation;
		float values7 = animation2;

		Scene.sharedX=0f;Scene.sharedY=0;
		for(int i = 0;i<10;++i){
			if (orientation!=Weapon.loadProgress) {
				return;
			}
			Scene.sharedX+= values;
			Scene.sharedY+= values7;
			GeometryUtils.sleepMillis(7);
		}
		for(int i = 0;i<10;++i){
			// An early return leaves the offsets where they are.
			if (orientation!=Weapon.loadProgress) {
				return;
			}
			Scene.sharedX-= values;
			Scene.sharedY-= values7;
			GeometryUtils.sleepMillis(30);
		}
		Scene.sharedX = Scene.sharedY = 0;
	}
}
