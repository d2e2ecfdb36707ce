package app.nav;

import java.util.ArrayList;

/** Rebuilds the lines of the edges of a dragged node, unless a newer task took over. */
public final class EdgeUpdateTask implements Runnable {
    public final ArrayList<Edge> edges;
    public final int number;

    public EdgeUpdateTask(ArrayList<Edge> edges, int number) {
        this.edges = edges;
        this.number = number;
    }

    @Override
    public void run() {
        for (Edge edge : edges) {
            if (number != Edge.sequence) {
                return;
            }
            edge.update();
        }
    }
}
