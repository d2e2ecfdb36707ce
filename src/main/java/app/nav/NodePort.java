package app.nav;

/** An end of an edge: a point on a node's left or right side, or a loose point while dragging. */
public final class NodePort {
    public static final NodePort UNSET = new NodePort(new float[3]);
    public final float[] position;
    public GraphNode node;

    public NodePort(float[] position) {
        this(position, null);
    }

    public NodePort(float[] position, GraphNode node) {
        this.position = position;
        this.node = node;
    }

    /** Whether an edge of the graph ends at this port. */
    public boolean isSatisfied(ActionScope graph) {
        for (Edge edge : graph.edges) {
            if (edge.fromPort == this || edge.toPort == this) {
                return true;
            }
        }
        return false;
    }
}
