/*
 * Draws a scene's mesh parts with one shader and holds the settings and tools that edit the
 * scene's vertices near a touch point. drawScene binds per-part uniforms, texture and interleaved
 * vertex attributes, then issues one draw for each matrix in offsets, multiplied with the view and
 * projection matrices from RenderState. The tool field holds the active editor, Lift by default.
 * Each tool's apply tests the vertex against a radius built from scale and reach or pullReach.
 * When it acts, it writes the change through Vertex.setHeight or Vertex.setPosition and returns
 * true.
 */
package app.mesh3;

import android.opengl.GLES20;
import android.util.Log;
import android.widget.ImageButton;

import app.geometry.Vec3;
import app.mesh.SceneMesh;
import app.mesh.MeshBuffers;
import app.mesh.RenderState;
import app.mesh.ShaderProgram;
import app.scene.Scene;
import app.scene.Vertex;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

public final class SceneRenderer {
    public static SceneRenderer instance = new SceneRenderer();

    public ImageButton button;
    /**
     * Height step Lift adds on each call and Align moves toward origin by.
     */
    public float snapDistance = 0.3f;
    /**
     * Compared with a squared distance, so the touch radius is scale times its square root: 9 with
     * scale 1 gives 3.
     */
    public float reach = 9.0f;
    public float scale = 1.0f;
    public float[] origin = Vec3.ZERO3;
    public Scene scene = null;

    public float minAngle;
    public float maxAngle;
    public float angleRange;
    public float angleOffset;
    public float stepSize;
    public float startHeight;
    /**
     * Largest move per axis and per call that Pull and Drag make before snapping to the target.
     */
    public float clampLimit;
    public float pullReach;
    public float[] colorA;
    public float[] colorB;
    public float[] colorC;
    public float[] pullDir;
    public ArrayList<float[]> offsets;
    public float[] colorD;
    public Random random;

    public Lift liftTool;
    public Align alignTool;
    public Pull pullTool;
    public Drag dragTool;
    public Tool tool;

    public SceneRenderer() {
        new ArrayList<>();
        this.minAngle = -0.2f;
        this.maxAngle = 2.0f;
        this.angleRange = 359.0f;
        this.angleOffset = 0.0f;
        this.stepSize = 5.0f;
        this.startHeight = 0.0f;
        this.clampLimit = 0.06f;
        // With scale 1, a pullReach of 16 gives Pull and Drag a radius of 4.
        this.pullReach = 16;
        this.colorA = new float[]{1.0f, 1.0f, 1.0f};
        this.colorB = new float[]{0.001f, 0.001f, 0.001f};
        this.colorC = new float[]{0.35f, 0.38f, 0.2f};
        // pullDir shares colorA's array, so writing into colorA also changes the direction Pull
        // and Drag move toward.
        this.pullDir = colorA;
        this.offsets = new ArrayList();
        this.colorD = new float[]{1.0f, 1.0f, 1.0f};
        this.random = new Random();
        this.liftTool = new Lift();
        this.alignTool = new Align();
        this.pullTool = new Pull();
        this.dragTool = new Drag();
        this.tool = liftTool;
    }

    /**
     * scene must be set; requireNonNull throws before the try block, so that NullPointerException
     * reaches the caller instead of the log.
     */
    public final void drawScene() {
        Scene scene = this.scene;
        ArrayList<float[]> offsets = this.offsets;
        Objects.requireNonNull(scene);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        MeshBuffers[] parts = scene.renderData;
        if (parts != null && parts.length >= 1) {
            // The negative offset pulls gizmo parts toward the viewer in depth so they win the
            // depth test over coplanar surfaces; it is switched on per part below, only for those
            // parts.
            GLES20.glPolygonOffset(-1.0f, -1.0f);
            try {
                float alpha = RenderState.alphaValue;
                // alpha never drops below 0.5 for any part.
                if (alpha < 0.5f) {
                    alpha = 0.5f;
                }
                ShaderProgram shader = RenderState.sceneProgram;
                for (MeshBuffers part : parts) {
                    // Gizmo parts are drawn only while RenderState.showDecals is set; all other
                    // parts draw with polygon offset off.
                    if (part.material == SceneMesh.PHYSIC_GIZMO) {
                        if (!RenderState.showDecals) {
                            continue;
                        }
                        GLES20.glEnable(GLES20.GL_POLYGON_OFFSET_FILL);
                        if (alpha < 0.5f) {
                            alpha = 0.5f;
                        }
                    } else {
                        GLES20.glDisable(GLES20.GL_POLYGON_OFFSET_FILL);
                    }
                    GLES20.glUseProgram(shader.programId);
                    float[] lightColor = RenderState.lightColor;
                    GLES20.glUniform4f(shader.lightColorHandle, lightColor[0], lightColor[1], lightColor[2], 0.0f);
                    float[] materialColor = part.material.position;
                    GLES20.glUniform4f(shader.materialColorHandle, materialColor[0], materialColor[1], materialColor[2], 0.0f);
                    float[] color;
                    // The pick color replaces the default only when tinting is on and the scene's
                    // pick state is enabled.
                    if (RenderState.useTint && scene.pickState.enabled) {
                        color = scene.pickState.color;
                    } else {
                        color = RenderState.defaultColor;
                    }
                    GLES20.glUniform4f(shader.uColor, color[0], color[1], color[2], alpha);
                    FloatBuffer vertices = part.vertices;
                    // A part without vertices ends the whole pass, so later parts are skipped; the
                    // finally block still turns polygon offset off.
                    if (vertices == null) {
                        return;
                    }
                    SceneMesh material = part.material;
                    int[] textureIds;
                    int textureId;
                    // The texture is the first value of the material's vertexIndices, or -1 when
                    // that array is null.
                    if (material != null && (textureIds = material.vertexIndices) != null) {
                        textureId = textureIds[0];
                    } else {
                        textureId = -1;
                    }
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                    GLES20.glUniform1i(shader.uTexture, 0);
                    GLES20.glUniform4f(shader.uSeeVec, RenderState.lightX, RenderState.lightY, RenderState.lightZ, -1.0f);
                    GLES20.glUniformMatrix4fv(shader.uMatrixRotate, 1, false, scene.matrix, 0);
                    // Interleaved layout: position at 0, texture coordinates at 3, normal at 9, vertex color at 12
                    GLES20.glEnableVertexAttribArray(shader.aPosition);
                    ((Buffer) vertices).position(0);
                    // position counts floats and stride is set per part, so each attribute starts
                    // at its offset inside every vertex record.
                    GLES20.glVertexAttribPointer(shader.aPosition, 3, GLES20.GL_FLOAT, false, part.stride, vertices);
                    GLES20.glEnableVertexAttribArray(shader.aUv);
                    ((Buffer) vertices).position(3);
                    GLES20.glVertexAttribPointer(shader.aUv, 2, GLES20.GL_FLOAT, false, part.stride, vertices);
                    GLES20.glEnableVertexAttribArray(shader.aNormals);
                    ((Buffer) vertices).position(9);
                    GLES20.glVertexAttribPointer(shader.aNormals, 3, GLES20.GL_FLOAT, false, part.stride, vertices);
                    GLES20.glEnableVertexAttribArray(shader.aColorTone);
                    ((Buffer) vertices).position(12);
                    GLES20.glVertexAttribPointer(shader.aColorTone, 3, GLES20.GL_FLOAT, false, part.stride, vertices);
                    // With skipDraw set, the pass returns here before any draw call, at the first
                    // part that reaches this point.
                    if (RenderState.skipDraw) {
                        return;
                    }
                    // One draw per instance offset
                    for (float[] offset : offsets) {
                        // Each offset matrix is combined with view and projection for its own
                        // draw; an empty offsets list binds everything but draws nothing.
                        float[] mvp = RenderState.multiplyMatrices(offset, RenderState.viewMatrix, RenderState.projectionMatrix);
                        GLES20.glUniformMatrix4fv(shader.uMatrix, 1, false, mvp, 0);
                        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, part.vertexCount);
                    }
                    GLES20.glDisableVertexAttribArray(shader.aPosition);
                    GLES20.glDisableVertexAttribArray(shader.aUv);
                    GLES20.glDisableVertexAttribArray(shader.aNormals);
                    GLES20.glDisableVertexAttribArray(shader.aColorTone);
                }
            } catch (Exception e) {
                // Any exception ends the pass and is only logged, under the tag MY_ERROR.
                Log.d("MY_ERROR", "drawScene " + e.getMessage());
            } finally {
                // Polygon offset is reset here whichever way the loop ended, so it does not carry
                // into later drawing.
                GLES20.glDisable(GLES20.GL_POLYGON_OFFSET_FILL);
            }
        }
    }

    // Base of the vertex editing tools; returns true when the vertex was changed
    public class Tool {
        /**
         * The base version throws NullPointerException, so only the subclasses work as the active
         * tool.
         */
        public boolean apply(float[] touch, Vertex v, int index) {
            throw null;
        }
    }

    public final class Lift extends Tool {
        @Override
        public final boolean apply(float[] touch, Vertex v, int index) {
            // Same squared-distance test as Align but over all three axes; with the defaults, a
            // vertex within 3 of the touch rises by 0.3 on every call.
            if (Vec3.distanceSquared(v.position, touch) < SceneRenderer.this.scale * SceneRenderer.this.scale * SceneRenderer.this.reach) {
                Vertex.setHeight(v, v.position[1] + SceneRenderer.this.snapDistance, index);
                return true;
            }
            return false;
        }
    }

    public final class Align extends Tool {
        @Override
        public final boolean apply(float[] touch, Vertex v, int index) {
            // Only x and z of the touch are compared here.
            float dx = v.position[0] - touch[0];
            float dz = v.position[2] - touch[2];
            float distance = (float) Math.sqrt(dz * dz + dx * dx);
            // Example: scale 1 and reach 9 act within a horizontal distance of 3. With origin
            // height 0 and snapDistance 0.3, a vertex at 1.0 goes to 0.7, 0.4, 0.1 and then 0 over
            // four calls.
            if (distance * distance < SceneRenderer.this.scale * SceneRenderer.this.scale * SceneRenderer.this.reach) {
                // Step the height towards the origin, snapping once within one step
                Vertex.setHeight(v, Math.abs(v.position[1] - SceneRenderer.this.origin[1]) <= SceneRenderer.this.snapDistance ? SceneRenderer.this.origin[1] : v.position[1] - (Math.signum(v.position[1] - SceneRenderer.this.origin[1]) * SceneRenderer.this.snapDistance), index);
                return true;
            }
            return false;
        }
    }

    public final class Pull extends Tool {
        @Override
        public final boolean apply(float[] touch, Vertex v, int index) {
            float[] newPos;
            // Acts within scale times the square root of pullReach of the touch, 4 with the
            // defaults.
            if (!(Vec3.distanceSquared(v.position, touch) < SceneRenderer.this.scale * SceneRenderer.this.scale * SceneRenderer.this.pullReach)) {
                return false;
            }
            // The target is pullDir scaled by 8, and the vertex's normal, not its position, is the
            // starting point; the result is written with setPosition.
            float[] targetDir = Vec3.scaled(SceneRenderer.this.pullDir, 8.0f);
            float[] newPos2 = v.normal.clone();
            float[] normalized = Vec3.subtract(targetDir, newPos2);
            // The difference goes to Vec3.normalize only when some component is positive;
            // otherwise its raw values drive the steps below.
            if (normalized[0] > 0.0f || normalized[1] > 0.0f || normalized[2] > 0.0f) {
                Vec3.normalize(normalized);
            }
            // Per axis: a difference component larger than clampLimit moves the value by
            // clampLimit times that component, while a smaller one snaps the value to the target.
            if (Math.abs(normalized[0]) > SceneRenderer.this.clampLimit) {
                newPos = newPos2;
                newPos[0] = newPos2[0] + (SceneRenderer.this.clampLimit * normalized[0]);
            } else {
                newPos = newPos2;
                newPos[0] = targetDir[0];
            }
            if (Math.abs(normalized[1]) > SceneRenderer.this.clampLimit) {
                newPos[1] = newPos[1] + (SceneRenderer.this.clampLimit * normalized[1]);
            } else {
                newPos[1] = targetDir[1];
            }
            if (Math.abs(normalized[2]) > SceneRenderer.this.clampLimit) {
                newPos[2] = newPos[2] + (SceneRenderer.this.clampLimit * normalized[2]);
            } else {
                newPos[2] = targetDir[2];
            }
            // Any resulting component of 8 or more rejects the move without touching the vertex;
            // with pullDir (1, 1, 1) the target is 8 on each axis, so a snapped axis always
            // rejects.
            for (int i = 0; i < 3; i++) {
                if (((double) newPos[i]) >= 8) {
                    return false;
                }
            }
            Vertex.setPosition(v, newPos, index);
            return true;
        }
    }

    public final class Drag extends Tool {
        @Override
        public final boolean apply(float[] touch, Vertex v, int index) {
            float[] newPos;
            if (!(Vec3.distanceSquared(v.position, touch) < SceneRenderer.this.scale * SceneRenderer.this.scale * SceneRenderer.this.pullReach)) {
                return false;
            }
            // Same steps as Pull with a target of pullDir times 2 and no normalization, so each
            // axis moves by clampLimit times its raw gap. Example: normal (0, 1, 0) with target
            // (2, 2, 2) has gap (2, 1, 2) and becomes (0.12, 1.06, 0.12). An axis snaps once its
            // gap is at most 0.06.
            float[] targetDir = Vec3.scaled(SceneRenderer.this.pullDir, 2.0f);
            float[] newPos2 = v.normal.clone();
            float[] normalized = Vec3.subtract(targetDir, newPos2);
            if (Math.abs(normalized[0]) > SceneRenderer.this.clampLimit) {
                newPos = newPos2;
                newPos2[0] = newPos2[0] + (SceneRenderer.this.clampLimit * normalized[0]);
            } else {
                newPos = newPos2;
                newPos2[0] = targetDir[0];
            }
            if (Math.abs(normalized[1]) > SceneRenderer.this.clampLimit) {
                newPos2[1] = newPos2[1] + (SceneRenderer.this.clampLimit * normalized[1]);
            } else {
                newPos2[1] = targetDir[1];
            }
            if (Math.abs(normalized[2]) > SceneRenderer.this.clampLimit) {
                newPos2[2] = newPos2[2] + (SceneRenderer.this.clampLimit * normalized[2]);
            } else {
                newPos2[2] = targetDir[2];
            }
            // newPos and newPos2 are the same array, so this checks the values set above; with a
            // target of 2 per axis, snapping alone does not reach the limit of 8.
            for (int i = 0; i < 3; i++) {
                if (((double) newPos[i]) >= 8) {
                    return false;
                }
            }
            Vertex.setPosition(v, newPos, index);
            return true;
        }
    }
}
