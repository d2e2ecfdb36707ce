/*
 * Holds a list of vertices together with a float length.
 */
package app.scene;

import java.util.ArrayList;

public final class VertexSet
{
   /** List of vertices. */
   public ArrayList<Vertex> vertices=new ArrayList();
   public float length=0;
}
