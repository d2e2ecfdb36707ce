package app.nav;

import android.opengl.GLES20;

import app.mesh.ShaderProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

/** A link from one node port to another; the graph runs from right ports to left ports. */
public final class Edge {
    public static final Edge EMPTY_EDGE = new Edge();
    /** Bumped for each EdgeUpdateTask; a task whose number is no longer current stops. */
    public static int sequence = 0;
    public static final float[] colorLine = {0.8f, 0.8f, 0.8f, 1.0f};
    public static final float[] colorSelected = {1.0f, 0.3f, 0.3f, 1.0f};

    public NodePort fromPort = NodePort.UNSET;
    public NodePort toPort = NodePort.UNSET;
    public boolean selected;
    public final FloatBuffer line = ByteBuffer.allocateDirect(6 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

    /** Builds the line once both ports are set. */
    public void connect() {
        update();
    }

    /** Copies the port positions into the line. */
    public void update() {
        line.position(0);
        line.put(fromPort.position, 0, 3);
        line.put(toPort.position, 0, 3);
        line.position(0);
    }

    public void draw(ShaderProgram shader, float[] view, float[] projection) {
        update();
        float[] mvp = new float[16];
        android.opengl.Matrix.multiplyMM(mvp, 0, projection, 0, view, 0);
        GLES20.glUseProgram(shader.programId);
        GLES20.glUniformMatrix4fv(shader.uMatrix, 1, false, mvp, 0);
        GLES20.glUniform4fv(shader.uColor, 1, selected ? colorSelected : colorLine, 0);
        GLES20.glEnableVertexAttribArray(shader.aPosition);
        GLES20.glVertexAttribPointer(shader.aPosition, 3, GLES20.GL_FLOAT, false, 12, line);
        GLES20.glDrawArrays(GLES20.GL_LINES, 0, 2);
        GLES20.glDisableVertexAttribArray(shader.aPosition);
    }

    public boolean touches(GraphNode node) {
        return fromPort.node == node || toPort.node == node;
    }

    /** Drops edges with a loose end and repeated links between the same two ports. */
    public static ArrayList<Edge> normalize(ArrayList<Edge> list) {
        ArrayList<Edge> result = new ArrayList<>();
        for (Edge edge : list) {
            if (edge.fromPort.node == null || edge.toPort.node == null || edge.fromPort.node == edge.toPort.node) {
                continue;
            }
            boolean repeated = false;
            for (Edge kept : result) {
                if (kept.fromPort == edge.fromPort && kept.toPort == edge.toPort
                        || kept.fromPort == edge.toPort && kept.toPort == edge.fromPort) {
                    repeated = true;
                    break;
                }
            }
            if (!repeated) {
                result.add(edge);
            }
        }
        return result;
    }

    public static ArrayList<Edge> findEdges(ArrayList<Edge> list, GraphNode node) {
        ArrayList<Edge> result = new ArrayList<>();
        for (Edge edge : list) {
            if (edge.touches(node)) {
                result.add(edge);
            }
        }
        return result;
    }

    public static ArrayList<Edge> collectEdges(ArrayList<Edge> list, GraphNode node) {
        return findEdges(list, node);
    }

    /**
     * The edge whose line passes within 2 units of pos (x, y), or null. inlet[0] tells whether the
     * nearer end is the toPort.
     */
    public static Edge pickEdge(ArrayList<Edge> list, float[] pos, boolean[] inlet) {
        Edge best = null;
        float bestDistance = 2.0f;
        for (Edge edge : list) {
            float[] a = edge.fromPort.position;
            float[] b = edge.toPort.position;
            float dx = b[0] - a[0];
            float dy = b[1] - a[1];
            float lengthSquared = dx * dx + dy * dy;
            float t = lengthSquared == 0 ? 0 : ((pos[0] - a[0]) * dx + (pos[1] - a[1]) * dy) / lengthSquared;
            t = Math.max(0, Math.min(1, t));
            float px = a[0] + t * dx - pos[0];
            float py = a[1] + t * dy - pos[1];
            float distance = (float) Math.sqrt(px * px + py * py);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = edge;
                inlet[0] = t > 0.5f;
            }
        }
        return best;
    }
}
