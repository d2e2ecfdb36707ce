package app.scene;

import app.geometry.Vec3;

/**
 * Result of one collision step of a body against the level.
 */
public class ContactFlags {
    /** Resting on something: a floor triangle or another body. */
    public boolean onFloor;
    /** The base was lifted onto a floor this step; a jump may start. */
    public boolean landed;
    public boolean hitWall;
    public boolean hitCeiling;
    public boolean sliding;
    public boolean touching;
    public boolean blockedX;
    public boolean blockedZ;
    public boolean bodyHit;
    public boolean headHit;
    public boolean legContact;
    public boolean onStairs;
    public boolean stairsEdge;
    public boolean stepUp;
    /** Vertical speed the contact leaves the body with. */
    public float verticalSpeed;
    /** Sum of the pushes out of the surfaces touched this step. */
    public Vec3 slideVector = new Vec3();
}
