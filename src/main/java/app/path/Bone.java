/*
 * Keeps an ordered chain of joints and builds a line-segment vertex buffer between neighbouring
 * joints, closing the loop when requested, then draws the joint quads and those lines with GLES20.
 * Static helpers add, remove, look up and select bones in a scene's ambientObjects list, and
 * removing a bone resets every mechanism whose state is that bone to NONE. Joint marks drive
 * editing: updateSelection gathers marked joints into selectedJoints and their mean into center,
 * and translate moves both along one axis. translate rebuilds lineBuffer itself, but any other
 * change to joints needs rebuildLineBuffer before drawLines shows it.
 */
package app.path;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.geometry.GeometryUtils;
import app.geometry.Vec3;

import app.mechanism.Mechanism;

import app.mesh.RenderState;
import app.mesh.ShaderProgram;
import app.mesh.VertexData;

import app.nav.GraphNode;

import app.scene.Scene;

public final class Bone {
    /**
     * Shared zero vector that stands for "no selection" as center; translate compares against it
     * by reference and never writes to it.
     */
    public static float[] origin = new float[]{0, 0, 0};
    /**
     * Sentinel returned by the lookups instead of null, and assigned to mechanisms whose bone was
     * removed.
     */
    public static Bone NONE = new Bone();
    public static boolean showWireframe = false;
    public static boolean showNormals = false;
    /**
     * When set, drawLines draws every non-label line in colorDefault at width 4, overriding hover
     * and selection styling.
     */
    public static boolean showHighlight = false;
    /**
     * Line colors picked by drawLines according to selection and hover state.
     */
    public static float[] colorSelected = new float[]{
            .7f, .4f, .6f, 1};
    public static float[] colorDefault = new float[]{
            .2f, .4f, .6f, 1};
    public static float[] colorHoveredSelected = new float[]{0.1f, 0.1f, 0.1f, 1};
    public static float[] colorHovered = new float[]{0.1f, 0.1f, 0.1f, 1};
    public boolean closed = false;
    public int index;
    public float[] color = new float[4];
    public String name = "Empty";
    public ArrayList<Joint> joints = new ArrayList<Joint>();
    public ArrayList<Joint> selectedJoints = new ArrayList<Joint>();
    /**
     * Set to -1 when the bone is removed from a scene.
     */
    public int activeIndex = -1;
    /**
     * Starts as, and is reset to, the shared origin array itself rather than a copy; translate
     * writes into any other center in place.
     */
    public float[] center = origin;
    public boolean selected = false;
    /**
     * Null while the bone has no joints; it holds pairs of points drawn as GL_LINES.
     */
    public VertexData lineBuffer = null;

    public Bone() {
        super();
    }

    /**
     * Places the joint next to the end of the chain, offset by one unit along
     * the chain's last direction, and appends it to the list.
     */
    public static void placeJoint(ArrayList<Joint> list, Joint joint, float[] packed) {
        // The packed layout is read only at indices 6..8, which getPackedPosition fills with the
        // joint position. For an empty list the joint lands exactly on packed[6..8], because
        // direction stays zero, and it takes that point as its normal. For one joint the step is
        // position minus normal: position (2,0,0) and normal (1,0,0) give direction (1,0,0) and a
        // new joint at (3,0,0). For more joints it continues the last segment.
        float[] base = packed;
        float[] direction = new float[]{0, 0, 0};
        int size = list.size();
        if (size == 0) {
            joint.normal = new float[]{packed[6], packed[7], packed[8]};
        } else if (size == 1) {
            base = list.get(0).getPackedPosition();
            direction = Vec3.subtract(list.get(0).positions, list.get(0).normal);
            Vec3.normalize(direction);
        } else if (size > 1) {
            base = list.get(size - 1).getPackedPosition();
            direction = Vec3.subtract(list.get(size - 1).positions, list.get(size - 2).positions);
            Vec3.normalize(direction);
        }
        // A direction holding NaN, for example after normalizing coincident joints, falls back to
        // +x.
        if (GeometryUtils.hasNaN(direction)) {
            direction = new float[]{1, 0, 0};
        }
        float x = base[6];
        float y = base[7];
        float z = base[8];
        // For an empty list base is the caller's array, so this NaN repair writes into it;
        // otherwise base is a fresh copy.
        if (Float.isNaN(x) || Float.isNaN(y) || Float.isNaN(z)) {
            base[6] = 1.0f;
            base[7] = 0.0f;
            base[8] = 0.0f;
        }
        // Writes into the joint's existing positions array rather than replacing it.
        float[] positions = joint.positions;
        positions[0] = base[6] + direction[0];
        positions[1] = base[7] + direction[1];
        positions[2] = base[8] + direction[2];
        list.add(joint);
    }

    /**
     * The new bone is already in the list with index 0, so the scan finds the largest existing
     * index and the bone gets one more. With indices 1 and 4 present, the new bone gets 5 and a
     * color derived from 5.
     */
    public static Bone addBone(Scene scene, String name) {
        Bone bone = new Bone();
        bone.name = name;
        scene.ambientObjects.add(bone);
        int maxIndex = 0;
        for (Bone other : scene.ambientObjects) {
            if (other.index <= maxIndex) continue;
            maxIndex = other.index;
        }
        bone.index = ++maxIndex;
        bone.color = GeometryUtils.colorToFloats(maxIndex);
        return bone;
    }

    public static void removeBone(Scene scene, Bone bone) {
        // Builds a new list and swaps it in, so loops still holding the old list are not
        // disturbed. Only the first occurrence is removed.
        ArrayList<Bone> remaining = new ArrayList<Bone>(scene.ambientObjects);
        remaining.remove(bone);
        bone.activeIndex = -1;
        scene.ambientObjects = remaining;
        String[] typeNames = Mechanism.typeNames;
        ArrayList<Mechanism> affected = new ArrayList<Mechanism>();
        // Matches are collected first and reset afterwards; the reset does not add or remove list
        // elements.
        for (Mechanism mechanism : scene.meshes) {
            if (mechanism.state != bone) continue;
            affected.add(mechanism);
        }
        Iterator<Mechanism> iterator = affected.iterator();
        while (iterator.hasNext()) {
            iterator.next().state = NONE;
        }
    }

    /**
     * Out-of-range indices, negative or too large, yield NONE instead of throwing.
     */
    public static Bone getBoneAt(ArrayList<Bone> list, int index) {
        if (index < 0) {
            return NONE;
        }
        if (index >= list.size()) {
            return NONE;
        }
        return list.get(index);
    }

    /**
     * Returns the first bone with selected set, or NONE for an empty list or when none is
     * selected.
     */
    public static Bone getSelectedBone(ArrayList<Bone> list) {
        Bone bone;
        Iterator<Bone> iterator = list.iterator();
        do {
            if (!iterator.hasNext()) {
                return NONE;
            }
            bone = iterator.next();
        } while (!bone.selected);
        return bone;
    }

    public static void deselectAll(ArrayList<Bone> bones) {
        Iterator<Bone> iterator = bones.iterator();
        while (iterator.hasNext()) {
            iterator.next().selected = false;
        }
    }

    /**
     * Returns Joint.EMPTY rather than null when nothing is selected.
     */
    public Joint getFirstSelectedJoint() {
        if (this.selectedJoints.size() > 0) {
            return this.selectedJoints.get(0);
        }
        return Joint.EMPTY;
    }

    /**
     * Each consecutive pair adds two points, so n joints give 2(n-1) points. A closed chain of
     * four joints gives 3 segments plus the closing one, 8 points. The capacity is only an initial
     * size hint.
     */
    public void rebuildLineBuffer() {
        ArrayList<Joint> jointList = this.joints;
        int size = jointList.size();
        Joint previous = null;
        if (size == 0) {
            this.lineBuffer = null;
            return;
        }
        int capacity = (jointList.size() - 1) * 3;
        // Closing is skipped for two joints, since the closing segment would repeat the only
        // existing one.
        if (this.closed && size > 2) {
            capacity += 3;
        }
        ArrayList<float[]> points = new ArrayList<float[]>(capacity);
        for (Joint joint : Collections.unmodifiableList(jointList)) {
            if (previous != null) {
                points.add(joint.positions);
                points.add(previous.positions);
            }
            previous = joint;
        }
        if (!this.closed || size <= 2) {
            this.lineBuffer = VertexData.fromList(points, 3);
            return;
        }
        // Close the loop from the first joint back to the last one
        points.add(jointList.get(0).positions);
        points.add(jointList.get(size - 1).positions);
        this.lineBuffer = VertexData.fromList(points, 3);
    }

    /**
     * Draws each joint's textured quads at its position with the eye program, then the bone's
     * lines in normal style.
     */
    public void drawJoints() {
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        if (this.joints.size() > 0) {
            ShaderProgram shader = RenderState.eyeProgram;
            GLES20.glUseProgram(shader.programId);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, RenderState.buttonTextures[RenderState.slotPathPoint]);
            GLES20.glUniform1i(shader.uTexture, 0);
            for (Joint joint : Collections.unmodifiableList(this.joints)) {
                VertexData mesh = joint.material;
                if (mesh == null) continue;
                FloatBuffer buffer = mesh.buffer;
                if (buffer == null || mesh.count == 0) continue;
                // The transform is reset every frame, so it only ever holds a translation to the
                // joint position.
                Matrix.setIdentityM(joint.transform, 0);
                float[] transform = joint.transform;
                float[] positions = joint.positions;
                Matrix.translateM(transform, 0, positions[0], positions[1], positions[2]);
                RenderState.uploadMvpMatrix(shader.uMatrix, joint.transform, RenderState.viewMatrix, RenderState.projectionMatrix);
                GLES20.glUniform4fv(shader.uColorAlfa, 1, joint.marked ? GraphNode.colorHighlight : GraphNode.colorClear, 0);
                GLES20.glEnableVertexAttribArray(shader.aPosition);
                ((Buffer) buffer).position(0);
                GLES20.glVertexAttribPointer(shader.aPosition, 3, GLES20.GL_FLOAT, false, mesh.stride, buffer);
                GLES20.glEnableVertexAttribArray(shader.aUv);
                ((Buffer) buffer).position(3);
                GLES20.glVertexAttribPointer(shader.aUv, 2, GLES20.GL_FLOAT, false, mesh.stride, buffer);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mesh.count);
                GLES20.glDisableVertexAttribArray(shader.aPosition);
                GLES20.glDisableVertexAttribArray(shader.aUv);
            }
        }
        this.drawLines(false, false);
    }

    /**
     * Style priority is labels first (the bone's own color at width 50), then the global
     * highlight, then hover styling when secondary is set, then selected versus default. Joint
     * positions are world coordinates, so the model matrix is identity.
     */
    public void drawLines(boolean labels, boolean secondary) {
        VertexData data = this.lineBuffer;
        if (data == null || data.buffer == null || data.stride == 0) {
            return;
        }
        ShaderProgram shader = RenderState.lineProgram;
        GLES20.glUseProgram(shader.programId);
        RenderState.uploadMvpMatrix(shader.uMatrix, GeometryUtils.IDENTITY_MATRIX, RenderState.viewMatrix, RenderState.projectionMatrix);
        if (labels) {
            GLES20.glUniform4fv(shader.uColor, 1, this.color, 0);
            GLES20.glLineWidth(50.0f);
        } else if (showHighlight) {
            GLES20.glUniform4fv(shader.uColor, 1, colorDefault, 0);
            GLES20.glLineWidth(4.0f);
        } else if (secondary) {
            if (this.selected) {
                GLES20.glUniform4fv(shader.uColor, 1, colorHoveredSelected, 0);
                GLES20.glLineWidth(6.0f);
            } else {
                GLES20.glUniform4fv(shader.uColor, 1, colorHovered, 0);
                GLES20.glLineWidth(2.0f);
            }
        } else if (this.selected) {
            GLES20.glUniform4fv(shader.uColor, 1, colorSelected, 0);
            GLES20.glLineWidth(20.0f);
        } else {
            GLES20.glUniform4fv(shader.uColor, 1, colorDefault, 0);
            GLES20.glLineWidth(10.0f);
        }
        FloatBuffer buffer = data.buffer;
        if (buffer == null) {
            return;
        }
        GLES20.glEnableVertexAttribArray(shader.aPosition);
        ((Buffer) buffer).position(0);
        GLES20.glVertexAttribPointer(shader.aPosition, 3, GLES20.GL_FLOAT, false, data.stride, buffer);
        // count vertices are read as independent pairs, one segment per pair.
        GLES20.glDrawArrays(GLES20.GL_LINES, 0, data.count);
        GLES20.glDisableVertexAttribArray(shader.aPosition);
    }

    /**
     * Marked joints, in chain order, become the selection, and their mean becomes center. Marks at
     * (0,0,0) and (2,4,0) give center (1,2,0). With no marks, the selection becomes a fresh empty
     * list and center goes back to origin.
     */
    public void updateSelection() {
        float[] sum = new float[]{0, 0, 0};
        ArrayList<Joint> marked = new ArrayList<Joint>();
        for (Joint joint : Collections.unmodifiableList(this.joints)) {
            if (!joint.marked) continue;
            marked.add(joint);
            Vec3.addAssign(sum, joint.positions);
        }
        if (marked.size() > 0) {
            this.selectedJoints = marked;
            this.center = Vec3.divided(sum, marked.size());
            return;
        }
        this.selectedJoints = new ArrayList<Joint>();
        this.center = origin;
    }

    /**
     * Only the sign of sign is used. Offset 0.5, sign -3 and axis 1 lower y by 0.5, while sign 0
     * moves nothing but still rebuilds the buffer. axis must be 0, 1 or 2.
     */
    public void translate(float offset, float sign, int axis) {
        if (offset == 0.0f) {
            return;
        }
        float[] center = this.center;
        // Center moves by the same amount so it stays the mean of the selection. The shared
        // origin marks an empty selection and is never moved.
        if (center != origin) {
            center[axis] = center[axis] + offset * Math.signum(sign);
        }
        for (Joint joint : this.selectedJoints) {
            joint.positions[axis] = joint.positions[axis] + offset * Math.signum(sign);
        }
        this.rebuildLineBuffer();
    }

    /**
     * Only sets flags; selectedJoints and center stay as they were until updateSelection runs.
     */
    public void setJointsMarked(ArrayList<Joint> list, boolean marked) {
        int n = list.size();
        for (int i = 0; i < n; ++i) {
            list.get(i).marked = marked;
        }
    }
}
