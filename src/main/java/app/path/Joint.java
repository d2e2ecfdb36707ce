/*
 * A joint is a small mesh of two unit squares, one lying in the y=0 plane and one standing in the
 * z=0 plane up to y=1, each made of two triangles. All 12 vertices carry a color derived from the
 * joint id. Bone positions it with placeJoint, and drawJoints translates this mesh to positions.
 * Lookup by id falls back to the shared EMPTY joint.
 */
package app.path;

import app.geometry.GeometryUtils;

import app.mesh.MeshGeometry;
import app.mesh.VertexData;

public final class Joint extends MeshGeometry {
    /**
     * Sentinel with id 0, returned when no joint matches.
     */
    public static Joint EMPTY = new Joint(0);
    public int jointId;
    public int layer = 0;
    public boolean marked = false;
    public String label = "";
    /**
     * Until replaced, as placeJoint does for a chain's first joint, every joint shares this one
     * array.
     */
    public float[] normal = GeometryUtils.tmpVector;
    /**
     * Rewritten on every draw by Bone.drawJoints.
     */
    public float[] transform = new float[]{
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1};

    public Joint(int id) {
        super();
        this.jointId = id;
        float[] color = GeometryUtils.colorToFloats(id);
        // Each vertex: position (3), texture coordinates (2), color (4)
        this.vertices = new float[]{
                -0.5f, 0, -0.5f, 0.0f, 1.000f, color[0], color[1], color[2], color[3],
                -0.5f, 0, 0.5f, 0.0f, 0.500f, color[0], color[1], color[2], color[3],
                0.5f, 0, 0.5f, 1.0f, 0.500f, color[0], color[1], color[2], color[3],
                0.5f, 0, 0.5f, 1.0f, 0.500f, color[0], color[1], color[2], color[3],
                0.5f, 0, -0.5f, 1.0f, 1.000f, color[0], color[1], color[2], color[3],
                -0.5f, 0, -0.5f, 0.0f, 1.000f, color[0], color[1], color[2], color[3],
                -0.5f, 0, 0, 0.0f, 0.500f, color[0], color[1], color[2], color[3],
                -0.5f, 1, 0, 0.0f, 0.000f, color[0], color[1], color[2], color[3],
                0.5f, 1, 0, 1.0f, 0.000f, color[0], color[1], color[2], color[3],
                0.5f, 1, 0, 1.0f, 0.000f, color[0], color[1], color[2], color[3],
                0.5f, 0, 0, 1.0f, 0.500f, color[0], color[1], color[2], color[3],
                -0.5f, 0, 0, 0.0f, 0.500f, color[0], color[1], color[2], color[3]
        };
        // Nine floats per vertex, so the 12 vertices fill 108 floats.
        this.stride = 9;
        this.material = VertexData.fromArray(this.vertices, this.stride);
    }

    /**
     * Compares jointId, not list position. With duplicate ids the first in the chain wins; with no
     * match it returns EMPTY.
     */
    public static Joint findJointById(Bone bone, int jointIndex) {
        for (Joint joint : bone.joints) {
            if (jointIndex != joint.jointId) continue;
            return joint;
        }
        return EMPTY;
    }

    /**
     * Repeats the position three times and appends 1, giving 10 floats in a fresh array.
     * placeJoint reads indices 6..8 and may write into that array.
     */
    public float[] getPackedPosition() {
        return new float[]{
                this.positions[0], this.positions[1], this.positions[2],
                this.positions[0], this.positions[1], this.positions[2],
                this.positions[0], this.positions[1], this.positions[2],
                1
        };
    }
}
