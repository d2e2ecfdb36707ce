/*
 * Base item of the scene, holding a position, an RGBA colour, selection flags and per-pass
 * bookkeeping. It also offers hooks for bounds, parents, label, type and per-axis move or scale,
 * whose defaults do nothing or return empty or null; Face overrides most of them.
 * collectRenderables builds on getParents and fillAxis on getBounds, so both need a subclass that
 * supplies those. Static helpers copy positions and gather the distinct renderers and groups of a
 * list of objects.
 */
package app.scene;

import app.geometry.GeometryUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class SceneObject {
    public float[] color;
    public float[] position;
    public int groupOrder;
    /**
     * Type names chosen by an index such as Face.typeIndex; only indices 0 to 3 exist.
     */
    public static String[] TYPE_NAMES = {"NOT_SYSTEM", "PHISIC_CUBE", "GIZMO_ACTOR", "GIZMO_LIGHT"};
    public int layer;
    public int index;
    public boolean selected;
    public int weight;
    public int groupId;
    public int pickId;
    public int scale = 1;
    /** Pass stamp: an item whose stamp equals the current pass was already handled. */
    public int stamp;
    /** Visit mark of the current pass of a tool. */
    public int mark;
    /** Set once FaceSnapper has snapped the item; apart from the tools' pass mark. */
    public int processed;
    /** Index of the parent (group, object or face) while the scene is saved or loaded. */
    public int parentIndex;

    public SceneObject() {
        this.position = new float[3];
        this.color = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
    }

    public static void copyPosition(SceneObject target, SceneObject source) {
        target.position[0] = source.position[0];
        target.position[1] = source.position[1];
        target.position[2] = source.position[2];
    }

    /**
     * Gathers each object's renderer and group once, even when several objects share them. The
     * first loop sets their marks to frameStamp - 1, so none starts equal to frameStamp. The
     * second loop adds each one the first time it is met and stamps it. For example, two objects
     * sharing one group yield that group once. Order follows the objects, with renderer before
     * group.
     */
    public static ArrayList<SceneObject> collectUnique(ArrayList<SceneObject2> objectArrayList) {
        ArrayList uniqueObjects = new ArrayList();
        // Milliseconds truncated to int; only its difference from frameStamp - 1 matters.
        int frameStamp = (int) System.currentTimeMillis();
        for (SceneObject2 object : objectArrayList) {
            if (object.renderer != null) {
                object.renderer.visibleCount = frameStamp - 1;
            }
            if (object.group != null) {
                object.group.firstIndex = frameStamp - 1;
            }
        }
        Iterator iterator = objectArrayList.iterator();
        while (iterator.hasNext()) {
            SceneObject2 object = (SceneObject2) iterator.next();
            if (object.renderer != null && object.renderer.visibleCount != frameStamp) {
                uniqueObjects.add(object.renderer);
                object.renderer.visibleCount = frameStamp;
            }
            if (object.group != null && object.group.firstIndex != frameStamp) {
                uniqueObjects.add(object.group);
                object.group.firstIndex = frameStamp;
            }
        }
        return uniqueObjects;
    }

    /**
     * Moves target's position onto its bounds: mode 3 the minimum corner, 2 the maximum, 1 the
     * centre, and other modes leave it. Needs a subclass whose getBounds is non-null, since the
     * base returns null.
     */
    public static void fillAxis(Scene context, SceneObject target, int axisMode) {
        float[] bounds = target.getBounds(context);
        if (axisMode == 3) {
            target.position[0] = bounds[0];
            target.position[1] = bounds[1];
            target.position[2] = bounds[2];
            return;
        }
        if (axisMode == 2) {
            target.position[0] = bounds[3];
            target.position[1] = bounds[4];
            target.position[2] = bounds[5];
        } else if (axisMode == 1) {
            target.position[0] = bounds[6];
            target.position[1] = bounds[7];
            target.position[2] = bounds[8];
        }
    }

    /**
     * Non-hidden faces of every parent from getParents, in parent order; with the base getParents
     * the result is empty.
     */
    public ArrayList<Face> collectRenderables(Scene context) {
        ArrayList parents = getParents(context);
        ArrayList faces = new ArrayList();
        Iterator parentIterator = parents.iterator();
        while (parentIterator.hasNext()) {
            SceneObject2 parent = (SceneObject2) parentIterator.next();
            Iterator faceIterator = parent.faces.iterator();
            while (faceIterator.hasNext()) {
                Face face = (Face) faceIterator.next();
                if (!face.hidden) {
                    faces.add(face);
                }
            }
        }
        return faces;
    }

    public final String describePosition() {
        return " pos=x" + GeometryUtils.truncate2(this.position[0]) + " y"
                + GeometryUtils.truncate2(this.position[1]) + " z"
                + GeometryUtils.truncate2(this.position[2]);
    }

    public void accumulateVertex(Scene context, float[] edgeA, int indexA, int indexB, float[] targetVertex) {
    }

    /**
     * Shifts by offset times multiplier; for example, offset (1, 0, 2) with 0.5 moves the position
     * by (0.5, 0, 1).
     */
    public final void translate(float[] offset, float multiplier) {
        float[] position = this.position;
        position[0] = position[0] + (offset[0] * multiplier);
        float[] position2 = this.position;
        position2[1] = position2[1] + (offset[1] * multiplier);
        float[] position3 = this.position;
        position3[2] = position3[2] + (offset[2] * multiplier);
    }

    public void scaleAlongAxis(Scene context, SceneObject target, int axisIndex, float multiplier) {
    }

    public String getTypeName() {
        return getClass().getName();
    }

    public String getLabel(Scene context) {
        return "";
    }

    public int getPriority() {
        return 0;
    }

    /**
     * Layout expected by fillAxis: min xyz, max xyz, centre xyz, count.
     */
    public float[] getBounds(Scene context) {
        return null;
    }

    public ArrayList<SceneObject2> getParents(Scene context) {
        return new ArrayList();
    }

    public int getTypeIndex() {
        return 0;
    }

    public void moveAlongAxis(Scene context, int axisIndex, float delta) {
    }

    public String toString() {
        return getTypeName() + " pickid=" + this.pickId;
    }
}
