/*
 * Builds fixed vertex arrays once in the constructor and draws them with OpenGL ES 2.0. The draws
 * cover textured screen-space quads, a label block that is also rendered into a pick framebuffer,
 * a grey axis and grid in the world view, and meshes placed at a given position. Textured meshes
 * use nine floats per vertex: position at offset 0, texture coordinates at offset 3 and a
 * four-float color at offset 5. The grid and axis arrays hold bare three-float positions. The draw
 * methods read shared state from RenderState, SceneRenderer and MeshEditor, and none of them
 * restores the depth test. drawMeshes, drawPillar and drawMarker switch it off and drawAxes
 * switches it on, so call order decides whether later draws are depth tested.
 */
package app.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.util.Arrays;

import app.geometry.GeometryUtils;
import app.mesh.MeshGeometry;
import app.mesh.RenderState;
import app.mesh.ShaderProgram;
import app.mesh.VertexData;
import app.mesh2.MeshEditor;
import tasks.SceneRenderer;

public final class WorldRenderer extends MeshGeometry {
    /**
     * Each mesh field starts as an empty VertexData and is replaced in the constructor;
     * controlMeshes slots start null and are all filled there too.
     */
    public VertexData frontMesh = new VertexData();
    public VertexData sideMesh = new VertexData();
    public VertexData topMesh = new VertexData();
    public final VertexData[] controlMeshes = new VertexData[4];
    public VertexData axisLines = new VertexData();
    public VertexData gridLines = new VertexData();
    public VertexData labelMesh = new VertexData();
    public VertexData pointerMesh = new VertexData();
    public VertexData hillMesh = new VertexData();
    public VertexData ridgeMesh = new VertexData();
    /**
     * Scratch matrix that drawPillar rebuilds on every call, so its contents only matter during
     * that call.
     */
    public final float[] modelMatrix = new float[16];
    /**
     * Shared and mutable: setIdentityTranslation overwrites it in place, and drawOverlayPass and
     * drawPickPass use it as the model matrix, so it holds the last translation set rather than
     * always the identity.
     */
    public static final float[] IDENTITY = {
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1
    };

    /**
     * Resets the matrix before translating, so calls don't add up. Calling (1, 0) and then (2, 0)
     * leaves a translation of (2, 0), not (3, 0).
     */
    public static void setIdentityTranslation(float x, float y) {
        float[] matrix = IDENTITY;
        Matrix.setIdentityM(matrix, 0);
        Matrix.translateM(matrix, 0, x, y, 0.0F);
    }

    public WorldRenderer() {
        // Nine floats per vertex, matching the offsets the draw methods read: 0 for position, 3
        // for texture coordinates, 5 for color.
        this.stride = 9;
        // The hill and ridge quads share 0.8 to 1.0 in the fourth and sixth createQuad arguments
        // and split the third and fifth at 0.4999991, so each reads its own half of that band.
        this.hillMesh = VertexData.fromArray(translateXY(10.0F, 1.0F, createQuad(0.6F, 0.65F, 0.0F, 0.8F, 0.4999991F, 1.0F, 0)), 9);
        this.ridgeMesh = VertexData.fromArray(translateXY(0.0F, 4.0F, createQuad(0.8F, 0.9F, 0.4999991F, 0.8F, 1.0F, 1.0F, 0)), 9);
        buildMarker();
        // The four control meshes repeat the same three createQuad rows at 3, 2 and 1. They differ
        // only in which row gets 0.25 instead of 0 as the first translateXY argument: row 3 in
        // slot 3, row 2 in slot 2, row 1 in slot 1, and none in slot 0.
        this.controlMeshes[3] = VertexData.fromArray(GeometryUtils.concatArrays(GeometryUtils.concatArrays(
                translateXY(0.25F, 3.0F, createQuad(0.8F, 1.0F, 0.0F, 0.2F, 0.4999991F, 0.4F, 0)),
                translateXY(0.0F, 2.0F, createQuad(0.8F, 1.0F, 0.0F, 0.4F, 0.4999991F, 0.6F, 0))),
                translateXY(0.0F, 1.0F, createQuad(0.8F, 1.0F, 0.0F, 0.6F, 0.4999991F, 0.8F, 0))), 9);
        this.controlMeshes[2] = VertexData.fromArray(GeometryUtils.concatArrays(GeometryUtils.concatArrays(
                translateXY(0.0F, 3.0F, createQuad(0.8F, 1.0F, 0.0F, 0.2F, 0.4999991F, 0.4F, 0)),
                translateXY(0.25F, 2.0F, createQuad(0.8F, 1.0F, 0.0F, 0.4F, 0.4999991F, 0.6F, 0))),
                translateXY(0.0F, 1.0F, createQuad(0.8F, 1.0F, 0.0F, 0.6F, 0.4999991F, 0.8F, 0))), 9);
        this.controlMeshes[1] = VertexData.fromArray(GeometryUtils.concatArrays(GeometryUtils.concatArrays(
                translateXY(0.0F, 3.0F, createQuad(0.8F, 1.0F, 0.0F, 0.2F, 0.4999991F, 0.4F, 0)),
                translateXY(0.0F, 2.0F, createQuad(0.8F, 1.0F, 0.0F, 0.4F, 0.4999991F, 0.6F, 0))),
                translateXY(0.25F, 1.0F, createQuad(0.8F, 1.0F, 0.0F, 0.6F, 0.4999991F, 0.8F, 0))), 9);
        this.controlMeshes[0] = VertexData.fromArray(GeometryUtils.concatArrays(GeometryUtils.concatArrays(
                translateXY(0.0F, 3.0F, createQuad(0.8F, 1.0F, 0.0F, 0.2F, 0.4999991F, 0.4F, 0)),
                translateXY(0.0F, 2.0F, createQuad(0.8F, 1.0F, 0.0F, 0.4F, 0.4999991F, 0.6F, 0))),
                translateXY(0.0F, 1.0F, createQuad(0.8F, 1.0F, 0.0F, 0.6F, 0.4999991F, 0.8F, 0))), 9);

        // frontMesh, sideMesh and topMesh are built the same way. Their four quads walk the fourth
        // and sixth arguments through 0–0.25, 0.25–0.5, 0.5–0.75 and 0.75–1, and the meshes differ
        // only in the trailing integers.
        float[] side0 = translateXYStride(0.1F, -0.5F, createQuad(4.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.25F, -11), 9);
        float[] side1 = swapXZ(translateXYStride(0.1F, -0.5F, createQuad(4.0F, 1.0F, 0.0F, 0.25F, 1.0F, 0.5F, -12), 9));
        // The concatenation order puts the plain quad first, then the swapXY and swapXZ(swapXY)
        // quads, and the swapXZ quad side1 last, not in the order the variables are declared.
        this.frontMesh = VertexData.fromArray(GeometryUtils.concatArrays(GeometryUtils.concatArrays(side0,
                GeometryUtils.concatArrays(swapXY(translateXYStride(0.1F, -0.5F, createQuad(4.0F, 1.0F, 0.0F, 0.5F, 1.0F, 0.75F, -13), 9)),
                swapXZ(swapXY(translateXYStride(0.1F, -0.5F, createQuad(4.0F, 1.0F, 0.0F, 0.75F, 1.0F, 1.0F, -13), 9))))), side1), 9);

        float[] side0b = translateXYStride(0.1F, -0.5F, createQuad(4.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.25F, -21), 9);
        float[] side1b = swapXZ(translateXYStride(0.1F, -0.5F, createQuad(4.0F, 1.0F, 0.0F, 0.25F, 1.0F, 0.5F, -22), 9));
        this.sideMesh = VertexData.fromArray(GeometryUtils.concatArrays(GeometryUtils.concatArrays(side0b,
                GeometryUtils.concatArrays(swapXY(translateXYStride(0.1F, -0.5F, createQuad(4.0F, 1.0F, 0.0F, 0.5F, 1.0F, 0.75F, -23), 9)),
                swapXZ(swapXY(translateXYStride(0.1F, -0.5F, createQuad(4.0F, 1.0F, 0.0F, 0.75F, 1.0F, 1.0F, -23), 9))))), side1b), 9);

        float[] side0c = translateXYStride(0.1F, -0.5F, createQuad(4.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.25F, -31), 9);
        float[] side1c = swapXZ(translateXYStride(0.1F, -0.5F, createQuad(4.0F, 1.0F, 0.0F, 0.25F, 1.0F, 0.5F, -32), 9));
        this.topMesh = VertexData.fromArray(GeometryUtils.concatArrays(GeometryUtils.concatArrays(side0c,
                GeometryUtils.concatArrays(swapXY(translateXYStride(0.1F, -0.5F, createQuad(4.0F, 1.0F, 0.0F, 0.5F, 1.0F, 0.75F, -33), 9)),
                swapXZ(swapXY(translateXYStride(0.1F, -0.5F, createQuad(4.0F, 1.0F, 0.0F, 0.75F, 1.0F, 1.0F, -33), 9))))), side1c), 9);

        // Grid lines running along X, one per Z step
        float[] gridLines = new float[0];
        // i runs from -9 to 9, giving 19 segments of six floats; for example, z = -9 from x = -5
        // to x = 5.
        for (int i = -9; i < 10; i = (i + 1)) {
            float[] gridLine = new float[]{-5.0F, 0.0F, i, 5.0F, 0.0F, i};
            gridLines = GeometryUtils.safeConcatArrays(null, gridLine, gridLines);
        }

        // Grid lines running along Z, one per X step
        for (int i = -9; i < 10; i = (i + 1)) {
            float[] gridLine = new float[]{i, 0.0F, -5.0F, i, 0.0F, 5.0F};
            gridLines = GeometryUtils.safeConcatArrays(null, gridLine, gridLines);
        }

        // Coarse grid: the same lines scaled up tenfold
        float[] scaledCopy = Arrays.copyOf(gridLines, gridLines.length);

        // Loops over vertices rather than floats. The 38 segments give 76 vertices. Every
        // coordinate is multiplied, which leaves y at 0 and turns the z = -9 line into z = -90,
        // spanning x from -50 to 50.
        for(int i = 0; i < scaledCopy.length / 3; i = (i + 1)) {
            int j = i * 3;
            scaledCopy[j] *= 10.0F;
            scaledCopy[j + 1] *= 10.0F;
            scaledCopy[j + 2] *= 10.0F;
        }

        // Stride 3 because these are bare positions. The one array holds both the tenfold and the
        // unit lines, and drawAxes draws them together.
        this.gridLines = VertexData.fromArray(GeometryUtils.safeConcatArrays(null, scaledCopy, gridLines), 3);

        // Three segments from the origin out to 10 along x, y and z; drawAxes draws only the
        // second one.
        this.axisLines = VertexData.fromArray(new float[]{
                0.0F, 0.0F, 0.0F, 10.0F, 0.0F, 0.0F,
                0.0F, 0.0F, 0.0F, 0.0F, 10.0F, 0.0F,
                0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 10.0F
        }, 3);

        // Fourteen quads on a grid of four columns at 0, 0.8, 1.6 and 2.4 and rows at 3, 2, 1 and
        // 0, each taking a quarter-square cell of the third to sixth arguments. The quad at (2.4,
        // 0) is two rows tall over v 0.5–1, and the one at (0, 0) is two columns wide over u
        // 0–0.5.
        float[] label = new float[0]; label = GeometryUtils.concatArrays(label, translateXYStride(0.0F, 3.0F, createQuad(0.8F, 1.0F, 0.0F, 0.0F, 0.25F, 0.25F, 107), 9)); label = GeometryUtils.concatArrays(label, translateXYStride(0.0F, 2.0F, createQuad(0.8F, 1.0F, 0.0F, 0.25F, 0.25F, 0.5F, 104), 9)); label = GeometryUtils.concatArrays(label, translateXYStride(0.0F, 1.0F, createQuad(0.8F, 1.0F, 0.0F, 0.5F, 0.25F, 0.75F, 101), 9)); label = GeometryUtils.concatArrays(label, translateXYStride(0.8F, 3.0F, createQuad(0.8F, 1.0F, 0.25F, 0.0F, 0.5F, 0.25F, 108), 9)); label = GeometryUtils.concatArrays(label, translateXYStride(0.8F, 2.0F, createQuad(0.8F, 1.0F, 0.25F, 0.25F, 0.5F, 0.5F, 105), 9)); label = GeometryUtils.concatArrays(label, translateXYStride(0.8F, 1.0F, createQuad(0.8F, 1.0F, 0.25F, 0.5F, 0.5F, 0.75F, 102), 9)); label = GeometryUtils.concatArrays(label, translateXYStride(1.6F, 3.0F, createQuad(0.8F, 1.0F, 0.5F, 0.0F, 0.75F, 0.25F, 109), 9)); label = GeometryUtils.concatArrays(label, translateXYStride(1.6F, 2.0F, createQuad(0.8F, 1.0F, 0.5F, 0.25F, 0.75F, 0.5F, 106), 9)); label = GeometryUtils.concatArrays(label, translateXYStride(1.6F, 1.0F, createQuad(0.8F, 1.0F, 0.5F, 0.5F, 0.75F, 0.75F, 103), 9)); label = GeometryUtils.concatArrays(label, translateXYStride(2.4F, 3.0F, createQuad(0.8F, 1.0F, 0.75F, 0.0F, 1.0F, 0.25F, 127), 9)); label = GeometryUtils.concatArrays(label, translateXYStride(2.4F, 2.0F, createQuad(0.8F, 1.0F, 0.75F, 0.25F, 1.0F, 0.5F, 199), 9)); label = GeometryUtils.concatArrays(label, translateXYStride(2.4F, 0.0F, createQuad(0.8F, 2.0F, 0.75F, 0.5F, 1.0F, 1.0F, 133), 9)); label = GeometryUtils.concatArrays(label, translateXYStride(0.0F, 0.0F, createQuad(1.6F, 1.0F, 0.0F, 0.75F, 0.5F, 1.0F, 100), 9)); label = GeometryUtils.concatArrays(label, translateXYStride(1.6F, 0.0F, createQuad(0.8F, 1.0F, 0.5F, 0.75F, 0.75F, 1.0F, 111), 9));
        // Moves the whole block by (8.5, 3.5) once, so the per-quad offsets stay relative to it.
        this.labelMesh = VertexData.fromArray(translateXY(8.5F, 3.5F, label), 9);
    }

    /**
     * Draws screen-space quads with the control2 image, and nothing unless needsRedraw is set:
     * pointerMesh, then ridgeMesh when showFps is set, and hillMesh when cameraMoving is set.
     */
    public final void drawMeshes(ShaderProgram program) {
        // Returns before any GL state changes, so a skipped frame leaves depth testing as it was.
        if (!SceneRenderer.needsRedraw) return;
        // 2929 is GL_DEPTH_TEST. It stays disabled after this method, and later quads draw over
        // earlier ones.
        GLES20.glDisable(2929);
        try {
            GLES20.glUseProgram(program.programId);
            // 33984 is GL_TEXTURE0 and 3553 is GL_TEXTURE_2D; the sampler uniform is set to unit 0
            // to match.
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(3553, RenderState.buttonTextures[RenderState.slotControl2]);
            GLES20.glUniform1i(program.uTexture, 0);
            // Screen space: identity takes the places that drawAxes fills with a model and
            // viewMatrix, and orthoMatrix takes the place of projectionMatrix.
            float[] identity = GeometryUtils.IDENTITY_MATRIX;
            RenderState.uploadMvpMatrix(program.uMatrix, identity, identity, RenderState.orthoMatrix);
            GLES20.glEnableVertexAttribArray(program.aPosition);
            GLES20.glEnableVertexAttribArray(program.aUv);

            if (SceneRenderer.needsRedraw) {
                VertexData meshData = this.pointerMesh;
                // A missing or empty mesh ends the whole call here. The meshes after it and the
                // attribute disables at the end are skipped.
                if (meshData == null || meshData.count == 0) return;
                FloatBuffer buffer = meshData.buffer;
                if (buffer == null) return;
                // The Buffer form of glVertexAttribPointer reads from the buffer's current
                // position. Position 0 therefore starts the three position floats and position 3
                // the two texture floats of the first vertex. 5126 is GL_FLOAT.
                buffer.position(0);
                GLES20.glVertexAttribPointer(program.aPosition, 3, 5126, false, meshData.stride, buffer);
                buffer.position(3);
                GLES20.glVertexAttribPointer(program.aUv, 2, 5126, false, meshData.stride, buffer);
                // 4 is GL_TRIANGLES, drawing count vertices from index 0.
                GLES20.glDrawArrays(4, 0, meshData.count);
            }

            // ridgeMesh and hillMesh draw only under their own flags, and they draw after
            // pointerMesh, so with depth testing off they land on top of it.
            if (SceneRenderer.showFps) {
                VertexData meshData = this.ridgeMesh;
                if (meshData == null || meshData.count == 0) return;
                FloatBuffer buffer = meshData.buffer;
                if (buffer == null) return;
                buffer.position(0);
                GLES20.glVertexAttribPointer(program.aPosition, 3, 5126, false, meshData.stride, buffer);
                buffer.position(3);
                GLES20.glVertexAttribPointer(program.aUv, 2, 5126, false, meshData.stride, buffer);
                GLES20.glDrawArrays(4, 0, meshData.count);
            }

            if (SceneRenderer.cameraMoving) {
                VertexData meshData = this.hillMesh;
                if (meshData == null || meshData.count == 0) return;
                FloatBuffer buffer = meshData.buffer;
                if (buffer == null) return;
                buffer.position(0);
                GLES20.glVertexAttribPointer(program.aPosition, 3, 5126, false, meshData.stride, buffer);
                buffer.position(3);
                GLES20.glVertexAttribPointer(program.aUv, 2, 5126, false, meshData.stride, buffer);
                GLES20.glDrawArrays(4, 0, meshData.count);
            }

            GLES20.glDisableVertexAttribArray(program.aPosition);
            GLES20.glDisableVertexAttribArray(program.aUv);
        } catch (Exception e) {}
    }

    /**
     * Draws labelMesh with the digit keypad image; its model matrix is IDENTITY, so the block's
     * placement follows the last setIdentityTranslation call.
     */
    public final void drawOverlayPass() {
        ShaderProgram program = RenderState.controlProgram;
        VertexData meshData = this.labelMesh;
        if (meshData == null) return;
        FloatBuffer buffer = meshData.buffer;
        if (buffer == null || meshData.count == 0) return;

        if (buffer == null) return;
        GLES20.glUseProgram(program.programId);
        GLES20.glActiveTexture(33984);
        // Uses the slotKlavaDigit texture rather than the control2 one that drawMeshes binds.
        GLES20.glBindTexture(3553, RenderState.buttonTextures[RenderState.slotKlavaDigit]);
        GLES20.glUniform1i(program.uTexture, 0);
        RenderState.uploadMvpMatrix(program.uMatrix, IDENTITY, GeometryUtils.IDENTITY_MATRIX, RenderState.orthoMatrix);
        GLES20.glEnableVertexAttribArray(program.aPosition);
        GLES20.glEnableVertexAttribArray(program.aUv);
        // The buffer is rewound first because the previous pointer setup leaves its position at 3.
        buffer.position(0);
        GLES20.glVertexAttribPointer(program.aPosition, 3, 5126, false, meshData.stride, buffer);
        buffer.position(3);
        GLES20.glVertexAttribPointer(program.aUv, 2, 5126, false, meshData.stride, buffer);
        GLES20.glDrawArrays(4, 0, meshData.count);
        GLES20.glDisableVertexAttribArray(program.aPosition);
        GLES20.glDisableVertexAttribArray(program.aUv);
    }

    /**
     * Renders labelMesh into the pick framebuffer with the pick program, reading color from floats
     * 5–8 instead of texture coordinates.
     */
    public final void drawPickPass() {
        ShaderProgram program = RenderState.pickProgram;
        VertexData meshData = this.labelMesh;
        if (meshData == null) return;
        FloatBuffer buffer = meshData.buffer;
        if (buffer == null || meshData.count == 0) return;

        GLES20.glUseProgram(program.programId);
        // 36160 is GL_FRAMEBUFFER, so this pass renders into pickFbo instead of the screen.
        GLES20.glBindFramebuffer(36160, RenderState.pickFbo);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // 16640 is GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT. Pixels that labelMesh does not cover
        // keep the all-zero clear color.
        GLES20.glClear(16640);
        RenderState.uploadMvpMatrix(program.uMatrix, IDENTITY, GeometryUtils.IDENTITY_MATRIX, RenderState.orthoMatrix);

        try {
            GLES20.glEnableVertexAttribArray(program.aPosition);
            GLES20.glEnableVertexAttribArray(program.uColor);
            buffer.position(0);
            GLES20.glVertexAttribPointer(program.aPosition, 3, 5126, false, meshData.stride, buffer);
            // Offset 5 skips the three position and two texture floats, so the four color floats
            // feed the attribute.
            buffer.position(5);
            GLES20.glVertexAttribPointer(program.uColor, 4, 5126, false, meshData.stride, buffer);
            GLES20.glDrawArrays(4, 0, meshData.count);
            GLES20.glDisableVertexAttribArray(program.aPosition);
            GLES20.glDisableVertexAttribArray(program.uColor);
        } catch (Exception e) {}

        // Runs after the try block, so the default framebuffer 0 is bound again even when drawing
        // throws.
        GLES20.glBindFramebuffer(36160, 0);
    }

    /**
     * Draws one grey axis segment with an identity model matrix, then the grid translated to a
     * snapped point, both through viewMatrix and projectionMatrix.
     */
    public final void drawAxes(ShaderProgram program) {
        // Depth testing is enabled before the null check, so it is on after this call even when
        // program is null.
        GLES20.glEnable(2929);
        if (program == null) return;
        GLES20.glUseProgram(program.programId);

        try {
            // One grey color uniform serves both the axis and the grid.
            GLES20.glUniform4f(program.uColor, 0.5F, 0.5F, 0.5F, 1.0F);
            GLES20.glLineWidth(1.0F);
            float[] identity = GeometryUtils.IDENTITY_MATRIX;
            RenderState.uploadMvpMatrix(program.uMatrix, identity, RenderState.viewMatrix, RenderState.projectionMatrix);
            VertexData meshData = this.axisLines;
            if (meshData == null || meshData.count == 0) return;
            FloatBuffer buffer = meshData.buffer;
            if (buffer == null) return;
            GLES20.glEnableVertexAttribArray(program.aPosition);
            buffer.position(0);
            // Stride 0 means tightly packed vertices, which matches the three-float layout of
            // axisLines and gridLines.
            GLES20.glVertexAttribPointer(program.aPosition, 3, 5126, false, 0, buffer);
            // 1 is GL_LINES. Starting at vertex 2 with a count of 2 draws only the segment from
            // the origin to (0, 10, 0).
            GLES20.glDrawArrays(1, 2, 2);
            GLES20.glDisableVertexAttribArray(program.aPosition);

            // Snap the grid to multiples of ten around the current position
            float[] position = MeshEditor.lastPosition;
            // The int cast truncates toward zero. For example, x = 37.2 gives 3.72, then 3, then
            // 30, while x = -37.2 gives -30, so the grid jumps in steps of ten.
            float gridX = (int)(position[0] * 0.1f) * 10;
            float gridZ = (int)(position[2] * 0.1f) * 10;
            // A fresh local matrix, so the shared modelMatrix and IDENTITY are left untouched.
            float[] matrix = new float[16];
            Matrix.setIdentityM(matrix, 0);
            Matrix.translateM(matrix, 0, gridX, 0.0f, gridZ);
            RenderState.uploadMvpMatrix(program.uMatrix, matrix, RenderState.viewMatrix, RenderState.projectionMatrix);

            meshData = this.gridLines;
            if (meshData == null || meshData.count == 0) return;
            buffer = meshData.buffer;
            if (buffer == null) return;
            GLES20.glEnableVertexAttribArray(program.aPosition);
            buffer.position(0);
            GLES20.glVertexAttribPointer(program.aPosition, 3, 5126, false, 0, buffer);
            // The count covers both the tenfold and the unit lines, so both grids shift by the
            // same snapped offset.
            GLES20.glDrawArrays(1, 0, meshData.count);
            GLES20.glDisableVertexAttribArray(program.aPosition);
        } catch (Exception e) {}
    }

    /**
     * Draws a textured mesh with buttonTextures[textureIndex], scaled by MeshEditor.sizeRatio and
     * placed at position. An out-of-range index or a position shorter than three throws inside the
     * try, and nothing is drawn.
     */
    public final void drawPillar(VertexData meshData, int textureIndex, float[] position) {
        // The depth test is switched off before the checks and stays off, even when the method
        // returns early.
        GLES20.glDisable(2929);
        ShaderProgram program = RenderState.controlProgram;
        if (meshData == null || program == null || meshData.count == 0) return;
        FloatBuffer buffer = meshData.buffer;
        if (buffer == null) return;

        try {
            GLES20.glUseProgram(program.programId);
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(3553, RenderState.buttonTextures[textureIndex]);
            GLES20.glUniform1i(program.uTexture, 0);
            // Translating and then scaling composes as T·S, so vertices scale about their own
            // origin before moving. With sizeRatio 2 and position (5, 0, 0), local (1, 0, 0) lands
            // at (7, 0, 0).
            Matrix.setIdentityM(this.modelMatrix, 0);
            Matrix.translateM(this.modelMatrix, 0, position[0], position[1], position[2]);
            float scale = MeshEditor.sizeRatio;
            Matrix.scaleM(this.modelMatrix, 0, scale, scale, scale);
            RenderState.uploadMvpMatrix(program.uMatrix, this.modelMatrix, RenderState.viewMatrix, RenderState.projectionMatrix);

            GLES20.glEnableVertexAttribArray(program.aPosition);
            GLES20.glEnableVertexAttribArray(program.aUv);
            buffer.position(0);
            GLES20.glVertexAttribPointer(program.aPosition, 3, 5126, false, meshData.stride, buffer);
            buffer.position(3);
            GLES20.glVertexAttribPointer(program.aUv, 2, 5126, false, meshData.stride, buffer);
            GLES20.glDrawArrays(4, 0, meshData.count);
            GLES20.glDisableVertexAttribArray(program.aPosition);
            GLES20.glDisableVertexAttribArray(program.aUv);
        } catch (Exception e) {}
    }

    /**
     * Placed like drawPillar but scaled by sizeScale and colored per vertex from floats 5–8
     * through the pick program; the matrix is local to each call.
     */
    public final void drawMarker(VertexData meshData, float[] position) {
        // The depth test goes off before the null checks and stays off after this call.
        GLES20.glDisable(2929);
        ShaderProgram program = RenderState.pickProgram;
        if (meshData == null || program == null || meshData.count == 0) return;
        FloatBuffer buffer = meshData.buffer;
        if (buffer == null) return;

        try {
            GLES20.glUseProgram(program.programId);
            float[] matrix = new float[]{
                    1.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 1.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 1.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 1.0F
            };
            // Translating and then scaling gives the same T·S order as drawPillar, with sizeScale
            // in place of sizeRatio.
            Matrix.translateM(matrix, 0, position[0], position[1], position[2]);
            float scale = MeshEditor.sizeScale;
            Matrix.scaleM(matrix, 0, scale, scale, scale);
            RenderState.uploadMvpMatrix(program.uMatrix, matrix, RenderState.viewMatrix, RenderState.projectionMatrix);
            GLES20.glEnableVertexAttribArray(program.aPosition);
            GLES20.glEnableVertexAttribArray(program.uColor);
            buffer.position(0);
            GLES20.glVertexAttribPointer(program.aPosition, 3, 5126, false, meshData.stride, buffer);
            buffer.position(5);
            GLES20.glVertexAttribPointer(program.uColor, 4, 5126, false, meshData.stride, buffer);
            GLES20.glDrawArrays(4, 0, meshData.count);
            GLES20.glDisableVertexAttribArray(program.aPosition);
            GLES20.glDisableVertexAttribArray(program.uColor);
        } catch (Exception e) {}
    }

    /**
     * Replaces pointerMesh with a single quad at nine floats per vertex. The constructor calls
     * this, and calling it again rebuilds the same quad.
     */
    public final void buildMarker() {
        float[] vertices = translateXY(0.0F, 0.0F, createQuad(1.18F, 1.0F, 0.0F, 0.0F, 0.7299987F, 0.2F, 0));
        this.pointerMesh = VertexData.fromArray(vertices, 9);
    }
}
