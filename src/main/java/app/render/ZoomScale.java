/*
 * Geometry that holds a fixed list of five zoom levels and reports the one picked by the shared
 * UvSelectScreen.scaleIndex. The constructor zeroes the first three position values, fills the
 * levels in ascending order from 10 to 100, and builds a square material.
 */
package app.render;

import java.util.Vector;

import app.mesh.MeshGeometry;
import app.mesh.VertexData;
import app.ui.UvSelectScreen;

public final class ZoomScale extends MeshGeometry {
    /**
     * Index order here is the order scaleIndex uses.
     */
    public Vector<ZoomLevel> zoomLevels = new Vector<>();
    public ZoomScale() {
        float[] positions = this.positions;
        positions[2] = 0.0F;
        positions[1] = 0.0F;
        positions[0] = 0.0F;
        this.zoomLevels.add(new ZoomLevel(10.0F, "1:10"));
        this.zoomLevels.add(new ZoomLevel(20.0F, "1:20"));
        this.zoomLevels.add(new ZoomLevel(40.0F, "1:40"));
        this.zoomLevels.add(new ZoomLevel(80.0F, "1:80"));
        this.zoomLevels.add(new ZoomLevel(100.0F, "1:100"));
        // A square of side 1 centred on the origin, offset by 0.5 in x and y through
        // translateXYStride, and stored three floats per vertex.
        this.material = VertexData.fromArray(this.translateXYStride(0.5F, 0.5F, new float[]{-0.5F, -0.5F, 0.0F, -0.5F, 0.5F, 0.0F, 0.5F, 0.5F, 0.0F, 0.5F, -0.5F, 0.0F}, 3), 3);
    }

    public static final class ZoomLevel {
        public float value;
        public String label;

        public ZoomLevel(float value, String label) {
            this.value = value;
            this.label = label;
        }
    }

    /**
     * For example, scaleIndex 2 returns 40.0, the "1:40" level.
     */
    public final float getCurrentZoom() {
        // UvSelectScreen.scaleIndex must be 0 to 4; any other index makes Vector.get throw.
        return (this.zoomLevels.get(UvSelectScreen.scaleIndex)).value;
    }
}
