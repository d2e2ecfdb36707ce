/*
 * Builds an actor model from a group of scene objects. The constructor places them in a new Scene,
 * gives that scene its own mesh copies, records bounds, and shifts the geometry so the recorded
 * offset lands on the origin. Each draw method rebuilds a model matrix from the actor's transform
 * and position, then renders that scene normally, as a shadow, or in the actor's flat color for
 * picking. tick runs five jump animations on a 1200-frame cycle by setting speed and jump flags on
 * the actor at fixed steps.
 */
package app.anima;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import actor.Actor;
import app.ads.AdHelper;
import app.mesh.MeshBuffers;
import app.mesh.RenderState;
import app.mesh.SceneMesh;
import app.mesh.ShaderProgram;
import app.scene.Face;
import app.geometry.GeometryUtils;
import app.scene.ActorUnit;
import app.scene.PositionProvider;
import app.scene.Scene;
import app.scene.SceneObject;
import app.scene.SceneObject2;
import app.scene.Vertex;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public final class ActorObject extends ActorBase {
    /**
     * Built in the constructor, and every draw method reads it; it stays null when computeBounds
     * returns null.
     */
    public Scene scene;
    /** Where the objects stood: the point moved to the origin of the actor's own scene. */
    public float[] position = new float[3];

    public ActorObject(ArrayList<SceneObject2> vObjects, Scene motion) {
        for (SceneObject2 thmObject : vObjects) {
            if (0 != thmObject.nameIndex) continue;

            for (Face thmFace : thmObject.faces) {
                thmFace.dots.size();
            }
        }

        // The bounds arrays are allocated before the null check, so they stay all zero when the
        // constructor returns early.
        this.minBounds = new float[3];
        this.maxBounds = new float[3];
        this.center = new float[3];
        float[] bounds = AdHelper.computeBounds(vObjects);
        if (bounds == null) return;
        // The first three entries of the bounds array become the maximum and the next three the
        // minimum; entries 6 and 8 are used below for the offset.
        this.maxBounds[0] = bounds[0];
        this.maxBounds[1] = bounds[1];
        this.maxBounds[2] = bounds[2];
        this.minBounds[0] = bounds[3];
        this.minBounds[1] = bounds[4];
        this.minBounds[2] = bounds[5];
        this.center[0] = bounds[3] - bounds[0];
        this.center[1] = bounds[4] - bounds[1];
        this.center[2] = bounds[5] - bounds[2];
        // A new scene named after the motion scene receives the objects, and every later step in
        // the constructor works on that scene.
        Scene actorScene = new Scene("ActorObj_" + motion.sceneName);
        Scene.copyObjects(motion, actorScene, vObjects);
        // Bumping the shared stamp starts a fresh copy pass, in which a mesh whose vertexStride
        // differs from the new value counts as not yet copied. Without the bump, meshes tagged by
        // an earlier construction would look already copied, and their faces would be pointed at
        // that older copy.
        Scene.stamp += 1;
        ArrayList<SceneMesh> copiedMeshes = new ArrayList<>();

        // Give every face its own copy of its mesh, copying each shared mesh once.
        for (SceneObject2 sceneObject : actorScene.objects) {
            for (Face face : sceneObject.faces) {
                if (face.context != null) {
                    // The first face to reach a shared mesh tags it and stores the copy in parent.
                    // Later faces on the same mesh skip copying and take that parent, so faces
                    // that shared a mesh still share one copy.
                    if (Scene.stamp != face.context.vertexStride) {
                        face.context.vertexStride = Scene.stamp;
                        face.context.parent = face.context.copy();
                        copiedMeshes.add(face.context.parent);
                    }

                    face.context = face.context.parent;
                }
            }
        }

        actorScene.materials.addAll(copiedMeshes);
        this.scene = actorScene;
        actorScene.rebuildVertexBuffer();
        // All face vertices are gathered once, so the three axis moves below work on the same
        // list.
        ArrayList<Vertex> vertices = new ArrayList<>();

        for (SceneObject2 sceneObject : this.scene.objects) {
            for (Face face : sceneObject.faces) {
                vertices.addAll(face.dots);
            }
        }

        ArrayList<SceneObject> units = ActorUnit.collectUnits(this.scene.objects);
        SceneObject origin = new SceneObject();
        origin.position = new float[]{0.0F, 0.0F, 0.0F};
        // Takes entry 6 for x, entry 1 (the stored maximum y) for y and entry 8 for z. The offset
        // is saved as position, then the geometry is moved by its negation on axes 0, 1 and 2,
        // measured from an origin at zero.
        float[] offset = new float[]{bounds[6], bounds[1], bounds[8]};
        this.position = offset;
        Scene.moveVertices(this.scene, 0, -offset[0], origin, vertices, units);
        Scene.moveVertices(this.scene, 1, -offset[1], origin, vertices, units);
        Scene.moveVertices(this.scene, 2, -offset[2], origin, vertices, units);
        this.scene.setRenderData(null, new PositionProvider());
    }

    @Override
    public final void release() {
    }

    @Override
    public final ArrayList<String> getAnimNames() {
        ArrayList<String> variableLengthStrings = new ArrayList<>();
        variableLengthStrings.add("00_none");
        variableLengthStrings.add("01_Jump");
        variableLengthStrings.add("02_JumpFreq");
        variableLengthStrings.add("03_JumpHigh");
        variableLengthStrings.add("04_JumpHighFreq");
        return variableLengthStrings;
    }

    @Override
    public final void drawPart(int partIndex, Actor actor, float[] movementMatrix, float[] animMatrix, float[] viewMatrix, float[] projectionMatrix, float[] lightDirection) {
        float[] modelMatrix = GeometryUtils.IDENTITY_MATRIX.clone();
        // Multiplying by identity just copies actor.transform; its translation elements 12 to 14
        // are then replaced by the actor position.
        Matrix.multiplyMM(modelMatrix, 0, actor.transform, 0, GeometryUtils.IDENTITY_MATRIX, 0);
        modelMatrix[12] = actor.position[0];
        modelMatrix[13] = actor.position[1];
        modelMatrix[14] = actor.position[2];
        // The caller's view and projection are combined with this model matrix; drawShadow and
        // drawPick build theirs the same way.
        float[] mvpMatrix = RenderState.multiplyMatrices(modelMatrix, viewMatrix, projectionMatrix);
        // With useAltMatrix set, the scene is drawn as part 2 with the caller's animMatrix.
        // Otherwise the requested part is drawn, with the global light vector in place of
        // animMatrix.
        if (RenderState.useAltMatrix) {
            this.scene.drawMeshes(2, mvpMatrix, animMatrix, 0.0F, lightDirection);
        } else {
            animMatrix = RenderState.lightVector;
            this.scene.drawMeshes(partIndex, mvpMatrix, animMatrix, 0.0F, lightDirection);
        }

    }

    @Override
    public final void drawShadow(Actor actor, float[] projectionMatrix) {
        float[] identity = GeometryUtils.IDENTITY_MATRIX;
        float[] modelMatrix = identity.clone();
        Matrix.multiplyMM(modelMatrix, 0, actor.transform, 0, identity, 0);
        modelMatrix[12] = actor.position[0];
        modelMatrix[13] = actor.position[1];
        modelMatrix[14] = actor.position[2];
        // Only a projection matrix is supplied, so it fills the view slot and identity fills the
        // projection slot.
        float[] mvpMatrix = RenderState.multiplyMatrices(modelMatrix, projectionMatrix, identity);
        this.scene.drawShadowPass(mvpMatrix);
    }

    @Override
    public final void drawPick(Actor actor, float[] movementMatrix, float[] animMatrix, float[] viewMatrix, float[] projectionMatrix) {
        float[] modelMatrix = GeometryUtils.IDENTITY_MATRIX.clone();
        Matrix.multiplyMM(modelMatrix, 0, actor.transform, 0, GeometryUtils.IDENTITY_MATRIX, 0);
        modelMatrix[12] = actor.position[0];
        modelMatrix[13] = actor.position[1];
        modelMatrix[14] = actor.position[2];
        float[] mvpMatrix = RenderState.multiplyMatrices(modelMatrix, viewMatrix, projectionMatrix);
        Scene scene = this.scene;
        // One program and one matrix serve all buffers, and each buffer gets actor.color, so every
        // visible part of this actor comes out in that single color.
        ShaderProgram program = RenderState.objactorPickProgram;
        MeshBuffers[] meshBuffers = scene.renderData;
        // Nothing is drawn when the scene has no render data.
        if (meshBuffers != null && meshBuffers.length >= 1) {
            try {
                GLES20.glUseProgram(program.programId);
                GLES20.glEnable(GLES20.GL_DEPTH_TEST);
                GLES20.glUniformMatrix4fv(program.uMatrix, 1, false, mvpMatrix, 0);
                for (MeshBuffers buffers : meshBuffers) {
                    FloatBuffer vertexBuffer = buffers.vertices;
                    // A buffer without vertices ends the whole pass, so the buffers after it are
                    // not drawn either.
                    if (vertexBuffer == null) {
                        return;
                    }
                    SceneMesh material = buffers.material;
                    // These two materials are drawn only while their flag is on.
                    if ((material != SceneMesh.PHYSIC_GIZMO || RenderState.physicGizmoVisible)
                            && (material != SceneMesh.LIGHT_GIZMO || RenderState.lightGizmoVisible)) {
                        GLES20.glEnableVertexAttribArray(program.aPosition);
                        // glVertexAttribPointer reads from the buffer's current position, so the
                        // buffer is rewound to start at the first vertex.
                        vertexBuffer.position(0);
                        GLES20.glVertexAttribPointer(program.aPosition, 3, GLES20.GL_FLOAT, false, buffers.stride, vertexBuffer);
                        float[] color = actor.color;
                        GLES20.glUniform4f(program.uColor, color[0], color[1], color[2], color[3]);
                        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, buffers.vertexCount);
                        GLES20.glDisableVertexAttribArray(program.aPosition);
                    }
                }
                return;
            } catch (Exception e) {
                // GL or data errors are logged, and the frame goes on without the pick draw.
                Log.d("MY_ERROR", "drawScenePick " + e.getMessage());
            }
        }
    }

    @Override
    public final int tick(Actor actor, int elapsed) {
        try {
            // The event sound plays on any tick where lastFrame is zero on entry.
            if (actor.lastFrame == 0) {
                actor.playEventSound();
            }

            actor.animationFrame += elapsed;
            // The counter wraps to 0 past 1200 only when the behavior is ready. Otherwise this
            // tick's step is undone, so the counter holds just below the limit until the behavior
            // is ready.
            if (1200 < actor.animationFrame) {
                if (actor.isBehaviorReady()) {
                    actor.animationFrame = 0;
                } else {
                    actor.animationFrame -= elapsed;
                }
            }

            // Steps are 30 frames wide, so step 1 covers frames 30 to 59 and step 20 covers 600 to
            // 629. With elapsed 16, the counter reads 32 and then 48 inside step 1, so the jump
            // request is set on both ticks.
            int step = actor.animationFrame / 30;
            if (step == 1) {
                switch (actor.animationId) {
                    case 0:
                        break;
                    case 1:
                        actor.currentSpeed = 0.1F;
                        actor.jumpRequested = true;
                        break;
                    case 2:
                        actor.currentSpeed = 0.1F;
                        actor.jumpRequested = true;
                        break;
                    case 3:
                        actor.currentSpeed = 0.2F;
                        actor.jumpRequested = true;
                        break;
                    case 4:
                        actor.currentSpeed = 0.2F;
                        actor.jumpRequested = true;
                }
            }

            // At step 20 only animationIds 2 and 4 jump again, while behaviorAction runs for every
            // id on each tick inside this step.
            if (20 == step) {
                switch (actor.animationId) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        actor.currentSpeed = 0.1F;
                        actor.jumpRequested = true;
                        break;
                    case 3:
                        break;
                    case 4:
                        actor.currentSpeed = 0.2F;
                        actor.jumpRequested = true;
                }

                actor.behaviorAction();
            }

            // A normal tick returns 1200; the caller's elapsed comes back only when an exception
            // was caught.
            elapsed = 1200;
            return elapsed;
        } catch (Exception e) {
            Log.e("MY_ERROR", "onTick: ", e);
            return elapsed;
        }
    }

    @Override
    public final int getPriority(int index) {
        return 1;
    }
}
