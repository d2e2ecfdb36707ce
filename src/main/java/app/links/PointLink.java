package app.links;

/** Movement settings a model file carries for the actor that uses it (glTF extras "pointLinks"). */
public final class PointLink {
    public float collisionSize;
    public float stepSize;
    public float attackRange;
    public float viewDistance;
    public float turnSpeed;
}
