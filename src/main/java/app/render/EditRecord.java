package app.render;

/**
 * The gesture a MeshEditor tool gathers before it is pushed to undo: the axis (-1 while nothing
 * was recorded), the summed move or turn, the multiplied scale, whether open faces were allowed
 * and the vector saved on the first snap.
 */
public class EditRecord {
    public int axis = -1;
    public float total;
    public float scale = 1.0f;
    public boolean allowOpen;
    public float[] savedVector;
}
