/*
 * Draws the UV select screen each frame: the current material's texture on a plane, a white
 * outline around that plane, two control meshes in an orthographic overlay, and the line
 * renderer's mesh through the post program. The constructor sets RenderState.zbuffer, so the first
 * draw looks up the texture id from Scene.instance.materials at index revision; later draws keep
 * textureId while zbuffer stays false. When RenderState.pickRequested is set, draw renders only
 * the plane with the pick program into pickFbo and reads the pick color instead. The camera
 * follows the screen's dragDelta, picScale and zoom; drawPlane and drawMesh read the same
 * interleaved layout of five floats per vertex.
 */
package graphics.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.mesh.SceneMesh;
import app.mesh.ShaderProgram;
import app.mesh.VertexData;
import app.scene.Scene;
import app.ui.UvSelectScreen;
import tasks.SceneRenderer;

public final class UvSelectRenderer extends Renderer {

    public final UvSelectScreen screen;

    /**
     * Maps a region 9 units tall and 9 × aspect wide, with its origin at the lower left, for the
     * overlay controls; on a 1920x1080 screen it spans 0..16 in x and 0..9 in y.
     */
    public final float[] orthoMatrix;

    public final float[] viewMatrix;

    /**
     * Reset to identity at the start of each drawPlane call, so the pan and zoom are not carried
     * over from the previous frame.
     */
    public float[] modelMatrix;

    public final float[] projectionMatrix;

    /**
     * GL texture name of the shown material, taken from its vertexIndices[0]; it stays 0 until the
     * first draw resolves it.
     */
    public int textureId;

    public UvSelectRenderer(SceneRenderer renderHost, UvSelectScreen uvSelectScreen) {
        super(renderHost);
        this.orthoMatrix = new float[16];
        this.viewMatrix = new float[16];
        this.modelMatrix = new float[16];
        this.projectionMatrix = new float[16];
        this.textureId = 0;
        this.screen = uvSelectScreen;
        // Raising the flag makes the next draw look up the material's texture again.
        RenderState.zbuffer = true;
        float right;
        float left;
        float bottom;
        float top;
        // The shorter side gets a half extent of 0.2 at the near plane, and the longer side is
        // scaled by the aspect ratio; at 1920x1080 this gives left -0.356, right 0.356, bottom
        // -0.2, top 0.2.
        if (RenderState.screenWidth > RenderState.screenHeight) {
            float aspect = (float) RenderState.screenWidth / RenderState.screenHeight;
            right = aspect * 0.2f;
            left = aspect * -0.2f;
            bottom = -0.2f;
            top = 0.2f;
        } else {
            float aspect = (float) RenderState.screenHeight / RenderState.screenWidth;
            top = aspect * 0.2f;
            bottom = aspect * -0.2f;
            left = -0.2f;
            right = 0.2f;
        }
        // With a near plane of 0.5, the plane at z 0 is only visible while eyeZ is above 0.5,
        // which the 0.51 clamp in draw keeps.
        Matrix.frustumM(this.projectionMatrix, 0, left, right, bottom, top, 0.5f, 300.0f);
        Matrix.orthoM(this.orthoMatrix, 0, 0.0f, (float) RenderState.screenWidth / RenderState.screenHeight * 9.0f, 0.0f, 9.0f, 0.0f, 10.0f);
    }

    @Override
    public final void draw() {
        UvSelectScreen uvSelectScreen = this.screen;
        if (uvSelectScreen == null) {
            return;
        }
        // The flag is cleared here, so the material lookup runs once each time the flag is set.
        if (RenderState.zbuffer) {
            RenderState.zbuffer = false;
            SceneMesh material;
            try {
                Scene scene = Scene.instance;
                int index = scene.revision;
                material = scene.materials.get(index);
            } catch (IndexOutOfBoundsException ignored) {
                // An out-of-range revision falls back to the first material, or SceneMesh.MAT_NULL
                // when there are none, and resets revision to 0.
                material = Scene.instance.materials.size() != 0 ? Scene.instance.materials.get(0) : SceneMesh.MAT_NULL;
                Scene.instance.revision = 0;
            }
            this.textureId = material.vertexIndices[0];
        }
        float[] picPosition = uvSelectScreen.dragDelta;
        float picX = picPosition[0];
        float[] picSize = UvSelectScreen.canvasSize;
        // The eye looks straight down -Z at the picture's centre; with canvasSize [4,3], picScale
        // 1, dragDelta [0.5,1] and zoom -4, eyeX = 2.5, eyeY = -2.5, and distance 4 + 0.25 - 4 =
        // 0.25, which is clamped to 0.51.
        float eyeX = picSize[0] * uvSelectScreen.picScale / 2.0f + picX;
        float eyeY = -picPosition[1] - picSize[1] / 2.0f;
        float distance = (picSize[0] > picSize[1] ? picSize[0] : picSize[1]) + 0.25f + UvSelectScreen.zoom;
        float eyeZ = distance < 0.51f ? 0.51f : distance;
        Matrix.setLookAtM(this.viewMatrix, 0, eyeX, eyeY, eyeZ, eyeX, eyeY, 0.0f, 0.0f, 1.0f, 0.0f);
        // 2929 is GL_DEPTH_TEST; the plane and the overlays are drawn in order, without depth
        // testing.
        GLES20.glDisable(2929);
        // The pick pass returns before the outline and the overlays, so only the plane can yield a
        // pick color; framebuffer 0 is bound again so that later drawing goes to the screen.
        if (RenderState.pickRequested) {
            // Picking pass: draw the plane into the offscreen framebuffer only.
            GLES20.glBindFramebuffer(36160, RenderState.pickFbo);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(16640);
            drawPlane(uvSelectScreen, RenderState.matPickProgram);
            SceneRenderer.readPickColor();
            GLES20.glBindFramebuffer(36160, 0);
            return;
        }
        GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1.0f);
        GLES20.glClear(16640);
        drawPlane(uvSelectScreen, RenderState.matProgram);
        ShaderProgram shaderProgram = RenderState.lineProgram;
        GLES20.glUseProgram(shaderProgram.programId);
        VertexData vertexData = uvSelectScreen.scaleModel.material;
        if (vertexData != null) {
            // Rotating 180° about X flips y downward to match eyeY, and the zero z scale flattens
            // the outline; its four vertices are drawn as a 5-pixel white GL_LINE_LOOP (mode 2) at
            // picScale × width by height, without panOffset.
            float[] frameModel = new float[16];
            Matrix.setIdentityM(frameModel, 0);
            Matrix.rotateM(frameModel, 0, 180.0f, 1.0f, 0.0f, 0.0f);
            Matrix.scaleM(frameModel, 0, uvSelectScreen.picScale * picSize[0], picSize[1], 0.0f);
            RenderState.uploadMvpMatrix(shaderProgram.uMatrix, frameModel, this.viewMatrix, this.projectionMatrix);
            FloatBuffer floatBuffer = vertexData.buffer;
            if (floatBuffer != null) {
                GLES20.glEnableVertexAttribArray(shaderProgram.aPosition);
                floatBuffer.position(0);
                GLES20.glVertexAttribPointer(shaderProgram.aPosition, 3, 5126, false, 0, floatBuffer);
                GLES20.glLineWidth(5.0f);
                GLES20.glUniform4f(shaderProgram.uColor, 1.0f, 1.0f, 1.0f, 1.0f);
                GLES20.glDrawArrays(2, 0, 4);
                GLES20.glDisableVertexAttribArray(shaderProgram.aPosition);
            }
        }
        float[] transformModel = new float[16];
        float[] identityView = new float[16];
        Matrix.setIdentityM(identityView, 0);
        ShaderProgram mainShader = RenderState.matProgram;
        GLES20.glUseProgram(mainShader.programId);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, RenderState.buttonTextures[RenderState.slotShester]);
        GLES20.glUniform1i(mainShader.uTexture, 0);
        // Both controls use the slotShester texture and are placed at ortho points (-1.3, 3.5) and
        // (4, -1.3), each turned by minus its colors[0] degrees about Z; an exception here skips
        // whatever controls remain in this frame.
        try {
            VertexData rotationMesh = uvSelectScreen.rotationTransform.material;
            Matrix.setIdentityM(transformModel, 0);
            Matrix.translateM(transformModel, 0, -1.3f, 3.5f, 0.0f);
            Matrix.rotateM(transformModel, 0, -uvSelectScreen.rotationTransform.colors[0], 0.0f, 0.0f, 1.0f);
            RenderState.uploadMvpMatrix(mainShader.uMatrix, transformModel, identityView, this.orthoMatrix);
            drawMesh(rotationMesh, mainShader);
            VertexData xMesh = uvSelectScreen.xTransform.material;
            Matrix.setIdentityM(transformModel, 0);
            Matrix.translateM(transformModel, 0, 4.0f, -1.3f, 0.0f);
            Matrix.rotateM(transformModel, 0, -uvSelectScreen.xTransform.colors[0], 0.0f, 0.0f, 1.0f);
            RenderState.uploadMvpMatrix(mainShader.uMatrix, transformModel, identityView, this.orthoMatrix);
            drawMesh(xMesh, mainShader);
        } catch (Exception ignored) {
        }
        // The line renderer's mesh is drawn as GL_TRIANGLES with identity model and view matrices
        // and postMatrix, using the mesh's own stride; an empty or missing mesh draws nothing.
        ShaderProgram postShader = RenderState.postProgram;
        GLES20.glDisable(2929);
        try {
            GLES20.glUseProgram(postShader.programId);
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(3553, RenderState.buttonTextures[RenderState.slotKlavaDigit]);
            GLES20.glUniform1i(postShader.uTexture, 0);
            int mvpHandle = postShader.uMatrix;
            float[] identityMatrix = GeometryUtils.IDENTITY_MATRIX;
            RenderState.uploadMvpMatrix(mvpHandle, identityMatrix, identityMatrix, RenderState.postMatrix);
            GLES20.glEnableVertexAttribArray(postShader.aPosition);
            GLES20.glEnableVertexAttribArray(postShader.aUv);
            VertexData lineMesh = ((SceneRenderer) this.primary).lineRenderer.material;
            if (lineMesh != null && lineMesh.count != 0) {
                FloatBuffer lineBuffer = lineMesh.buffer;
                if (lineBuffer != null) {
                    lineBuffer.position(0);
                    GLES20.glVertexAttribPointer(postShader.aPosition, 3, 5126, false, lineMesh.stride, lineBuffer);
                    lineBuffer.position(3);
                    GLES20.glVertexAttribPointer(postShader.aUv, 2, 5126, false, lineMesh.stride, lineBuffer);
                    GLES20.glDrawArrays(4, 0, lineMesh.count);
                    GLES20.glDisableVertexAttribArray(postShader.aPosition);
                    GLES20.glDisableVertexAttribArray(postShader.aUv);
                }
            }
        } catch (Exception ignored) {
        }
        // Depth testing is enabled again after a normal pass; the pick pass returns before this
        // point.
        GLES20.glEnable(2929);
    }

    /**
     * The x pan is negated and scaled by picScale, the y pan is not; with panOffset [1,2],
     * picScale 2 and zoom 1.5, the model becomes translate(-2, 2) then scale(3, 1.5, 1.5). The
     * texture is bound before the null check on the mesh.
     */
    public final void drawPlane(UvSelectScreen uvSelectScreen, ShaderProgram shaderProgram) {
        Matrix.setIdentityM(this.modelMatrix, 0);
        GLES20.glUseProgram(shaderProgram.programId);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, this.textureId);
        GLES20.glUniform1i(shaderProgram.uTexture, 0);
        VertexData vertexData = uvSelectScreen.yAxisTransform.material;
        if (vertexData == null) {
            return;
        }
        float[] model = this.modelMatrix;
        float picScaleX = uvSelectScreen.picScale;
        float[] planeOffset = UvSelectScreen.panOffset;
        Matrix.translateM(model, 0, picScaleX * -planeOffset[0], planeOffset[1], 0.0f);
        float[] scaledModel = this.modelMatrix;
        float picScale = uvSelectScreen.picScale;
        float scale = uvSelectScreen.scaleModel.getCurrentZoom() * picScale;
        float scale2 = uvSelectScreen.scaleModel.getCurrentZoom();
        float scale3 = uvSelectScreen.scaleModel.getCurrentZoom();
        Matrix.scaleM(scaledModel, 0, scale, scale2, scale3);
        RenderState.uploadMvpMatrix(shaderProgram.uMatrix, this.modelMatrix, this.viewMatrix, this.projectionMatrix);
        FloatBuffer floatBuffer = vertexData.buffer;
        if (floatBuffer == null) {
            return;
        }
        GLES20.glEnableVertexAttribArray(shaderProgram.aPosition);
        floatBuffer.position(0);
        // A stride of 20 bytes is 3 position floats plus 2 UV floats; position(3) starts the UV
        // pointer three floats in.
        GLES20.glVertexAttribPointer(shaderProgram.aPosition, 3, 5126, false, 20, floatBuffer);
        GLES20.glEnableVertexAttribArray(shaderProgram.aUv);
        floatBuffer.position(3);
        GLES20.glVertexAttribPointer(shaderProgram.aUv, 2, 5126, false, 20, floatBuffer);
        GLES20.glDrawArrays(4, 0, vertexData.count);
        GLES20.glDisableVertexAttribArray(shaderProgram.aUv);
        GLES20.glDisableVertexAttribArray(shaderProgram.aPosition);
    }

    /**
     * The buffer must not be null; in draw, the surrounding try block catches a failure here.
     */
    public final void drawMesh(VertexData vertexData, ShaderProgram shaderProgram) {
        FloatBuffer floatBuffer = vertexData.buffer;
        GLES20.glEnableVertexAttribArray(shaderProgram.aPosition);
        floatBuffer.position(0);
        GLES20.glVertexAttribPointer(shaderProgram.aPosition, 3, 5126, false, 20, floatBuffer);
        GLES20.glEnableVertexAttribArray(shaderProgram.aUv);
        floatBuffer.position(3);
        GLES20.glVertexAttribPointer(shaderProgram.aUv, 2, 5126, false, 20, floatBuffer);
        GLES20.glDrawArrays(4, 0, vertexData.count);
        GLES20.glDisableVertexAttribArray(shaderProgram.aUv);
        GLES20.glDisableVertexAttribArray(shaderProgram.aPosition);
    }
}
