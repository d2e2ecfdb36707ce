/*
 * Blinks a light at a fixed rhythm on its own thread, started by Light.trigger in mode 1. It
 * writes the intensity, waits the on time, writes zero, waits the off time, and repeats until
 * Light.trigger bumps the light's generation or CollisionBody.tickCounter stops equalling
 * tickDelay.
 */
package app.scene;

import app.geometry.GeometryUtils;

public final class LightFlashTask implements Runnable
{
   public final Light light;

   public final int generation;

   public final Scene scene;

   public final float intensity;

   @Override
   public final void run()
   {
      Light light=this.light;
      int generation=this.generation;
      Scene scene=this.scene;
      float intensity=this.intensity;
      while (generation==light.generation&&CollisionBody.tickCounter==CollisionBody.tickDelay) {
          if (CollisionBody.isReady) {
            GeometryUtils.sleepMillis(300);
         } else {
            scene.setVertexFloat7(light,intensity);
            // flashTimes is read again on every cycle, so an edit takes effect on the next blink;
            // an on time of 0.5 s gives 500 + 30 = 530 ms.
            GeometryUtils.sleepMillis((int)(light.flashTimes[0]*1000.0f)+30);
            scene.setVertexFloat7(light,0.0f);
            GeometryUtils.sleepMillis((int)(light.flashTimes[1]*1000.0f)+30);
         }
      }
   }

   public LightFlashTask(Light light,int generation,Scene scene,float intensity)
   {
      this.light=light;
      this.generation=generation;
      this.scene=scene;
      this.intensity=intensity;
   }
}
