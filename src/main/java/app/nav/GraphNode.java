/*
 * Represents one node of an action graph: a Sprite body with a left and a right NodePort, joined
 * to other nodes by the edges of its ActionScope. Neighbour lookups scan those edges for the
 * node's own port objects. Finishing a node sets state 2 and starts a worker thread for each node
 * on its right port, so execution flows left to right. The static speed switch halts these starts,
 * while instance and stepCount record them. The state field also picks the tint that draw uses,
 * and moveTo shifts the body and keeps both ports on its edges.
 */
package app.nav;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

import app.mechanism.Mechanism;
import app.mesh.ShaderProgram;
import app.mesh.Sprite;
import app.path.Bone;
import app.scene.Scene;
import game.action.DialogAction;
import game.action.GroupAction;
import game.action.SoundAction;

public class GraphNode {
    /**
     * Tint colours for draw: yellow for state 1, green for 2, red for 3, colorHighlight when
     * highlighted, colorClear otherwise.
     */
    public static final float[] colorYellow = {0.75f, 0.75f, 0.2f, 1.0f};
    public boolean dragging;
    public int flags;

    public int group;
    public String label = "";
    public int level = 0;
    public NodePort leftPoint;
    public static final float[] colorHighlight = {1.0f, 0.8f, 0.8f, 1.0f};
    public boolean highlighted = false;
    public final Sprite body;
    /**
     * Both ports start as NodePort.UNSET; only the positional constructor replaces them with real
     * ports, so nodes built with the no-argument constructor, SENTINEL_NODE among them, keep
     * UNSET.
     */
    public NodePort rightPoint = leftPoint = NodePort.UNSET;

    public ActionScope graph = ActionScope.EMPTY;

    public Mechanism fillMode = Mechanism.NOTHING;

    public int index;

    public int limit;
    public boolean visible;

    public Bone style;
    public int turn;
    public boolean marked;
    public int state = 0;
    public int code;
    public int offset;
    public Mechanism secondaryFill;
    public static double startTime = System.currentTimeMillis();
    public int mode;
    public int depth;

    /**
     * Global run switch: startAll and finish both check it and stop when it is 0.
     */
    public static int speed = 1;
    public boolean hidden;
    public float scale;
    public int weight;
    public int maxSteps;
    public static int running = 0;
    public ActionScope kind;
    public int extra;
    public int count = 0;
    public String tag;
    public boolean done;
    public int id = -1;

    public static final float[] colorRed = {1.0f, 0.0f, 0.0f, 1.0f};
    /**
     * Shared placeholder returned by findFinished when no node is done, so callers compare against
     * it rather than against null.
     */
    public static final GraphNode SENTINEL_NODE = new GraphNode();
    public static final float[] colorClear = {0.0f, 0.0f, 0.0f, 0.0f};
    public static final float[] colorGreen = {0.2f, 0.4f, 0.2f, 1.0f};
    public static final float[] gridColor = {0.3f, 0.3f, 0.3f, 1.0f};
    /** The node last started; stepCount counts the nodes started in this run. */
    public static GraphNode instance = SENTINEL_NODE;
    public static int stepCount = 0;
    /** A per-node parameter: for BehaviorAction the index into Behavior.ALL. */
    public int order;

    public static int startFrom(final Activity activity, final Scene scene, final GraphNode graphNode) {
        // Passes includeDone as true, so every right neighbour is started, done or not.
        return startSorted(activity, scene, graphNode, true);
    }

    /**
     * Collects the nodes on the right port, drops done ones unless includeDone, and starts them in
     * NodePort order. Returns how many were started, or 0 if speed was cleared.
     */
    public static int startSorted(final Activity activity, final Scene scene, final GraphNode graphNode, final boolean includeDone) {
        final ArrayList<GraphNode> rightNeighbors = getRightNeighbors(graphNode);
        final ArrayList<GraphNode> list = new ArrayList<GraphNode>();
        for (final GraphNode node : rightNeighbors) {
            if (node.done) {
                if (!includeDone) {
                    continue;
                }
            }
            list.add(node);
        }
        // Only the copy is sorted, so the edge order from getRightNeighbors is untouched; nodes
        // that compare equal keep edge order because Collections.sort is stable.
        Collections.sort(list, Comparators.NODE_ORDER);
        return startAll(activity, scene, list);
    }

    // Starts one worker thread per node; gives up as soon as speed is cleared.
    public static int startAll(final Activity activity, final Scene scene, final ArrayList<GraphNode> list) {
        for (final GraphNode node : list) {
            // Checked before every start, so clearing speed mid-list stops the rest and the method
            // reports 0 even though earlier nodes already got threads.
            if (GraphNode.speed == 0) {
                return 0;
            }
            // Updated on the calling thread before each thread starts; with several nodes,
            // instance ends as the last one in sorted order.
            GraphNode.instance = node;
            GraphNode.stepCount++;
            new Thread(new Worker(node, activity, scene)).start();
        }
        return list.size();
    }

    public GraphNode() {
        this.graph = ActionScope.EMPTY;
        this.fillMode = Mechanism.NOTHING;
        this.style = Bone.NONE;
        this.index = -1;
        this.hidden = false;
        this.weight = 0;
        this.secondaryFill = Mechanism.NOTHING;
        this.mode = 0;
        this.kind = ActionScope.EMPTY;
        this.code = 0;
        this.tag = "";
        this.maxSteps = 1000;
        this.scale = 1.0f;
        this.limit = 1000;
        this.offset = 0;
        this.flags = 0;
        this.extra = 0;
        // Default body placed like the positional constructor's x, y, z at 0, 0, 100; no ports are
        // created here, unlike the positional constructor.
        this.body = new Sprite(0.0f, 0.0f, 100.0f, 0, 20, 0);
    }

    public GraphNode(final float x, final float y, final float z, final int level, final int group, final ActionScope graph) {
        this.graph = ActionScope.EMPTY;
        this.fillMode = Mechanism.NOTHING;
        this.style = Bone.NONE;
        this.index = -1;
        this.hidden = false;
        this.weight = 0;
        this.secondaryFill = Mechanism.NOTHING;
        this.mode = 0;
        this.kind = ActionScope.EMPTY;
        this.code = 0;
        this.tag = "";
        this.maxSteps = 1000;
        this.scale = 1.0f;
        this.limit = 1000;
        this.offset = 0;
        this.flags = 0;
        this.extra = 0;
        this.level = level;
        this.graph = graph;
        this.body = new Sprite(x, y, z, level, 21, group);
        // Ports sit on the body's left and right edges at its centre height, e.g. centre x 10 and
        // halfWidth 5 give ports at x 5 and 15; updatePoints keeps them there after moves.
        this.leftPoint = new NodePort(new float[]{this.body.positions[0] - this.body.halfWidth, this.body.positions[1], this.body.positions[2]}, this);
        this.rightPoint = new NodePort(new float[]{this.body.positions[0] + this.body.halfWidth, this.body.positions[1], this.body.positions[2]}, this);
    }

    public final void draw(final ShaderProgram shaderProgram, final float[] viewMatrix, final float[] projectionMatrix) {
        // highlighted wins over any state; only states 1, 2 and 3 have their own colour, and every
        // other value draws with colorClear.
        if (this.highlighted) {
            this.body.drawTinted(shaderProgram, viewMatrix, projectionMatrix, GraphNode.colorHighlight);
            return;
        }
        if (this.state == 1) {
            this.body.drawTinted(shaderProgram, viewMatrix, projectionMatrix, GraphNode.colorYellow);
            return;
        }
        if (this.state == 2) {
            this.body.drawTinted(shaderProgram, viewMatrix, projectionMatrix, GraphNode.colorGreen);
            return;
        }
        if (this.state == 3) {
            this.body.drawTinted(shaderProgram, viewMatrix, projectionMatrix, GraphNode.colorRed);
            return;
        }
        this.body.drawTinted(shaderProgram, viewMatrix, projectionMatrix, GraphNode.colorClear);
    }

    /**
     * Does nothing in this class; it is not final, so subclasses can override it.
     */
    public void onUpdate(final Mechanism fill, final Mechanism secondFill, final Bone style) {
    }

    /**
     * Scans in list order and returns the first node with done set, or SENTINEL_NODE for an empty
     * list or when none is done.
     */
    public final GraphNode findFinished(final ArrayList<GraphNode> list) {
        for (final GraphNode node : list) {
            if (node.done) {
                return node;
            }
        }
        return GraphNode.SENTINEL_NODE;
    }

    public final void finish(final Activity activity, final Scene scene) {
        Log.i("LOG_DEBAG", "finish: " + this.getClass().getSimpleName() + this.depth);
        // A graph with status 2, or a cleared speed, leaves the node untouched: no state change
        // and no successors started.
        if (this.graph.status == 2) {
            return;
        }
        if (GraphNode.speed == 0) {
            return;
        }
        // State 2 is set before successors start, so canStart already returns true for them and
        // draw shows green.
        this.state = 2;
        startFrom(activity, scene, this);
    }

    /** Whether the nodes after this one may run; condition nodes ask their left neighbours. */
    public boolean canStart() {
        return this.state == 2;
    }

    public boolean isSpecial() {
        return false;
    }

    /**
     * Collects SoundAction and DialogAction nodes on the right port, expanding each GroupAction
     * into its own visible children; the exact class checks mean subclasses of these types are
     * skipped.
     */
    public ArrayList<GraphNode> getVisibleChildren() {
        final ArrayList<GraphNode> list = new ArrayList<GraphNode>();
        for (final GraphNode node : getRightNeighbors(this)) {
            final Class<? extends GraphNode> nodeClass = node.getClass();
            if (nodeClass == SoundAction.class) {
                list.add(node);
            }
            else if (nodeClass == DialogAction.class) {
                list.add(node);
            }
            else {
                if (nodeClass != GroupAction.class) {
                    continue;
                }
                list.addAll(node.getVisibleChildren());
            }
        }
        // A lone DialogAction is dropped unless this node is a GroupAction: one DialogAction
        // neighbour gives an empty list, but the same neighbour under a GroupAction is kept. The
        // check runs after nested groups are flattened.
        if (list.size() == 1 && list.get(0).getClass() == DialogAction.class && this.getClass() != GroupAction.class) {
            return new ArrayList<GraphNode>();
        }
        return list;
    }

    // 0 = outside, 2 = left half, 3 = right half.
    public final int hitTest(final float x, final float y) {
        if (!this.body.containsPoint(x, y)) {
            return 0;
        }
        // A point exactly on the centre line counts as the left half.
        if (x > this.body.positions[0]) {
            return 3;
        }
        return 2;
    }

    public final void updatePoints() {
        this.leftPoint.position[0] = this.body.positions[0] - this.body.halfWidth;
        this.leftPoint.position[1] = this.body.positions[1];
        this.leftPoint.position[2] = this.body.positions[2];
        this.rightPoint.position[0] = this.body.positions[0] + this.body.halfWidth;
        this.rightPoint.position[1] = this.body.positions[1];
        this.rightPoint.position[2] = this.body.positions[2];
    }

    public final void moveTo(final float dx, final float dy) {
        // The new position is touchOffset plus the delta, so dx and dy are measured from
        // touchOffset rather than from the current position; z is unchanged.
        this.body.positions[0] = this.body.touchOffset[0] + dx;
        this.body.positions[1] = this.body.touchOffset[1] + dy;
        this.updatePoints();
    }

    public void select(final Activity activity, final Scene scene) {
        // Sets state 1, drawn yellow, unless the graph has status 2.
        if (this.graph.status == 2) {
            return;
        }
        this.state = 1;
    }

    public static ArrayList<GraphNode> getLeftNeighbors(final GraphNode graphNode) {
        final ArrayList<GraphNode> list = new ArrayList<GraphNode>();
        // Edges are treated as undirected: the port is matched by identity at either end and the
        // node at the other end is added once per matching edge, so duplicate edges give duplicate
        // entries.
        for (final Edge edge : graphNode.graph.edges) {
            if (graphNode.leftPoint == edge.fromPort) {
                list.add(edge.toPort.node);
            }
            else {
                if (graphNode.leftPoint != edge.toPort) {
                    continue;
                }
                list.add(edge.fromPort.node);
            }
        }
        return list;
    }

    /**
     * Same scan as getLeftNeighbors, but against rightPoint.
     */
    public static ArrayList<GraphNode> getRightNeighbors(final GraphNode graphNode) {
        final ArrayList<GraphNode> list = new ArrayList<GraphNode>();
        for (final Edge edge : graphNode.graph.edges) {
            if (graphNode.rightPoint == edge.fromPort) {
                list.add(edge.toPort.node);
            }
            else {
                if (graphNode.rightPoint != edge.toPort) {
                    continue;
                }
                list.add(edge.fromPort.node);
            }
        }
        return list;
    }

    /**
     * Compares body.index, not level; the maximum starts at 0, so an empty list or all-negative
     * indices give 0.
     */
    public static int maxLevel(final ArrayList<GraphNode> list) {
        int max = 0;
        for (final GraphNode graphNode : list) {
            if (graphNode.body.index > max) {
                max = graphNode.body.index;
            }
        }
        return max;
    }
}
