package app.scene;

import actor.MainHero;
import android.media.MediaPlayer;
import app.geometry.GeometryUtils;
import app.geometry.Vec3;
import app.mechanism.Mechanism;

public final class SoundPlayer
{
   /** Empty placeholder sound player used as default. */
   public static final SoundPlayer DEFAULT = new SoundPlayer();

   /** Playback position saved when the sound is stopped. */
   public int position;
   public boolean playing=false;
   /** Display label for the sound. */
   public String label="-";
   public int soundId=0;
   public boolean looping=false;
   public Mechanism kind=Mechanism.NOTHING;
   /** Whether volume updates are applied. */
   public boolean enabled=true;
   /** Maximum distance at which the sound can be heard. */
   public float maxDistance=7.0f;
   public int resumePoint=0;
   /** Active media player, or null when stopped. */
   public MediaPlayer player;
   /** Volume multiplier. */
   public float gain=1.0f;
   /** Indices of the owning object and the mechanism while the scene is saved or loaded. */
   public int objectIndex;
   public int mechanismIndex;
   public boolean spatial=true;
   public int bufferId;
   public int channel=-1;
   public int startOffset=0;

   public static void stopAll(Scene obs)
   {
      if(obs!=null)
      {
         for(SceneObject2 sceneobject2:obs.objects)
         {
            // Saved positions are reset only for real sounds. DEFAULT is stopped but keeps its
            // positions.
            if(sceneobject2.sound!= SoundPlayer.DEFAULT)
            {
               sceneobject2.sound.stop();
               sceneobject2.sound.resumePoint=0;
               sceneobject2.sound.position=0;
            }
         }
         DEFAULT.stop();
      }
   }

   /** Stops the sound and records the current playback position for later resumption. */
   public final void stop()
   {
      if(player==null)
      {
          return;
      }
      // The position is read before stopping, because the player is dropped right after.
      position=this.player.getCurrentPosition();
      player.stop();
      player.release();
      // Clearing player makes a repeated stop a no-op.
      player=null;
      GeometryUtils.logError("stop "+label+" "+resumePoint);
   }

   /** Sets the stereo volume from the distance and the direction towards the hero. */
   public final void updateVolume(MediaPlayer mp,float distance,CollisionBody pivot)
   {
      if(mp!= null&&enabled)
      {
         // 1 at distance 0 and 0 at maxDistance. For example, 3.5 of 7 gives 0.5.
         float attenuation=1.0f-distance/maxDistance;
         // Perpendicular to the hero's direction in the horizontal plane, used as the listener's
         // right.
         float[] listenerRight=new float[] {MainHero.tempVector[2],0.0f,-MainHero.tempVector[0]};
         float direction=Vec3.dotNormalized(listenerRight,Vec3.subtract(MainHero.instance.position,pivot.position));
         float leftGain=1.0f-direction;
         float rightGain=1.0f+direction;
         // Direction 0 gives equal gains of 1. Direction 0.5 gives left 0.5 and right 1.5, capped
         // to 1.
         if(rightGain>1.0f)
         {
            rightGain=1.0f;
         }
         if(leftGain>1.0f)
         {
            leftGain=1.0f;
         }
         float left=leftGain*attenuation;
         // For example, direction 0.5 and attenuation 0.5 give left 0.25 and right 0.5, before
         // gain.
         float right=rightGain*attenuation;
         mp.setVolume(left*gain,right*gain);
      }
   }
}
