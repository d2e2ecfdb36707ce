package app.weapon;

import actor.MainHero;

import app.geometry.GeometryUtils;

/**
 * Raises MainHero.weaponSwapOffset by 0.04 every 30 ms until it reaches 0.3.
 * */
public final class FadeInTask implements Runnable{ 
	
	@Override
	public final void run()
	{	do{
		// The do-while always adds one step, even when weaponSwapOffset is already 0.3 or more.
		MainHero.weaponSwapOffset += 0.04;
		GeometryUtils.sleepMillis(30);
		}while( MainHero.weaponSwapOffset<0.3 );
	}
	public static final FadeInTask instance = new FadeInTask();
}
