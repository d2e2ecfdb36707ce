/*
 * A mesh object in the scene: a list of faces with a position, an orientation normal, and optional
 * light, sound, mechanism and group. Static helpers copy objects, measure the vertex bounds of a
 * list, and shift a list's vertices so its bounds centre sits at the origin. The transform
 * overrides change this object's position and its faces' positions, and refresh the linked light
 * through Scene.updateVertexData on a move or rotation; ObjectGroup calls them for each member.
 */
package app.scene;

import app.ads.AdHelper;
import app.geometry.GeometryUtils;
import app.mechanism.Mechanism;

import java.util.ArrayList;

public final class SceneObject2 extends SceneObject
{
   public float[] matrix=new float[9];
   public boolean hidden=false;
   public boolean locked=false;
   /** Index into the type name table. */
   public int nameIndex=0;
   /**
    * Starts as the shared SoundPlayer.DEFAULT; copy and SoundPlayer.stopAll treat that instance as
    * meaning the object has no sound of its own.
    */
   public SoundPlayer sound= SoundPlayer.DEFAULT;
   public float[] offset=new float[3];
   public int drawMode=3;
   public byte shading=0;
   public CollisionBody playback;
   /** List of faces belonging to this object. */
   public ArrayList<Face> faces=new ArrayList();
   public int scaleFactor=1;
   /** Object orientation. */
   public float[] normal={0.0f,1.0f,0.0f};
   public int pickId2;
   public SceneObject2 parent;
   public ActorUnit renderer;
   /** Mechanism attached to this object. */
   public Mechanism kind;
   /** Group this object belongs to. */
   public ObjectGroup group;
   public int tag;
   /** Linked light source. */
   public Light light;
   public int groupIndex;
   public int objectId;
   /** The copy made of this object by the current copy pass, else null. */
   public SceneObject2 duplicate;
   /** Indices of renderer and mechanism while the scene is saved or loaded. */
   public int unitIndex;
   public int mechanismIndex;



   @Override
   public final String getTypeName()
   {
      // nameIndex must lie within TYPE_NAMES, otherwise the lookup throws
      // ArrayIndexOutOfBoundsException.
      return SceneObject.TYPE_NAMES[nameIndex];
   }

   /**
    * Copies identity fields, scale, position and a clone of the normal, but no faces, light,
    * group, mechanism or renderer; deepCopy adds the faces.
    */
   public static SceneObject2 copy(SceneObject2 sceneobject2)
   {
      SceneObject2 object=new SceneObject2();
      object.objectId=sceneobject2.objectId;
      object.scaleFactor=sceneobject2.scaleFactor;
      object.pickId2=sceneobject2.pickId2;
      object.nameIndex=sceneobject2.nameIndex;
      object.normal=sceneobject2.normal.clone();
      SceneObject.copyPosition(object,sceneobject2);
      SoundPlayer source=sceneobject2.sound;
      // The shared DEFAULT player is kept as it is, and any other player is copied field by field
      // so the two objects do not share playback settings. Its media player, mechanism and saved
      // playback positions are not carried over.
      if(source!= SoundPlayer.DEFAULT)
      {
         SoundPlayer soundplayer=new SoundPlayer();
         soundplayer.label=source.label;
         soundplayer.soundId=source.soundId;
         soundplayer.enabled=source.enabled;
         soundplayer.maxDistance=source.maxDistance;
         soundplayer.spatial=source.spatial;
         soundplayer.gain=source.gain;
         soundplayer.playing=source.playing;
         soundplayer.startOffset=source.startOffset;
         soundplayer.looping=source.looping;
         object.sound=soundplayer;
      }
      return object;
   }

   public static SceneObject2 deepCopy(SceneObject2 sceneobject2)
   {
      SceneObject2 object=SceneObject2.copy(sceneobject2);
      for(Face face:sceneobject2.faces)
      {
         // Each face is passed to Face.duplicateFace with the new object as the target and its own
         // elementId.
         Face.duplicateFace(face,object,face.elementId,true);
      }
      return object;
   }

   /**
    * Bounds over every vertex of every face in the list, in the same ten-float layout as getBounds
    * with the face count last.
    */
   public static float[] boundsOf(ArrayList<SceneObject2> list)
   {
      float[] min={Float.MAX_VALUE,Float.MAX_VALUE,Float.MAX_VALUE};
      float[] max={-Float.MAX_VALUE,-Float.MAX_VALUE,-Float.MAX_VALUE};
      int faceCount=0;
      for(SceneObject2 sceneobject2:list)
      {
         for(Face face:sceneobject2.faces)
         {
            faceCount++;
            for(Vertex point:face.dots)
            {
               if(min[0]>point.position[0])
               {
                  min[0]=point.position[0];
               }
               if(min[1]>point.position[1])
               {
                  min[1]=point.position[1];
               }
               if(min[2]>point.position[2])
               {
                  min[2]=point.position[2];
               }
               if(max[0]<point.position[0])
               {
                  max[0]=point.position[0];
               }
               if(max[1]<point.position[1])
               {
                  max[1]=point.position[1];
               }
               if(max[2]<point.position[2])
               {
                  max[2]=point.position[2];
               }
            }
         }
      }
      // Returns null when there are no faces, for example for an empty list or for objects with
      // empty face lists; faces without vertices still give a result built from the extreme
      // starting values.
      if(faceCount==0)
      {
          return null;
      }
      return new float[] {min[0],min[1],min[2],max[0],max[1],max[2],
         (max[0]+min[0])*0.5f,(max[1]+min[1])*0.5f,(max[2]+min[2])*0.5f,faceCount};
   }

   /**
    * Moves every vertex so the centre of the list's bounds lands at the origin, and returns the
    * shift that was subtracted; for example, a centre of (2, 0, -1) turns vertex (3, 1, 0) into
    * (1, 1, 1).
    */
   public static float[] recenter(ArrayList<SceneObject2> list)
   {
      float[] bounds=AdHelper.computeBounds(list);
      if(bounds==null)
      {
          // No bounds means there is nothing to move, so a zero offset is returned.
          return new float[] {0.0f,0.0f,0.0f};
      }
      // Elements 6 to 8 are taken as the centre, the same slots in which boundsOf puts it.
      float[] offset=new float[] {bounds[6],bounds[7],bounds[8]};
      for(SceneObject2 sceneobject2:list)
      {
         for(Face face:sceneobject2.faces)
         {
            for(Vertex vertex:face.dots)
            {
               vertex.position[0]-=offset[0];
               vertex.position[1]-=offset[1];
               vertex.position[2]-=offset[2];
            }
         }
      }
      return offset;
   }

   /** SceneObject identity fields. */
   @Override
   public final int getPriority() { return 1; }
   @Override
   public final int getTypeIndex() { return nameIndex; }

   public SceneObject2()
   {
   }

   public SceneObject2(ObjectGroup group)
   {
      this.group=group;
   }

   @Override
   public final String toString()
   {
      return getTypeName()+" pickid="+pickId;
   }

   @Override
   public final ArrayList<Face> collectRenderables(Scene obs)
   {
      // Builds a new list of the faces not marked hidden, in face order; the scene argument is not
      // read.
      ArrayList<Face> list=new ArrayList();
      for(Face face:faces)
      {
         if(!face.hidden)
         {
            list.add(face);
         }
      }
      return list;
   }

   @Override
   public final String getLabel(Scene obs)
   {
      if(kind!=null&&kind.actor!=null)
      {
         // Type 7 also stores this mechanism in the static Mechanism.selected while building the
         // label.
         if(kind.type==7)
         {
            Mechanism.selected=kind;
            return "OBJECT "+pickId+". ACTOR="+kind.actor.getDisplayName();
         }
         if(kind.type==8)
         {
            return "OBJECT "+pickId+". ACTOR = "+"OBJ2ACTOR";
         }
      }
      int pointCount=0;
      for(Face face:faces)
      {
         pointCount+=face.dots.size();
      }
      // The group is shown only as null or exists, the same text that ObjectGroup.toString
      // returns.
      return "OBJECT "+pickId+". faces="+faces.size()+" dots="+pointCount+" group="+(group==null?"null":"exists")+describePosition();
   }

   @Override
   public final float[] getBounds(Scene obs)
   {
      // With no faces the bounds stay at the extreme starting values and the last element is 0;
      // unlike boundsOf, this never returns null.
      float[] min={Float.MAX_VALUE,Float.MAX_VALUE,Float.MAX_VALUE};
      float[] max={-Float.MAX_VALUE,-Float.MAX_VALUE,-Float.MAX_VALUE};
      int faceCount=0;
      for(Face face:faces)
      {
         faceCount++;
         for(Vertex point:face.dots)
         {
            if(min[0]>point.position[0])
            {
               min[0]=point.position[0];
            }
            if(min[1]>point.position[1])
            {
               min[1]=point.position[1];
            }
            if(min[2]>point.position[2])
            {
               min[2]=point.position[2];
            }
            if(max[0]<point.position[0])
            {
               max[0]=point.position[0];
            }
            if(max[1]<point.position[1])
            {
               max[1]=point.position[1];
            }
            if(max[2]<point.position[2])
            {
               max[2]=point.position[2];
            }
         }
      }
      return new float[] {min[0],min[1],min[2],max[0],max[1],max[2],
         (max[0]+min[0])*0.5f,(max[1]+min[1])*0.5f,(max[2]+min[2])*0.5f,faceCount};
   }

   @Override
   public final ArrayList<SceneObject2> getParents(Scene obs)
   {
      ArrayList<SceneObject2> sceneobject2s=new ArrayList();
      // The object counts as its own only parent, whatever its parent field holds.
      sceneobject2s.add(this);
      return sceneobject2s;
   }

   @Override
   public final void moveAlongAxis(Scene obs,int axis,float delta)
   {
      // Locked objects ignore moves, including moves forwarded by ObjectGroup.
      if(locked)
      {
         return;
      }
      position[axis]+=delta;
      if(light!=null)
      {
         // The light data is refreshed after the position has changed, not before.
         obs.updateVertexData(light);
      }
      for(Face face:faces)
      {
         // Only visible faces move with the object.
         if(!face.hidden)
         {
            face.position[axis]+=delta;
         }
      }
   }

   @Override
   public final void accumulateVertex(Scene obs,float[] plane,int a,int b,float[] out)
   {
      // Rotates the position, each face's position and the normal; the normal turns about the
      // origin because it is a direction rather than a point.
      GeometryUtils.rotatePoint2D(position,plane,a,b,out);
      if(light!=null)
      {
         // The light is refreshed after the object's own position is rotated but before the faces
         // are.
         obs.updateVertexData(light);
      }
      for(Face face:faces)
      {
         GeometryUtils.rotatePoint2D(face.position,plane,a,b,out);
      }
      GeometryUtils.rotatePoint2D(normal,new float[] {0.0f,0.0f,0.0f},a,b,out);
   }

   @Override
   public final void scaleAlongAxis(Scene obs,SceneObject origin,int axis,float amount)
   {
      // Unlike moveAlongAxis, scaling touches every face whether hidden or not, skips the locked
      // check and does not refresh the light.
      GeometryUtils.scaleAxisAbout(position,origin.position,axis,amount);
      for(Face face:faces)
      {
         GeometryUtils.scaleAxisAbout(face.position,origin.position,axis,amount);
      }
   }

   /**
    * Returns the centre of this object's vertex bounds; with no vertices the extremes cancel to
    * (0, 0, 0).
    */
   public final float[] getCenter()
   {
      float[] min={Float.MAX_VALUE,Float.MAX_VALUE,Float.MAX_VALUE};
      float[] max={-Float.MAX_VALUE,-Float.MAX_VALUE,-Float.MAX_VALUE};
      for(Face face:faces)
      {
         for(Vertex point:face.dots)
         {
            if(min[0]>point.position[0])
            {
               min[0]=point.position[0];
            }
            if(min[1]>point.position[1])
            {
               min[1]=point.position[1];
            }
            if(min[2]>point.position[2])
            {
               min[2]=point.position[2];
            }
            if(max[0]<point.position[0])
            {
               max[0]=point.position[0];
            }
            if(max[1]<point.position[1])
            {
               max[1]=point.position[1];
            }
            if(max[2]<point.position[2])
            {
               max[2]=point.position[2];
            }
         }
      }
      return new float[] {(max[0]+min[0])*0.5f,(max[1]+min[1])*0.5f,(max[2]+min[2])*0.5f};
   }
}
