package app.render;

/**
 * One corner of a face being inset (FaceEditor.buildCutPlanes): its two edge vectors, the scaled
 * bisector toward the inset point and the corner position. The UV cut fills dirA, dirB and ratio
 * from them (slot 3 of each edge array holds its length).
 */
public final class CornerFrame {
    public final double[] edgeA;
    public final double[] edgeB;
    public final double[] bisector;
    public final float[] normal;
    public double dirA;
    public double dirB;
    public double ratio;

    public CornerFrame(double[] edgeA, double[] edgeB, double[] bisector, float[] normal) {
        this.edgeA = edgeA;
        this.edgeB = edgeB;
        this.bisector = bisector;
        this.normal = normal;
    }
}
