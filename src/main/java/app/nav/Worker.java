/*
 * Holds one graph node with the activity and scene it needs, so that whichever thread runs this
 * calls the node's select with them.
 */
package app.nav;

import android.app.Activity;

import app.scene.Scene;

/** Runs one graph node on its own thread. */
public final class Worker implements Runnable {
    public final GraphNode node;
    public final Activity activity;
    public final Scene scene;

    public Worker(GraphNode node, Activity activity, Scene scene) {
        this.node = node;
        this.activity = activity;
        this.scene = scene;
    }

    @Override
    public void run() {
        node.select(activity, scene);
    }
}
