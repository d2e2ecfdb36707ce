package app.gltf.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.gltf.GltfParser;

/**
 * A glTF accessor. For animation inputs, timeline holds start, end, current time and frame time,
 * and keyIndices the two key frames around the current time.
 */
public final class Accessor {
    public int bufferView = -1;
    public int byteOffset = 0;
    public int componentType;
    public int count;
    public String type = "SCALAR";
    public float[] min;
    public float[] max;
    public FloatBuffer data;
    public int[] keyIndices = {0, 1};
    public float[] timeline = new float[4];

    /** Reads this accessor's floats out of the parser's binary chunk. */
    public void load(GltfParser parser, int index) {
        byte[] bytes = parser.readAccessorBytes(index);
        data = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer();
        if (min != null && min.length > 0) {
            timeline[0] = min[0];
        }
        if (max != null && max.length > 0) {
            timeline[1] = max[0];
        }
        reset();
    }

    /** Back to the first key frame at time 0. */
    public void reset() {
        keyIndices[0] = 0;
        keyIndices[1] = count > 1 ? 1 : 0;
        timeline[2] = 0.0f;
        timeline[3] = 0.0f;
    }

    /** Number of components of one element of this accessor's type. */
    public int components() {
        switch (type) {
            case "VEC2": return 2;
            case "VEC3": return 3;
            case "VEC4": case "MAT2": return 4;
            case "MAT3": return 9;
            case "MAT4": return 16;
            default: return 1;
        }
    }

    /** Bytes of one component of componentType. */
    public int componentSize() {
        switch (componentType) {
            case 5120: case 5121: return 1;
            case 5122: case 5123: return 2;
            default: return 4;
        }
    }
}
