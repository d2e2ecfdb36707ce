/*
 * Fades a light's brightness toward full or toward zero in 33 ms steps on a worker thread, started
 * by Light.trigger in mode 0 with the light's intensity as value and its on or off time as speed.
 * It resumes from the brightness already stored for the light, stops early when a newer trigger
 * bumps the light's generation, and after a finished fade-out may also switch the light off.
 */
package app.scene;

import app.geometry.GeometryUtils;

public final class LightSmoothTask implements Runnable
{
   public final Light light;

   public final float value;

   public final float speed;

   public final Scene scene;

   public final int generation;

   @Override
   public final void run()
   {
      Light light=this.light;
      float value=this.value;
      float speed=this.speed;
      Scene scene=this.scene;
      int generation=this.generation;
      float minBrightness=Math.min(value,0.0f);
      float maxBrightness=Math.max(value,0.0f);
      float perTick;
      if (speed==0.0f) {
          perTick=value;
      } else perTick=(value/(1000.0f*speed))*33;
      boolean switchedOn=light.switchedOn;
      if (!switchedOn) {
         perTick=-perTick;
      }
      float brightness;
      if (!switchedOn) {
         brightness=value;
      } else {
         brightness=0.0f;
      }
      // continue from the brightness currently stored for this light
      float savedBrightness=scene.vertexBuffer.duplicate().get(light.index*16+7);
      // A partial level is reused so that a reversed fade continues from where the last one
      // stopped instead of jumping; zero or the full value falls back to the start point.
      if (savedBrightness!=0.0f&&savedBrightness!=value) {
         brightness=savedBrightness;
      }
      scene.setVertexFloat7(light,brightness);
      scene.setVertexFloat3(light,1.0f);
      while (generation==light.generation) {
         if (CollisionBody.tickCounter!=CollisionBody.tickDelay) {
            // Returns at once, so the switch-off step after the loop does not run.
            return;
         }
         if (CollisionBody.isReady) {
            GeometryUtils.sleepMillis(30);
            continue;
         }
         brightness+=perTick;
         scene.setVertexFloat7(light,brightness);
         // The end level is written exactly because the last step can overshoot it.
         if (brightness>=maxBrightness) {
            scene.setVertexFloat7(light,maxBrightness);
            break;
         }
         if (brightness<=minBrightness) {
            scene.setVertexFloat7(light,minBrightness);
            break;
         }
         GeometryUtils.sleepMillis(33);
      }
      if (generation==light.generation&&!light.switchedOn&&CollisionBody.tickCounter==CollisionBody.tickDelay&&light.fade[2]<0.1f) {
         scene.setVertexFloat3(light,0.0f);
      }
   }

   public LightSmoothTask(Light light,float value,float speed,Scene scene,int generation)
   {
      this.light=light;
      this.value=value;
      this.speed=speed;
      this.scene=scene;
      this.generation=generation;
   }
}
