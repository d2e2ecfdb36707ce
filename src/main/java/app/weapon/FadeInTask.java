package app.weapon;

import actor.MainHero;

import app.geometry.GeometryUtils;

/**
 * Raises MainHero.unusedX by 0.04 every 30 ms until it reaches 0.3.
 * */
public final class FadeInTask implements Runnable{ 
	
	@Override
	public final void run()
	{	do{
		// The do-while always adds one step, even when unusedX is already 0.3 or more.
		MainHero.unusedX += 0.04;
		GeometryUtils.sleepMillis(30);
		}while( MainHero.unusedX<0.3 );
	}
	public static final FadeInTask instance = new FadeInTask();
}
