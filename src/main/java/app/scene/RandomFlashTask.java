/*
 * Flickers a light at random intervals on its own thread, started by Light.trigger in mode 2. Each
 * cycle writes the intensity, then zero, and waits a random part of the on time and then of the
 * off time. It runs until the generation changes or CollisionBody.tickCounter stops equalling
 * tickDelay.
 */
package app.scene;

import app.geometry.GeometryUtils;
import java.util.Random;

public final class RandomFlashTask implements Runnable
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
      Random random=new Random();
      while (generation==light.generation&&CollisionBody.tickCounter==CollisionBody.tickDelay) {
          if (CollisionBody.isReady) {
            GeometryUtils.sleepMillis(300);
         } else {
            scene.setVertexFloat7(light,intensity);
            int onTime=(int)(light.flashTimes[0]*1000.0f);
            if (onTime>0) {
               // Random.nextInt needs a positive bound, so a zero or negative time skips the draw;
               // 0.5 s draws from 0 to 499, and after the added 30 the wait is 30 to 529 ms.
               onTime=random.nextInt(onTime);
            }
            onTime+=30;
            GeometryUtils.sleepMillis(onTime);
            scene.setVertexFloat7(light,0.0f);
            int offTime=(int)(light.flashTimes[1]*1000.0f);
            if (offTime>0) {
               offTime=random.nextInt(offTime);
            }
            offTime+=30;
            GeometryUtils.sleepMillis(offTime);
         }
      }
   }

   public RandomFlashTask(Light light,int generation,Scene scene,float intensity)
   {
      this.light=light;
      this.generation=generation;
      this.scene=scene;
      this.intensity=intensity;
   }
}
