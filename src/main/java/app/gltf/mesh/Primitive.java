/*
 * Holds one mesh primitive's vertex data and draws it from client-side arrays through GLES20. Both
 * draw and drawPick do nothing until vertexBuffer and indexBuffer are set. Each binds attributes
 * through bind, which skips a negative location or a null buffer. Each then issues one indexed
 * triangle draw and disables the same locations with unbind. draw also sets the colour uniform,
 * while drawPick binds only position and skinning inputs.
 */
package app.gltf.mesh;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import actor.Actor;
import app.gltf.material.Material;
import app.mesh.ShaderProgram;

/**
 * One glTF primitive: accessor indices from the file and the direct buffers OrganismRenderer fills
 * from them. Indices are unsigned shorts; joints are unsigned bytes or shorts (jointType).
 */
public final class Primitive {
    public int positionAccessor = -1;
    public int normalAccessor = -1;
    public int texcoordAccessor = -1;
    public int indicesAccessor = -1;
    public int jointsAccessor = -1;
    public int weightsAccessor = -1;
    public int materialIndex = -1;
    public Material material;
    public FloatBuffer vertexBuffer;
    public FloatBuffer normalBuffer;
    public FloatBuffer texcoordBuffer;
    public ShortBuffer indexBuffer;
    public ByteBuffer jointBuffer;
    public FloatBuffer weightBuffer;
    /**
     * Passed as the type of the four-component joint attribute, so it must match how jointBuffer
     * is packed; unsigned bytes unless set otherwise.
     */
    public int jointType = GLES20.GL_UNSIGNED_BYTE;
    /**
     * Number of indices drawn, not the buffer's capacity; glDrawElements reads exactly this many
     * unsigned shorts from indexBuffer.
     */
    public int indexCount;
    public float[] min;
    public float[] max;

    /** Draws the skinned primitive with the program in use; alpha 0 keeps the bound texture, as a textured material. */
    public void draw(ShaderProgram shader, Actor actor, float[] rgb) {
        if (vertexBuffer == null || indexBuffer == null) {
            return;
        }
        GLES20.glUniform4f(shader.uColor, rgb[0], rgb[1], rgb[2], 0.0f);
        bind(shader.aPosition, 3, GLES20.GL_FLOAT, vertexBuffer);
        bind(shader.aNormals, 3, GLES20.GL_FLOAT, normalBuffer);
        bind(shader.aUv, 2, GLES20.GL_FLOAT, texcoordBuffer);
        bind(shader.aJoint, 4, jointType, jointBuffer);
        bind(shader.aWeight, 4, GLES20.GL_FLOAT, weightBuffer);
        // Rewound because glDrawElements reads client-side indices from the buffer's current
        // position.
        indexBuffer.position(0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        // Disables the same locations bound above; unbind skips negative ones, so inputs a shader
        // lacks are ignored here too.
        unbind(shader.aPosition, shader.aNormals, shader.aUv, shader.aJoint, shader.aWeight);
    }

    /** Draws positions and skinning only, for the pick colour pass. */
    public void drawPick(ShaderProgram shader) {
        if (vertexBuffer == null || indexBuffer == null) {
            return;
        }
        bind(shader.aPosition, 3, GLES20.GL_FLOAT, vertexBuffer);
        bind(shader.aJoint, 4, jointType, jointBuffer);
        bind(shader.aWeight, 4, GLES20.GL_FLOAT, weightBuffer);
        indexBuffer.position(0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        unbind(shader.aPosition, shader.aJoint, shader.aWeight);
    }

    private static void bind(int location, int size, int type, java.nio.Buffer buffer) {
        if (location < 0 || buffer == null) {
            return;
        }
        // Rewound so GL reads from the first element, whatever position an earlier use left
        // behind.
        buffer.position(0);
        GLES20.glEnableVertexAttribArray(location);
        GLES20.glVertexAttribPointer(location, size, type, false, 0, buffer);
    }

    private static void unbind(int... locations) {
        for (int location : locations) {
            if (location >= 0) {
                GLES20.glDisableVertexAttribArray(location);
            }
        }
    }
}
