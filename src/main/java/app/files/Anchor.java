/*
 * Bundles the optional links that attach something to a vertex, a pose, a face with a bounds
 * holder, or a face with a mesh, plus an offsets array and a weight. Each constructor sets only
 * its own subset and leaves the rest null or zero.
 */
package app.files;

import app.mesh.SceneMesh;
import app.scene.Face;
import app.scene.SceneObject2;
import app.scene.Vertex;

public final class Anchor {
   /**
    * Shared instance with every field unset; Pose uses it as its default anchor, so a change to
    * its fields reaches every pose still holding it.
    */
   public static final Anchor EMPTY = new Anchor();
   public SceneObject2 boundsHolder;
   public Vertex owner;
   public Face parent;
   public float[] offsets;
   public SceneMesh material;
   public Pose lead;
   public float weight;

   public Anchor(Vertex owner, float[] offsets) {
      this.owner = owner;
      this.offsets = offsets;
   }

   public Anchor(Vertex owner, float weight, float[] offsets) {
      this.owner = owner;
      this.weight = weight;
      // Unlike the other constructors, this one clones offsets, so later edits to the caller's
      // array don't reach this anchor.
      this.offsets = offsets.clone();
   }

   public Anchor(Pose lead, float[] offsets) {
      this.lead = lead;
      this.offsets = offsets;
   }

   public Anchor(Face parent, SceneObject2 boundsHolder) {
      this.parent = parent;
      this.boundsHolder = boundsHolder;
   }

   public Anchor(Face parent, SceneMesh material) {
      this.parent = parent;
      this.material = material;
   }

   public Anchor() {
   }
}
