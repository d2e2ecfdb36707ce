/*
 * Groups scene objects so they can be labelled, measured, moved, rotated and scaled together.
 * Membership is not read from the members list: each method scans all of obs.objects and picks the
 * objects whose group field points at this instance. The transforms adjust the group's own
 * position and then forward the same change to each such object.
 */
package app.scene;

import app.geometry.GeometryUtils;

import java.util.ArrayList;

public final class ObjectGroup extends SceneObject
{
   public int id;
   public String name;
   public ArrayList<SceneObject2> members = new ArrayList();
   public int firstIndex=0;
   public int count=0;
   public float weight2;
   public int[] bounds=new int[2];
   public ObjectGroup parent;
   /** The copy made of this group by the current copy pass, else null. */
   public ObjectGroup duplicate;
   public int flags;
   /** Number of objects in the group, counted after a load. */
   public int refCount;

   @Override
   public final String toString()
   {
      return "exists";
   }

   /**
    * Copies only bounds and the SceneObject position. Id, name, members and parent stay at their
    * defaults.
    */
   public static ObjectGroup copy(ObjectGroup source)
   {
      ObjectGroup g=new ObjectGroup();
      g.bounds[0]=source.bounds[0];
      g.bounds[1]=source.bounds[1];
      SceneObject.copyPosition(g,source);
      return g;
   }

   @Override
   public final String getLabel(Scene obs)
   {
      int shapes=0;
      int faces=0;
      int points=0;
      // Totals the objects, the faces and the vertex entries of every face over the objects that
      // point at this group; a vertex shared by two faces is counted twice.
      for(SceneObject2 sceneobject2:obs.objects)
      {
         if(sceneobject2.group==this)
         {
            shapes++;
            faces+=sceneobject2.faces.size();
            for(Face face:sceneobject2.faces)
            {
               points+=face.dots.size();
            }
         }
      }
      // The position of this group in obs.links is used as its number in the label; if the group
      // is not in that list, the index ends equal to the list's size.
      int index=0;
      for(ObjectGroup group:obs.links)
      {
         if(group==this)
         {
            break;
         }
         index++;
      }
      return "GROUP_"+index+". Objs="+shapes+" faces="+faces+" dots="+points+describePosition();
   }

   /** SceneObject identity fields. */
   @Override
   public final int getPriority() { return 2; }
   @Override
   public final int getTypeIndex() { return count; }

   @Override
   public final float[] getBounds(Scene obs)
   {
      // The bounds start at the extreme floats so the first vertex sets both; with no member
      // vertices they stay there, and each centre component is (MAX_VALUE - MAX_VALUE) * 0.5 = 0.
      float[] min={Float.MAX_VALUE,Float.MAX_VALUE,Float.MAX_VALUE};
      float[] max={-Float.MAX_VALUE,-Float.MAX_VALUE,-Float.MAX_VALUE};
      int count=0;
      for(SceneObject2 sceneobject2:obs.objects)
      {
         if(sceneobject2.group==this)
         {
            count++;
            for(Face face:sceneobject2.faces)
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
         }
      }
      // Returns ten floats: minimum xyz, maximum xyz, centre xyz, then the number of member
      // objects, where SceneObject2.getBounds puts its face count instead.
      return new float[] {min[0],min[1],min[2],max[0],max[1],max[2],
         (max[0]+min[0])*0.5f,(max[1]+min[1])*0.5f,(max[2]+min[2])*0.5f,count};
   }

   @Override
   public final ArrayList<SceneObject2> getParents(Scene obs)
   {
      ArrayList<SceneObject2> sceneobject2s=new ArrayList();
      for(SceneObject2 sceneobject2:obs.objects)
      {
         // Locked members are left out of the returned list.
         if(sceneobject2.locked)
         {
            continue;
         }
         if(sceneobject2.group==this)
         {
            sceneobject2s.add(sceneobject2);
         }
      }
      return sceneobject2s;
   }

   @Override
   public final void moveAlongAxis(Scene obs,int axis,float delta)
   {
      // The group's own position moves first, then each unlocked member moves by the same delta.
      position[axis]+=delta;
      for(SceneObject2 sceneobject2:obs.objects)
      {
         if(sceneobject2.locked)
         {
              continue;
         }
         if(sceneobject2.group==this)
         {
            sceneobject2.moveAlongAxis(obs,axis,delta);
         }
      }
   }

   @Override
   public final void accumulateVertex(Scene obs,float[] plane,int a,int b,float[] out)
   {
      // Rotates the group's position, then every member, locked or not, with the same plane, axis
      // pair and output array.
      GeometryUtils.rotatePoint2D(position,plane,a,b,out);
      for(SceneObject2 sceneobject2:obs.objects)
      {
         if(sceneobject2.group==this)
         {
            sceneobject2.accumulateVertex(obs,plane,a,b,out);
         }
      }
   }

   @Override
   public final void scaleAlongAxis(Scene obs,SceneObject origin,int axis,float amount)
   {
      // Scales about the origin object's position, and members are scaled regardless of their
      // locked flag.
      GeometryUtils.scaleAxisAbout(position,origin.position,axis,amount);
      for(SceneObject2 sceneobject2:obs.objects)
      {
         if(sceneobject2.group==this)
         {
            sceneobject2.scaleAlongAxis(obs,origin,axis,amount);
         }
      }
   }
}
