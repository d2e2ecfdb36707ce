package app.mesh;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.util.Arrays;

import app.files.ControlButton;
import app.files.SoundManager;
import app.geometry.GeometryUtils;

/**
 * A textured quad that keeps its placement in positions, its draw scale in tangents and its
 * rotation in colors[0] or normals[0] + normals[1], depending on the draw method.
 */
public class Sprite extends MeshGeometry {
    public boolean active = true;
    public boolean visible2 = true;

    public float[] touchOffset = new float[] { 0, 0 };
    public int kind, layer;
    public float lastRotation = 0;
    public float halfWidth, halfHeight;

    public static Sprite shared = new Sprite();
    public static boolean pressed = false;
    public static boolean showAll = false;

    public Sprite() {
        this.stride = 5;
        this.layer = 0;
        // Unit quad from (0,0) to (1,1) as two triangles, five floats per vertex. v is 1 where y
        // is 0, so the image is not drawn upside down.
        this.vertices = new float[] {
                // Format is (x, y, z) (u, v) triangle 1
                0, 0, 0, 0, 1,
                0, 1, 0, 0, 0,
                1, 1, 0, 1, 0,
                // Format is (x, y, z) (u, v) triangle 2
                1, 1, 0, 1, 0,
                1, 0, 0, 1, 1,
                0, 0, 0, 0, 1,
        };
    }

    /**
     * Builds a centred quad and turns it to lie flat, with a draw scale of 1 on every axis.
     */
    public static Sprite createFlipped() {
        Sprite sprite = new Sprite();
        sprite.translate(-0.5f, -0.5f, 0);
        sprite.scale(1.0f);

        float[] copy = Arrays.copyOf(sprite.vertices, sprite.vertices.length);

        // Swaps offsets 1 and 2 (y and z) in each of the six vertices. The quad built in x-y then
        // lies in x-z.
        for (int i = 0; i < copy.length / sprite.stride; ++i) {
            float tmp = copy[sprite.stride * i + 2];
            copy[sprite.stride * i + 2] = copy[sprite.stride * i + 1];
            copy[sprite.stride * i + 1] = tmp;
        }
        sprite.vertices = copy;
        sprite.tangents = new float[] { 1, 1, 1 };

        // Must follow the swap, since the vertex data is built from vertices as they stand now.
        sprite.uploadMesh();
        return sprite;
    }

    /**
     * Call again after any change to vertices, or draws keep using the old data.
     */
    public final void uploadMesh() {
        this.material = VertexData.fromArray(this.vertices, this.stride);
    }

    public Sprite(float x, float y, float size, int index, int kind, int layer) {
        this(x, y, size, size, index, kind);
        this.layer = layer;
        active = true;
    }

    public Sprite(float x, float y, float size, int index, int kind) {
        this(x, y, size, size, index, kind);
    }

    public Sprite(float x, float y, float length, float width, int index, int kind) {
        this();
        this.index = index;
        this.kind = kind;
        this.positions[0] = x;
        this.positions[1] = y;
        // Half extents are used only by containsPoint and are not changed by the kind 23 branch.
        this.halfWidth = length / 2.0f;
        this.halfHeight = width / 2.0f;

        // Kind 23 is scaled in place instead of being centred on its position.
        if (23 == kind) {
            // The size is baked into the vertices and the draw scale stays 1. The quad keeps its
            // corner at the position rather than its centre.
            scaleXYZ(length, width, 0);
            tangents = new float[] { 1, 1, 1 };
        }
        else {
            this.translate(-0.5f, -0.5f, 0);
            // Centred quad. The size is applied at draw time through tangents.
            tangents = new float[] { length, width, 1 };
        }

        uploadMesh();
    }

    public Sprite(ControlButton button, int index, int kind, int layer) {
        // Position comes from sizeY and opacity, and the square side from sizeX. The button keeps
        // a link back to this sprite.
        this(button.sizeY, button.opacity, button.sizeX, button.sizeX, index, kind);
        this.layer = layer;
        this.active = button.visible;
        button.model = this;
    }

    public Sprite(ControlButton button, int index, int layer) {
        // Always kind 23, five times as long as it is high. Example: sizeX 0.2 gives a 1.0 by 0.2
        // quad.
        this(button.sizeY, button.opacity, button.sizeX * 5.0f, button.sizeX, index, 23);
        this.layer = layer;
        this.active = button.visible;

        button.model = this;
    }

    public void reset() {
        // override in child classes
    }

    /// Draw using the default shader.
    public final void draw() {
        ShaderProgram program = RenderState.eyeProgram;
        FloatBuffer buffer = this.material.buffer;

        if (buffer == null || this.material.count == 0 || null == program)
            return;

        // Set shader program
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glUseProgram(program.programId);
        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, RenderState.buttonTextures[index]);
        // Tell the texture uniform sampler to use this texture in the shader by
        // binding to texture unit 0.
        GLES20.glUniform1i(program.uTexture, 0);

        // Combine matrix ---
        Matrix.setIdentityM(this.matrix, 0);
        // x is multiplied by the aspect ratio so positions stay in screen units. The order
        // translate, rotate, scale means vertices are scaled first, then turned by colors[0]
        // degrees about z.
        Matrix.translateM(this.matrix, 0, positions[0] * RenderState.aspectRatio, positions[1], 0);

        // Rotate object as well as scaling
        Matrix.rotateM(this.matrix, 0, colors[0], 0, 0, 1.0f);
        Matrix.scaleM(this.matrix, 0, tangents[0], tangents[1], 1);

        // Pass in the combined matrix
        RenderState.uploadMvpMatrix(program.uMatrix, this.matrix, GeometryUtils.IDENTITY_MATRIX, RenderState.viewMatrix);

        // Pass in the vertex information
        GLES20.glEnableVertexAttribArray(program.aPosition);
        // Both attributes read the same interleaved buffer. Its position must be set before each
        // pointer call: float 0 for xyz, float 3 for uv.
        buffer.position(0);
        GLES20.glVertexAttribPointer(program.aPosition, 3, GLES20.GL_FLOAT, false, this.material.stride, buffer);
        GLES20.glEnableVertexAttribArray(program.aUv);
        buffer.position(3);
        GLES20.glVertexAttribPointer(program.aUv, 2, GLES20.GL_FLOAT, false, this.material.stride, buffer);
        // Draw
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, this.material.count);

        // Attributes are disabled so a later draw with another program does not read these
        // pointers.
        GLES20.glDisableVertexAttribArray(program.aPosition);
        GLES20.glDisableVertexAttribArray(program.aUv);

        // Don't unbind shaders

    }

    /// Draw the given texture using the default shader.
    public final void drawWithTexture(int texture) {
        ShaderProgram program = RenderState.eyeProgram;
        FloatBuffer buffer = this.material.buffer;

        if (buffer == null || this.material.count == 0 || null == program)
            return;

        // Set shader program
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glUseProgram(program.programId);


        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);

        // Tell the texture uniform sampler to use this texture in the shader by
        // binding to texture unit 0.
        GLES20.glUniform1i(program.uTexture, 0);

        // Combine matrix ---
        Matrix.setIdentityM(this.matrix, 0);

        // Unlike draw(), this uses the z position and z scale, with no aspect correction and no
        // rotation.
        Matrix.translateM(this.matrix, 0, positions[0], positions[1], positions[2]);
        Matrix.scaleM(this.matrix, 0, tangents[0], tangents[1], tangents[2]);

        // Pass in the combined matrix
        RenderState.uploadMvpMatrix(program.uMatrix, this.matrix, RenderState.uvMatrix, RenderState.uvOffsetMatrix);

        // Pass in the vertex information
        GLES20.glEnableVertexAttribArray(program.aPosition);
        buffer.position(0);
        GLES20.glVertexAttribPointer(program.aPosition, 3, GLES20.GL_FLOAT, false, this.material.stride, buffer);
        GLES20.glEnableVertexAttribArray(program.aUv);
        buffer.position(3);
        GLES20.glVertexAttribPointer(program.aUv, 2, GLES20.GL_FLOAT, false, this.material.stride, buffer);
        // Draw
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, this.material.count);

        GLES20.glDisableVertexAttribArray(program.aPosition);
        GLES20.glDisableVertexAttribArray(program.aUv);
    }

    /// Draw using provided shader and texture.
    public final void drawWithShader(int texture, ShaderProgram program, float x, float y, int z) {
        // The sprite's own position, scale and texture index are ignored here. The model matrix is
        // the identity.
        FloatBuffer buffer = this.material.buffer;

        if (buffer == null || this.material.count == 0 || null == program)
            return;

        // Set shader program
        GLES20.glUseProgram(program.programId);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);

        // Tell the texture uniform sampler to use this texture in the shader by
        // binding to texture unit 0.
        GLES20.glUniform1i(program.uTexture, 0);

        // z is an int, passed on as a float.
        GLES20.glUniform3f(program.uSettingSmooth, x, y, z);

        // Pass in the combined matrix
        RenderState.uploadMvpMatrix(program.uMatrix, GeometryUtils.IDENTITY_MATRIX, GeometryUtils.IDENTITY_MATRIX, RenderState.lightMatrix);

        // Pass in the vertex information
        GLES20.glEnableVertexAttribArray(program.aPosition);
        buffer.position(0);
        GLES20.glVertexAttribPointer(program.aPosition, 3, GLES20.GL_FLOAT, false, this.material.stride, buffer);
        GLES20.glEnableVertexAttribArray(program.aUv);
        buffer.position(3);
        GLES20.glVertexAttribPointer(program.aUv, 2, GLES20.GL_FLOAT, false, this.material.stride, buffer);
        // Draw
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, this.material.count);

        GLES20.glDisableVertexAttribArray(program.aPosition);
        GLES20.glDisableVertexAttribArray(program.aUv);
    }

    /// Draw shadow using provided shader.
    public final void drawShadow(ShaderProgram program) {
        // A shadow needs visible2 and visible. An inactive sprite casts one only while showAll is
        // set.
        if (!visible2)
            return;

        if (!active && !showAll)
            return;

        if (!visible)
            return;

        FloatBuffer buffer = this.material.buffer;

        if (buffer == null || this.material.count == 0 || null == program)
            return;

        // Set shader program
        GLES20.glUseProgram(program.programId);

        // Select proper texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, RenderState.buttonTextures[index]);
        GLES20.glUniform1i(program.uTexture, 0);

        // ~~ Construct shadow model matrix ~~
        float[] modelShadowMatrix = {1,0,0,0, 0,1,0,0, 0,0,1,0, 0,0,0,1};
        // Matrix order translate, scale, rotate: vertices are rotated before the x stretch by
        // shadowScale. The shadow therefore stretches along x whatever the rotation.
        Matrix.translateM(modelShadowMatrix, 0, positions[0], positions[1], 0);
        Matrix.scaleM(modelShadowMatrix, 0, RenderState.shadowScale * tangents[0], tangents[1], tangents[2]);
        Matrix.rotateM(modelShadowMatrix, 0, normals[0] + normals[1], 0, 0, 1.0f);

        RenderState.uploadMvpMatrix(program.uMatrix, modelShadowMatrix, GeometryUtils.IDENTITY_MATRIX, RenderState.shadowMatrix);

        // Pass in the vertex information
        GLES20.glEnableVertexAttribArray(program.aPosition);
        buffer.position(0);
        GLES20.glVertexAttribPointer(program.aPosition, 3, GLES20.GL_FLOAT, false, this.material.stride, buffer);
        GLES20.glEnableVertexAttribArray(program.aUv);
        buffer.position(3);
        GLES20.glVertexAttribPointer(program.aUv, 2, GLES20.GL_FLOAT, false, this.material.stride, buffer);

        // Pass shadow color
        GLES20.glUniform4f(program.uColorAlfa, 0.01f, 0.01f, 0.1f, 0.01f);

        // Draw
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, this.material.count);

        GLES20.glDisableVertexAttribArray(program.aPosition);
        GLES20.glDisableVertexAttribArray(program.aUv);
    }

    /// Draw with provided color adjustment
    public final void drawTinted(ShaderProgram program, float[] uvMatrix, float[] uvOffsetMatrix, float[] color) {
        FloatBuffer buffer = this.material.buffer;

        if (buffer == null || this.material.count == 0 || null == program)
            return;

        // Set shader program
        GLES20.glUseProgram(program.programId);

        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, RenderState.buttonTextures[index]);

        // Tell the texture uniform sampler to use this texture in the shader by
        // binding to texture unit 0.
        GLES20.glUniform1i(program.uTexture, 0);

        // Pass tint mix value.
        GLES20.glUniform4fv(program.uColorAlfa, 1, color, 0);

        // Construct model matrix.
        float[] matrix = {1,0,0,0, 0,1,0,0, 0,0,1,0, 0,0,0,1};
        // Same order as drawShadow but without shadowScale.
        Matrix.translateM(matrix, 0, positions[0], positions[1], 0);
        Matrix.scaleM(matrix, 0, tangents[0], tangents[1], tangents[2]);
        Matrix.rotateM(matrix, 0, normals[0] + normals[1], 0, 0, 1.0f);

        // Pass in the combined matrix
        RenderState.uploadMvpMatrix(program.uMatrix, matrix, uvMatrix, uvOffsetMatrix);

        // Pass in the vertex information
        GLES20.glEnableVertexAttribArray(program.aPosition);
        buffer.position(0);
        GLES20.glVertexAttribPointer(program.aPosition, 3, GLES20.GL_FLOAT, false, this.material.stride, buffer);
        GLES20.glEnableVertexAttribArray(program.aUv);
        buffer.position(3);
        GLES20.glVertexAttribPointer(program.aUv, 2, GLES20.GL_FLOAT, false, this.material.stride, buffer);

        // Draw
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, this.material.count);

        GLES20.glDisableVertexAttribArray(program.aPosition);
        GLES20.glDisableVertexAttribArray(program.aUv);
    }

    /// Draw using provided position and size.
    public final void drawAt(float[] screenPosition, float[] screenSize) {
        ShaderProgram program = RenderState.eyeProgram;
        FloatBuffer buffer = this.material.buffer;

        if (buffer == null || this.material.count == 0 || null == program)
            return;

        // Set shader program
        GLES20.glUseProgram(program.programId);

        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, RenderState.buttonTextures[index]);

        // Tell the texture uniform sampler to use this texture in the shader by
        // binding to texture unit 0.
        GLES20.glUniform1i(program.uTexture, 0);

        // Combine matrix ---
        Matrix.setIdentityM(this.matrix, 0);

        // Uses only the given position and size. The sprite's own position, scale and rotation are
        // ignored.
        Matrix.translateM(this.matrix, 0, screenPosition[0] * RenderState.aspectRatio, screenPosition[1], 0);

        Matrix.scaleM(this.matrix, 0, screenSize[0], screenSize[1], 1);

        // Pass in the combined matrix
        RenderState.uploadMvpMatrix(program.uMatrix, this.matrix, GeometryUtils.IDENTITY_MATRIX, RenderState.viewMatrix);

        // Pass in the vertex information
        GLES20.glEnableVertexAttribArray(program.aPosition);
        buffer.position(0);
        GLES20.glVertexAttribPointer(program.aPosition, 3, GLES20.GL_FLOAT, false, this.material.stride, buffer);
        GLES20.glEnableVertexAttribArray(program.aUv);
        buffer.position(3);
        GLES20.glVertexAttribPointer(program.aUv, 2, GLES20.GL_FLOAT, false, this.material.stride, buffer);
        // Draw
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, this.material.count);

        GLES20.glDisableVertexAttribArray(program.aPosition);
        GLES20.glDisableVertexAttribArray(program.aUv);
    }

    public void start() {
        SoundManager.playSound(8);
        pressed = true;
    }

    public void checkRotation() {
        // Sound plays only when the summed rotation has moved more than 15 from the last value
        // that played. Example: last 0, then 10 is silent and 16 plays, setting last to 16.
        if (Math.abs(lastRotation - (normals[0] + normals[1])) > 15) {
            lastRotation = normals[0] + normals[1];
            SoundManager.playSoundWithVolume(8, 1.5f);
        }
    }

    public final boolean containsPoint(float x, float y) {
        if (!visible)
            return false;

        // Edges count as inside. The bounds are centred on the position, whatever the kind.
        if (x < positions[0] - halfWidth)
            return false;

        if (x > positions[0] + halfWidth)
            return false;

        if (y < positions[1] - halfHeight)
            return false;

        if (y > positions[1] + halfHeight)
            return false;

        // Set only on a hit, as position minus touch. Example: position (1,1) and touch (1.2,0.9)
        // give (-0.2,0.1).
        touchOffset = new float[] { positions[0]-x, positions[1]-y };
        return true;
    }

    // Member Temporaries

    public final float[] matrix = new float[16];
}
