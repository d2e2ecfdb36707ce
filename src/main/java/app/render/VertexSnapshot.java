/*
 * Captures a vertex at construction time: it copies the position array and takes the owner's
 * normalMode and smoothGroup as start and end indices. The child list starts empty.
 */
package app.render;

import java.util.ArrayList;

import app.scene.Vertex;

public final class VertexSnapshot {
    public int endIndex;
    public float[] position;
    public int startIndex;
    public ArrayList<Vertex> children;

    public VertexSnapshot(Vertex vertex) {
        this.children = new ArrayList<Vertex>();
        this.position = vertex.position.clone();
        this.startIndex = vertex.owner.normalMode;
        this.endIndex = vertex.owner.smoothGroup;
    }
}
