package app.scene;

/** A light source attached to a scene object. */
public final class Light
{
   /** Default empty light. */
   public static final Light DEFAULT = new Light();

   /** Index of this light's record in the scene vertex buffer. */
   public int index;
   /** Object associated with this light. */
   public SceneObject2 owner;
   public boolean enabled = true;
   /** Whether the light is switched on; toggled by trigger. */
   public boolean switchedOn = true;
   public float[] position = new float[3];
   /** Light color; the last component is the intensity. */
   public float[] color = new float[] { 1.0f, 1.0f, 1.0f, 1.0f };
   public float[] tint = new float[] { 0.0f, 1.0f, 0.0f, 0.8f };
   /**
    * fade[2] below 0.1 lets a smooth fade-out switch the light off at the end. copyFor resets it
    * to 0.
    */
   public float[] fade = new float[] { 7.0f, 0.45f, 0.0f, 0.0f };
   /** Animation mode: 0 smooth, 1 periodic flash, 2 random flash. */
   public int mode;
   /** On and off durations in seconds. */
   public float[] flashTimes = new float[] { 0.5f, 0.5f, 0.0f, 0.0f };
   public int objectId = -1;
   public ModelState selection = new ModelState();
   public int groupId = -1;
   public boolean visible = true;
   public int pickId = -1;
   public float[] matrix = new float[16];
   /** Animation generation, incremented on each trigger to cancel old tasks. */
   public volatile int generation = 0;

   /** Creates a copy of this light associated with the given owner object. */
   public final Light copyFor(SceneObject2 newOwner)
   {
      // The copy keeps index 0 and generation 0, so it starts with no live animation tasks.
      Light light=new Light();
      light.owner=newOwner;
      light.enabled=enabled;
      light.position=position.clone();
      light.color=color.clone();
      light.tint=tint.clone();
      light.fade=fade.clone();
      light.fade[2]=0.0f;
      light.mode=mode;
      light.flashTimes=flashTimes.clone();
      // keep only the selected objects whose type index is 0
      ModelState source=selection;
      ModelState filtered=new ModelState();
      for(SceneObject2 object:source.bodies)
      {
         if(object.nameIndex!=0)
         {
            continue;
         }
         filtered.bodies.add(object);
      }
      light.selection=filtered;
      return light;
   }

   /** Triggers the light animation (smooth/flash/random-flash). */
   public final void trigger(Scene obs,boolean b)
   {
      // A light whose owner is not in this scene ignores triggers.
      if (obs.objects.indexOf(owner)==-1) {
          return;
      }
      if (b) {
         switchedOn=!switchedOn;
      }
      if (mode==0) {
         // Raising generation makes every running task of this light stop at its next check.
         int g=++generation;
         float l1=color[3];
         // Ramp duration comes from flashTimes[0] when switching on and flashTimes[1] when
         // switching off.
         float l2=switchedOn?flashTimes[0]:flashTimes[1];
         var thread=new Thread(new LightSmoothTask(this,l1,l2,obs,g));
         thread.setName("LightSmooth");
         thread.start();
      } else if (mode==1) {
         int g=++generation;
         float l=color[3];
         if (switchedOn) {
            obs.setVertexFloat7(this,l);
            obs.setVertexFloat3(this,1.0f);
            var thread=new Thread(new LightFlashTask(this,g,obs,l));
            thread.setName("LightFlashPeriod");
            thread.start();
         } else {
            // No task is started when switching off. The raised generation alone stops the running
            // flash thread.
            obs.setVertexFloat3(this,0.0f);
         }
      } else if (mode==2) {
         int g=++generation;
         float l=color[3];
         if (switchedOn) {
            obs.setVertexFloat7(this,l);
            obs.setVertexFloat3(this,1.0f);
            var thread=new Thread(new RandomFlashTask(this,g,obs,l));
            thread.setName("LightFlashPeriod");
            thread.start();
         } else {
            obs.setVertexFloat3(this,0.0f);
         }
      }
   }
}
