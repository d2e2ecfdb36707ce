/*
 * Base for an actor's animation model: it maps requested animation names to indexes in the list
 * from getAnimNames, and it supplies do-nothing or fixed defaults for the timing, label and
 * drawing hooks that subclasses override. findAnimIndex tries a case-insensitive exact match and
 * then a substring match. resolveAnimIndex adds keyword fallbacks on top of it and never returns
 * -1. The rotation, transform and bounds fields are shared geometry that a subclass fills in.
 */
package app.anima;

import actor.Actor;
import app.behavior.BehaviorSet;

import java.util.ArrayList;

public class ActorBase {
    /**
     * Fetches getAnimNames once and makes two passes over it. For example, "jump" on ActorObject's
     * list has no exact entry, so the substring pass returns 1 for "01_Jump". The result is -1
     * when neither pass matches or the list is empty, and a null name throws NullPointerException
     * at toLowerCase.
     */
    public final int findAnimIndex(String name) {
        ArrayList<String> list = getAnimNames();
        String nameLower = name.toLowerCase();
        for (int i = 0; i < list.size(); i++) {
            if ((list.get(i)).toLowerCase().equals(nameLower)) {
                return i;
            }
        }

        // The substring pass runs only after the exact pass fails, so an exact name wins even when
        // an earlier entry contains it.
        for (int i = 0; i < list.size(); i++) {
            if ((list.get(i)).toLowerCase().contains(nameLower)) {
                return i;
            }
        }

        return -1;
    }

    public final int resolveAnimIndex(String name) {
        int index = findAnimIndex(name);
        String nameLower = name.toLowerCase();
        if (index > -1) {
            return index;
        }
        if (index == -1 && nameLower.contains("none")) {
            index = findAnimIndex("none");
        }
        if (index == -1 && nameLower.contains("none")) index = findAnimIndex("idle");
        if (index == -1 && nameLower.contains("none")) {
            index = findAnimIndex("go");
        }

        // Recursing into "walk" ends after one level, because "walk" contains none of the keywords
        // that recurse ("go", "kick", "shot").
        if (index == -1 && nameLower.contains("go")) index = findAnimIndex("go");
        if (index == -1 && nameLower.contains("go")) {
            index = resolveAnimIndex("walk");
        }

        if (index == -1 && nameLower.contains("walk")) {
            index = findAnimIndex("01_go");
        }
        if (index == -1 && nameLower.contains("walk")) {
            index = findAnimIndex("go");
        }
        if (index == -1 && nameLower.contains("walk")) {
            index = findAnimIndex("walk");
        }
        if (index == -1 && nameLower.contains("walk")) {
            index = findAnimIndex("run");
        }

        if (index == -1 && nameLower.contains("run")) {
            index = findAnimIndex("run");
        }
        if (index == -1 && nameLower.contains("run")) {
            index = findAnimIndex("01_go");
        }
        if (index == -1 && nameLower.contains("run")) {
            index = findAnimIndex("go");
        }
        if (index == -1 && nameLower.contains("run")) {
            index = findAnimIndex("walk");
        }

        if (index == -1 && nameLower.contains("rotate")) {
            index = findAnimIndex("rotate");
        }
        if (index == -1 && nameLower.contains("rotate")) {
            index = findAnimIndex("go");
        }
        if (index == -1 && nameLower.contains("rotate")) {
            index = findAnimIndex("idle");
        }
        if (index == -1 && nameLower.contains("rotate")) {
            index = findAnimIndex("none");
        }

        if (index == -1 && nameLower.contains("think")) {
            index = findAnimIndex("think");
        }
        if (index == -1 && nameLower.contains("think")) {
            index = findAnimIndex("idle");
        }
        if (index == -1 && nameLower.contains("think")) {
            index = findAnimIndex("none");
        }

        if (index == -1 && nameLower.contains("damage")) {
            index = findAnimIndex("damage");
        }
        if (index == -1 && nameLower.contains("damage")) {
            index = findAnimIndex("hit");
        }
        if (index == -1 && nameLower.contains("damage")) {
            index = findAnimIndex("01_go");
        }
        if (index == -1 && nameLower.contains("damage")) {
            index = findAnimIndex("go");
        }
        if (index == -1 && nameLower.contains("damage")) {
            index = findAnimIndex("none");
        }
        if (index == -1 && nameLower.contains("damage")) {
            index = findAnimIndex("idle");
        }

        if (index == -1 && nameLower.contains("attack")) {
            index = findAnimIndex("attack");
        }
        if (index == -1 && nameLower.contains("attack")) {
            index = findAnimIndex("atack");
        }
        if (index == -1 && nameLower.contains("attack")) {
            index = findAnimIndex("kick");
        }
        if (index == -1 && nameLower.contains("attack")) {
            index = findAnimIndex("shot");
        }

        if (index == -1 && nameLower.contains("kick")) {
            index = findAnimIndex("kick");
        }
        if (index == -1 && nameLower.contains("kick")) {
            // "attack" contains neither "kick" nor "shot", so this recursion also stops after one
            // level.
            index = resolveAnimIndex("attack");
        }
        if (index == -1 && nameLower.contains("shot")) {
            index = findAnimIndex("shot");
        }
        if (index == -1 && nameLower.contains("shot")) {
            index = resolveAnimIndex("attack");
        }

        if (index == -1 && nameLower.contains("die")) {
            index = findAnimIndex("die");
        }
        if (index == -1 && nameLower.contains("die")) {
            index = findAnimIndex("dead");
        }

        // Any name still unresolved maps to 0, so callers always get a non-negative index, even
        // when getAnimNames is empty as it is in this base class.
        if (index == -1) index = 0;
        return index;
    }

    /**
     * The hooks from here down do nothing or return fixed placeholders: the string "null", 40, 0,
     * an empty string or an empty list.
     */
    public void bind(BehaviorSet behaviorSet, OrganismRenderer target) {
    }

    public String getAnimName(int index) {
        return "null";
    }

    public ArrayList<String> getAnimNames() {
        return new ArrayList<>();
    }

    public int getDuration(Actor actor) {
        return 40;
    }

    public String getDescription() {
        return "";
    }

    public int getHeight(Actor actor) {
        return 40;
    }

    public String getLabel(Actor actor) {
        return "null";
    }

    public void onStart(Actor actor) {
    }

    public void onUpdate(Actor actor, float delta) {
    }

    public String getSoundName(Actor actor) {
        return "null";
    }

    public int tick(Actor actor, int elapsed) {
        return 0;
    }

    public void release() {
    }

    public int getPriority(int index) {
        return 0;
    }

    /**
     * Four floats for a rotation and sixteen, the size of a 4x4 matrix, for a transform; this
     * class itself never reads either.
     */
    public float[] rotation = new float[4];
    public float[] transform = new float[16];
    /**
     * These stay null until a subclass sets them; ActorObject allocates all three in its
     * constructor.
     */
    public float[] minBounds;
    public float[] maxBounds;
    public float[] center;
    /** Full extent of the model, maxBounds minus minBounds. */
    public float[] size = new float[]{1.0F, 1.0F, 1.0F};

    public void drawPart(int partIndex, Actor actor, float[] movementMatrix, float[] animMatrix, float[] viewMatrix, float[] projectionMatrix, float[] lightDirection) {
    }

    public void drawShadow(Actor actor, float[] projectionMatrix) {
    }

    public void drawPick(Actor actor, float[] movementMatrix, float[] animMatrix, float[] viewMatrix, float[] projectionMatrix) {
    }
}
