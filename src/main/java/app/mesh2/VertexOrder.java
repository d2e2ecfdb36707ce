/*
 * Orders vertices by x, then y, then z, each rounded to hundredths, so coincident vertices sort
 * next to each other.
 */
package app.mesh2;

import app.scene.Vertex;

import java.util.Comparator;

public final class VertexOrder implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        Vertex va = (Vertex) a;
        Vertex vb = (Vertex) b;
        int d = Math.round(100.0f * va.position[0]) - Math.round(100.0f * vb.position[0]);
        if (d == 0) {
            d = Math.round(100.0f * va.position[1]) - Math.round(100.0f * vb.position[1]);
            if (d == 0) {
                d = Math.round(100.0f * va.position[2]) - Math.round(100.0f * vb.position[2]);
                if (d == 0) {
                    // When all three rounded positions are equal, hash codes break the tie.
                    d = va.hashCode() - vb.hashCode();
                }
            }
        }
        return d;
    }
}
