/*
 * Treats the scene objects whose renderer field points to this unit as one node. Label, bounds and
 * parent listing filter scene.objects by that renderer link. Move, rotate and scale change the
 * unit's own position, pass the call on to each member, then change each member's group once per
 * pass. The static Scene.stamp counter, bumped at the start of each pass and written into a
 * group's index, is what marks a group as already handled.
 */
package app.scene;

import app.geometry.GeometryUtils;
import app.mechanism.Mechanism;

import java.util.ArrayList;
import java.util.Iterator;

public final class ActorUnit extends SceneObject {

    public ActorUnit linkedUnit;
    public int order;
    public float value;
    public String title;
    /**
     * Starts empty; the methods here read scene.objects, never this list.
     */
    public ArrayList<SceneObject2> sources;
    public int visibleCount;
    public int size;
    public int[] offsets;
    /** The copy made of this unit by the current copy pass, else null. */
    public ActorUnit duplicate;
    public int depth;
    public ActorUnit(){
        sources = new ArrayList<SceneObject2>();
        visibleCount = 0;
        size = 0;
        offsets = new int[2];
    }
    /**
     * The new unit gets only the two offsets and whatever copyPosition sets; every other field
     * keeps its constructor default, so sources is a fresh empty list.
     */
    public static ActorUnit copy(ActorUnit source){
        ActorUnit newScene = new ActorUnit();
        newScene.offsets[0] = source.offsets[0];
        newScene.offsets[1] = source.offsets[1];
        copyPosition(newScene, source);

        return newScene;
    }

    // Собирает объекты без повторов: группа добавляется один раз, помечаясь текущим stamp
    public static ArrayList<SceneObject> collectUnits(ArrayList<SceneObject2> objects){
        final ArrayList<SceneObject> units = new ArrayList<SceneObject>();
        // A fresh stamp value means marks left on index by earlier passes never cause a skip here.
        Scene.stamp++;
        for (SceneObject2 object :  objects){
            // The renderer wins over the group, and each renderer or group is added once; an
            // object with neither is added as itself each time it appears. Example: A and B in
            // group G, then C with no links, give [G, C].
            SceneObject unit = object.renderer;

            if (unit == null){
                unit = object.group;
                if (unit == null){
                    units.add(object);
                    continue;
                }
                if (unit.index == Scene.stamp) continue;
                unit.index = Scene.stamp;
                units.add(unit);
                continue;
            }
            if (unit.index == Scene.stamp) continue;
            unit.index = Scene.stamp;
            units.add(unit);
        }
        return units;
    }

    @Override
    public final String getLabel(Scene scene) {
        // Counts members, their faces and the dots on those faces. A member whose kind has type 7
        // or 8 is also written to the static Mechanism.selected, so the last one in scene order
        // stays selected. Example: members with 3 and 2 faces of 4 dots each give Objs=2 faces=5
        // dots=20.
        int objsm = 0;
        int faces = 0;
        int dots = 0;

        String actorinfo = "";
        for (SceneObject2 so : scene.objects) {
            if (so.renderer != this) continue;
            else {
                Mechanism m = so.kind;

                if (m != null && (m.type == 7 || m.type == 8)) {
                    Mechanism.selected = m;
                    actorinfo = " ActorExists";
                }
            }
            objsm++;
            faces += so.faces.size();

            for (Face face : so.faces) {
                dots += face.dots.size();
            }
        }
        return "UNIT."+ actorinfo + " Objs=" + objsm + " faces=" + faces + " dots=" + dots + describePosition();
    }

    @Override
    public final float[] getBounds(Scene scene) {
        // Starting at opposite extremes lets the first vertex set both; with no member vertices
        // the mins stay at Float.MAX_VALUE and the maxs at its negative.
        float[] mins = new float[]{Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        float[] maxs = new float[]{-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};

        int objsm = 0;
        for (SceneObject2 so: scene.objects) {
            if (so.renderer != this) continue;
            // The last element counts only the objects of this unit.
            objsm++;
            for (Face face: so.faces){
                Iterator<Vertex> ite= face.dots.iterator();
                while (ite.hasNext()) {
                    Vertex vertex = ite.next();

                    float[] coords = vertex.position;
                    if (coords[0] < mins[0]) mins[0] = coords[0];
                    if (coords[1] < mins[1]) mins[1] = coords[1];
                    if (coords[2] < mins[2]) mins[2] = coords[2];
                    if (coords[0] > maxs[0]) maxs[0] = coords[0];
                    if (coords[1] > maxs[1]) maxs[1] = coords[1];
                    if (coords[2] > maxs[2]) maxs[2] = coords[2];
                }
            }
        }
        // Indices 0-2 hold the minimum x, y, z, indices 3-5 the maximum and 6-8 the box centre;
        // e.g. x from -2 to 4 gives centre 1. Locked members are included, unlike in getParents.
        return new float[]{mins[0], mins[1], mins[2], maxs[0], maxs[1], maxs[2], (maxs[0] + mins[0])*0.5f, (maxs[1] + mins[1])*0.5f, (maxs[2] + mins[2])*0.5f, objsm};
    }

    @Override
    public final ArrayList<SceneObject2> getParents(Scene scene) {
        // Returns the unlocked members in scene order, as a new list on each call.
        ArrayList<SceneObject2> found = new ArrayList<SceneObject2>();
        for (SceneObject2 so: scene.objects) {
            if (so.locked || so.renderer != this) continue;
            found.add(so);
        }
        return found;
    }

    @Override
    public final void moveAlongAxis(Scene scene, int axis, float amount){
        // Each unlocked member moves itself, and its group moves once per call however many
        // members share it: two members in one group with amount 5 shift that group by 5, not 10.
        position[axis] += amount;
        Scene.stamp++;
        for (SceneObject2 so : scene.objects) {
            // Locked objects are skipped and the walk goes on over the rest.
            if (so.locked) continue;
            if (so.renderer == this) {
                so.moveAlongAxis(scene, axis, amount);
                SceneObject parent1 = so.group;
                if (parent1 != null && parent1.index != Scene.stamp) {
                    parent1.index = Scene.stamp;
                    parent1.position[axis] += amount;
                }
            }
        }
    }

    @Override
    public final void accumulateVertex(Scene scene, float[] from, int axis1, int axis2, float[] destination) {
        // Same pass as moveAlongAxis, using rotatePoint2D with the same from, axes and destination
        // for the unit, each member and each distinct group; here locked members are not skipped.
        GeometryUtils.rotatePoint2D(this.position, from, axis1, axis2, destination);
        Scene.stamp++;
        for (SceneObject2 so : scene.objects) {
            if (so.renderer == this) {
                so.accumulateVertex(scene, from, axis1, axis2, destination);
                SceneObject so2 = so.group;
                if (so2 != null && so2.index != Scene.stamp) {
                    so2.index = Scene.stamp;
                    GeometryUtils.rotatePoint2D(so2.position, from, axis1, axis2, destination);
                }
            }
        }
    }

    @Override
    public final void scaleAlongAxis(Scene scene, SceneObject parent, int axis, float amount) {
        // This unit is scaled about the parent's position. Groups below are scaled about the
        // parent's position too.
        GeometryUtils.scaleAxisAbout(this.position, parent.position, axis, amount);
        // The stamp keeps a group shared by several members from being scaled more than once per
        // call.
        Scene.stamp++;
        for (SceneObject2 wrapper : scene.objects) {
            if (wrapper.renderer == this) {
                wrapper.scaleAlongAxis(scene, parent, axis, amount);
                SceneObject parent1 = wrapper.group;
                if (parent1 != null && parent1.index != Scene.stamp) {
                    parent1.index = Scene.stamp;
                    GeometryUtils.scaleAxisAbout(parent1.position, parent.position, axis, amount);
                }
            }
        }
    }

    @Override
    public final int getPriority() {
        return 3;
    }

    @Override
    public final int getTypeIndex() {
        return this.size;
    }

    @Override
    public final String toString(){
        return "exists";
    }

}
