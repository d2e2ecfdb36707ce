/*
 * Copies vertex floats into native-order direct FloatBuffers and records the vertex count and
 * per-vertex stride. RenderState.loadingData is true while a copy runs and false again afterwards,
 * including when allocation runs out of memory and null is returned.
 */
package app.mesh;

import android.util.Log;

import app.geometry.GeometryUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;

public final class VertexData {
    public FloatBuffer buffer = null;
    public int count = 0;
    public int stride = 0;

    public static VertexData fromList(ArrayList<float[]> list, int values) {
        RenderState.loadingData = true;
        VertexData vertexData = new VertexData();
        // Counts list entries, so each array is taken as one vertex of values floats; a longer
        // array overflows the buffer, and values 0 throws ArithmeticException.
        vertexData.count = list.size() * values / values;
        vertexData.stride = GeometryUtils.gridSizeX * values;
        try {
            vertexData.buffer = ByteBuffer.allocateDirect(list.size() * values * GeometryUtils.gridSizeX).order(ByteOrder.nativeOrder()).asFloatBuffer();
            ((Buffer) vertexData.buffer).position(0);
            Iterator<float[]> floatArrayIterator = list.iterator();
            while (floatArrayIterator.hasNext()) {
                vertexData.buffer.put(floatArrayIterator.next());
            }
        } catch (OutOfMemoryError error) {
            GeometryUtils.logError("MODEL_2_RenderDataArray : " + error.toString());
            RenderState.loadingData = false;
            return null;
        }
        RenderState.loadingData = false;
        return vertexData;
    }

    public static VertexData fromArray(float[] data, int values) {
        if (data == null) {  return null; }
        RenderState.loadingData = true;
        VertexData vertexData = new VertexData();
        // Trailing floats that do not fill a whole vertex are copied but not counted: 10 floats
        // with values 3 give count 3.
        vertexData.count = data.length / values;
        vertexData.stride = values * GeometryUtils.gridSizeX;
        try {
            vertexData.buffer = ByteBuffer.allocateDirect(data.length * GeometryUtils.gridSizeX).order(ByteOrder.nativeOrder()).asFloatBuffer();
            ((Buffer) vertexData.buffer).position(0);
            // The buffer position is left after the data, not rewound.
            vertexData.buffer.put(data);
        } catch (OutOfMemoryError error) {
            Log.e("MY_ERROR", "MODEL_2_RenderData : ", error.fillInStackTrace());
            RenderState.loadingData = false;
            return null;
        }
        RenderState.loadingData = false;
        return vertexData;
    }
}
