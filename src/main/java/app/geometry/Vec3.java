package app.geometry;

/**
 * A point or direction x, y, z, and the vector helpers on float[] (and double[]) arrays. The
 * "2" forms work on the first two components (uv), the "To" and "Into" forms write to the last
 * argument, the "Assign" forms change the first one; the others return a new array.
 */
public final class Vec3 {
    public static final float[] ZERO3 = {0.0f, 0.0f, 0.0f};
    public static final float[] ZERO4 = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] UNIT_Y4 = {0.0f, 1.0f, 0.0f, 0.0f};
    public static final float[] UNIT_Z4 = {0.0f, 0.0f, 1.0f, 0.0f};
    /** Distance below which isNear counts two points as the same. */
    public static final float EPSILON = 1.0E-4f;
    /** Distance on x and z at which a walker counts as arrived at a point. */
    public static final float ARRIVAL = 0.5f;

    public float x;
    public float y;
    public float z;

    public Vec3() {
    }

    public Vec3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3(float[] v) {
        this(v[0], v[1], v[2]);
    }

    public static Vec3 copy(Vec3 v) {
        return new Vec3(v.x, v.y, v.z);
    }

    public static void addAssign(Vec3 a, Vec3 b) {
        a.x += b.x;
        a.y += b.y;
        a.z += b.z;
    }

    public static Vec3 subtract(Vec3 a, Vec3 b) {
        return new Vec3(a.x - b.x, a.y - b.y, a.z - b.z);
    }

    public static void subtractTo(Vec3 a, Vec3 b, float[] out) {
        out[0] = a.x - b.x;
        out[1] = a.y - b.y;
        out[2] = a.z - b.z;
    }

    public static void subtractTo(float[] a, Vec3 b, float[] out) {
        out[0] = a[0] - b.x;
        out[1] = a[1] - b.y;
        out[2] = a[2] - b.z;
    }

    public static Vec3 scaled(Vec3 v, float s) {
        return new Vec3(v.x * s, v.y * s, v.z * s);
    }

    public static float dot(Vec3 a, Vec3 b) {
        return a.x * b.x + a.y * b.y + a.z * b.z;
    }

    public static Vec3 normalized(Vec3 v) {
        float len = (float) Math.sqrt(v.x * v.x + v.y * v.y + v.z * v.z);
        return new Vec3(v.x / len, v.y / len, v.z / len);
    }

    public static void copy(float[] source, float[] target) {
        target[0] = source[0];
        target[1] = source[1];
        target[2] = source[2];
    }

    public static void setZero(float[] v) {
        v[0] = 0.0f;
        v[1] = 0.0f;
        v[2] = 0.0f;
    }

    public static float[] plus(float[] a, float[] b) {
        return new float[]{a[0] + b[0], a[1] + b[1], a[2] + b[2]};
    }

    public static float[] sum2(float[] a, float[] b) {
        return new float[]{a[0] + b[0], a[1] + b[1]};
    }

    public static float[] addDoubles(float[] a, double[] b) {
        return new float[]{(float) (a[0] + b[0]), (float) (a[1] + b[1]), (float) (a[2] + b[2])};
    }

    public static float[] addDoubles2(float[] a, double[] b) {
        return new float[]{(float) (a[0] + b[0]), (float) (a[1] + b[1])};
    }

    public static void addAssign(float[] a, float[] b) {
        a[0] += b[0];
        a[1] += b[1];
        a[2] += b[2];
    }

    public static void addAssign2(float[] a, float[] b) {
        a[0] += b[0];
        a[1] += b[1];
    }

    public static void addScaled(float[] a, float[] b, float s) {
        a[0] += b[0] * s;
        a[1] += b[1] * s;
        a[2] += b[2] * s;
    }

    public static void add2To(float[] a, float[] b, float[] out) {
        out[0] = a[0] + b[0];
        out[1] = a[1] + b[1];
    }

    /**
     * Adds v to every x, y, z triple of rows (for example the min and max corner of bounds).
     */
    public static void addToEachRow(float[] rows, float[] v) {
        for (int i = 0; i + 2 < rows.length; i += 3) {
            rows[i] += v[0];
            rows[i + 1] += v[1];
            rows[i + 2] += v[2];
        }
    }

    public static float[] subtract(float[] a, float[] b) {
        return new float[]{a[0] - b[0], a[1] - b[1], a[2] - b[2]};
    }

    public static void subtractAssign(float[] a, float[] b) {
        a[0] -= b[0];
        a[1] -= b[1];
        a[2] -= b[2];
    }

    public static void subtract2To(float[] a, float[] b, float[] out) {
        out[0] = a[0] - b[0];
        out[1] = a[1] - b[1];
    }

    public static void scale(float[] v, float s) {
        v[0] *= s;
        v[1] *= s;
        v[2] *= s;
    }

    public static void scale2(float[] v, int s) {
        v[0] *= s;
        v[1] *= s;
    }

    public static void scaleDoubles(double[] v, double s) {
        v[0] *= s;
        v[1] *= s;
        v[2] *= s;
    }

    public static float[] scaled(float[] v, float s) {
        return new float[]{v[0] * s, v[1] * s, v[2] * s};
    }

    public static double[] scaled(double[] v, double s) {
        return new double[]{v[0] * s, v[1] * s, v[2] * s};
    }

    public static void scaleInto(Vec3 v, float s, float[] out) {
        out[0] = v.x * s;
        out[1] = v.y * s;
        out[2] = v.z * s;
    }

    public static void scaleInto(float[] v, float s, float[] out) {
        out[0] = v[0] * s;
        out[1] = v[1] * s;
        out[2] = v[2] * s;
    }

    public static void divide(float[] v, int n) {
        v[0] /= n;
        v[1] /= n;
        v[2] /= n;
    }

    public static void divide2(float[] v, int n) {
        v[0] /= n;
        v[1] /= n;
    }

    public static float[] divided(float[] v, int n) {
        return new float[]{v[0] / n, v[1] / n, v[2] / n};
    }

    public static float[] divided2(float[] v, int n) {
        return new float[]{v[0] / n, v[1] / n};
    }

    public static float dot(float[] a, float[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }

    public static double dot(double[] a, double[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }

    /**
     * Cosine of the angle between a and b.
     */
    public static float dotNormalized(float[] a, float[] b) {
        return dot(normalizedCopy(a), normalizedCopy(b));
    }

    public static float[] cross(float[] a, float[] b) {
        return new float[]{a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
    }

    public static float length(float[] v) {
        return (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
    }

    public static double length(double[] v) {
        return Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
    }

    public static float distance(float[] a, float[] b) {
        return (float) Math.sqrt(distanceSquared(a, b));
    }

    public static float distanceSquared(float[] a, float[] b) {
        float dx = a[0] - b[0];
        float dy = a[1] - b[1];
        float dz = a[2] - b[2];
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Unit vector from b to a.
     */
    public static float[] direction(float[] a, float[] b) {
        return normalize(subtract(a, b));
    }

    /**
     * Normalizes v in place and returns it.
     */
    public static float[] normalize(float[] v) {
        float len = length(v);
        v[0] /= len;
        v[1] /= len;
        v[2] /= len;
        return v;
    }

    public static void normalizeDoubles(double[] v) {
        double len = length(v);
        v[0] /= len;
        v[1] /= len;
        v[2] /= len;
    }

    public static void normalizeTo(float[] v, float[] out) {
        float len = length(v);
        out[0] = v[0] / len;
        out[1] = v[1] / len;
        out[2] = v[2] / len;
    }

    public static float[] normalizedCopy(float[] v) {
        return normalize(new float[]{v[0], v[1], v[2]});
    }

    public static double[] normalizedCopyDoubles(double[] v) {
        double[] copy = {v[0], v[1], v[2]};
        normalizeDoubles(copy);
        return copy;
    }

    public static boolean isEqual(float[] a, float[] b) {
        return a[0] == b[0] && a[1] == b[1] && a[2] == b[2];
    }

    public static boolean isNear(float[] a, float[] b) {
        return isNear(a, b, EPSILON);
    }

    public static boolean isNear(float[] a, float[] b, float epsilon) {
        return Math.abs(a[0] - b[0]) < epsilon && Math.abs(a[1] - b[1]) < epsilon && Math.abs(a[2] - b[2]) < epsilon;
    }

    /**
     * Arrival test of a walker at a route point: x and z within ARRIVAL of each other. It must be
     * wider than one walking step, or the walker would step past the point forever.
     */
    public static boolean isNearXZ(float[] a, float[] b) {
        return Math.abs(a[0] - b[0]) < ARRIVAL && Math.abs(a[2] - b[2]) < ARRIVAL;
    }

    /**
     * Point where the line from start through end meets the plane of p1, p2, p3; null when the
     * line runs parallel to the plane.
     */
    public static float[] intersectPlane(float[] p1, float[] p2, float[] p3, float[] start, float[] end) {
        float[] normal = cross(subtract(p2, p1), subtract(p3, p1));
        float[] dir = subtract(end, start);
        float denom = dot(normal, dir);
        if (denom == 0.0f) {
            return null;
        }
        float t = dot(normal, subtract(p1, start)) / denom;
        return plus(start, scaled(dir, t));
    }
}
