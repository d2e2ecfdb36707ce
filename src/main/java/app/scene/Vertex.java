package app.scene;

import app.files.Anchor;
import app.geometry.Vec3;

import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * A dot of a face. Its record in the material's vertex buffer starts at bufferOffset and holds, in
 * floats: 0-2 position, 3-4 uv, 5-8 the provider's colour, 9-11 normal, 12-14 the vertex colour
 * tone, 15 the object's drawMode.
 */
public class Vertex extends SceneObject {
    public Face owner;
    public float[] normal = new float[3];
    public float[] uv = new float[2];
    public int bufferOffset;
    /** 1-based OBJ indices given while exporting, in holders shared by equal vertices. */
    public int[] posIndex;
    public int[] uvIndex;
    public int[] normalIndex;
    public boolean normalFlag;
    /** The dots at the same place, one list shared by all of them (FaceSnapper). */
    public ArrayList<Vertex> links;
    /** The state before the running tool stroke, for undo; EMPTY when untouched. */
    public Anchor anchor = Anchor.EMPTY;

    /** detach mode that takes the object's dots out of the drawn buffer. */
    public static final boolean REMOVE_MODE = true;

    public Vertex() {
        this.color = new float[]{1.0f, 1.0f, 1.0f};
    }

    public Vertex(Face owner) {
        this();
        this.owner = owner;
    }

    /**
     * Adds a copy of source (position, uv, normal, colour) to face and returns it.
     */
    public static Vertex copyVertex(Vertex source, Face face) {
        Vertex copy = new Vertex(face);
        System.arraycopy(source.position, 0, copy.position, 0, 3);
        System.arraycopy(source.uv, 0, copy.uv, 0, 2);
        System.arraycopy(source.normal, 0, copy.normal, 0, 3);
        System.arraycopy(source.color, 0, copy.color, 0, 3);
        face.dots.add(copy);
        return copy;
    }

    public static boolean samePosition(Vertex a, Vertex b) {
        return a.position[0] == b.position[0] && a.position[1] == b.position[1] && a.position[2] == b.position[2];
    }

    /**
     * The two dots lie within Vec3.EPSILON of each other on every axis.
     */
    public static boolean sameRegion(Vertex a, Vertex b) {
        return Vec3.isNear(a.position, b.position);
    }

    /**
     * Moves every item by offset.
     */
    public static void applyOffset(ArrayList<? extends SceneObject> items, float[] offset) {
        for (SceneObject item : items) {
            item.translate(offset, 1.0f);
        }
    }

    public static boolean sameCoord(Vertex a, Vertex b, int axis) {
        return a.position[axis] == b.position[axis];
    }

    /**
     * The material buffer the record lives in, or null before the first build.
     */
    private static FloatBuffer buffer(Vertex v) {
        if (v.owner == null || v.owner.context == null) {
            return null;
        }
        return v.owner.context.vertexBuffer;
    }

    /**
     * Writes float axis of the buffer record (0-2 position, 9-11 normal); a position axis also
     * sets position.
     */
    public static void setAxis(Vertex v, int axis, float value) {
        if (axis < 3) {
            v.position[axis] = value;
        }
        FloatBuffer buffer = buffer(v);
        if (buffer != null) {
            buffer.put(v.bufferOffset + axis, value);
        }
    }

    public static void setPosition(Vertex v, float[] position) {
        setAxis(v, 0, position[0]);
        setAxis(v, 1, position[1]);
        setAxis(v, 2, position[2]);
    }

    /**
     * Sets the height and marks the dot as done in the tool pass mark; the first change of a
     * stroke keeps the dot's state before it in anchor, for undo.
     */
    public static void setHeight(Vertex v, float y, int mark) {
        keepAnchor(v);
        setAxis(v, 1, y);
        v.mark = mark;
    }

    public static void setPosition(Vertex v, float[] position, int mark) {
        keepAnchor(v);
        setPosition(v, position);
        v.mark = mark;
    }

    private static void keepAnchor(Vertex v) {
        if (v.anchor == Anchor.EMPTY) {
            v.anchor = new Anchor(v, v.color[1], v.position);
        }
    }

    public static void setUv(Vertex v, float[] uv) {
        v.uv[0] = uv[0];
        v.uv[1] = uv[1];
        FloatBuffer buffer = buffer(v);
        if (buffer != null) {
            buffer.put(v.bufferOffset + 3, uv[0]);
            buffer.put(v.bufferOffset + 4, uv[1]);
        }
    }

    public static void setNormal(Vertex v, float[] normal) {
        v.normal[0] = normal[0];
        v.normal[1] = normal[1];
        v.normal[2] = normal[2];
        FloatBuffer buffer = buffer(v);
        if (buffer != null) {
            buffer.put(v.bufferOffset + 9, normal[0]);
            buffer.put(v.bufferOffset + 10, normal[1]);
            buffer.put(v.bufferOffset + 11, normal[2]);
        }
    }

    /**
     * Writes the normal of v to its buffer record, reversed when flip is set.
     */
    public static void recalc(Vertex v, boolean flip) {
        float sign = flip ? -1.0f : 1.0f;
        setNormal(v, new float[]{v.normal[0] * sign, v.normal[1] * sign, v.normal[2] * sign});
    }

    /**
     * Writes the normals of the faces' dots to their buffer records; stops once generation[0] no
     * longer equals current, because a newer pass has started.
     */
    public static void applyObjects(ArrayList<Face> faces, int[] generation, int current) {
        for (Face face : faces) {
            for (Vertex dot : face.dots) {
                if (generation[0] != current) {
                    return;
                }
                setNormal(dot, dot.normal);
            }
        }
    }

    /**
     * Writes position and normal of every dot of the scene to its buffer record.
     */
    public static void rebuildAll(Scene scene) {
        for (SceneObject2 object : scene.objects) {
            for (Face face : object.faces) {
                for (Vertex dot : face.dots) {
                    setPosition(dot, dot.position);
                    setNormal(dot, dot.normal);
                }
            }
        }
    }

    /**
     * A hidden dot is written at the origin, so its triangles collapse and are not drawn.
     */
    public static void setHidden(Vertex v, boolean hidden) {
        FloatBuffer buffer = buffer(v);
        if (buffer != null) {
            for (int i = 0; i < 3; i++) {
                buffer.put(v.bufferOffset + i, hidden ? 0.0f : v.position[i]);
            }
        }
    }

    /**
     * Hides (or shows again) every dot of the object in its material buffer.
     */
    public static void detach(SceneObject2 object, boolean hidden) {
        for (Face face : object.faces) {
            for (Vertex dot : face.dots) {
                setHidden(dot, hidden);
            }
        }
    }

    /**
     * Writes the buffer record of this dot to out.
     */
    public final void fillPosition(float[] out, PositionProvider provider) {
        System.arraycopy(this.position, 0, out, 0, 3);
        out[3] = this.uv[0];
        out[4] = this.uv[1];
        float[] highlight = provider.getColor(this);
        System.arraycopy(highlight, 0, out, 5, 4);
        System.arraycopy(this.normal, 0, out, 9, 3);
        System.arraycopy(this.color, 0, out, 12, 3);
        out[15] = this.owner.owner == null ? 3 : this.owner.owner.drawMode;
    }

    /**
     * Marks the dot selected (state 1) or not (0).
     */
    public final void markDirty(int state) {
        this.selected = state != 0;
    }

    @Override
    public float[] getBounds(Scene context) {
        return new float[]{this.position[0], this.position[1], this.position[2], this.position[0], this.position[1],
                this.position[2], this.position[0], this.position[1], this.position[2], 1.0f};
    }
}
