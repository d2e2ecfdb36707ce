package app.nav;

import android.app.Activity;

import app.mechanism.Mechanism;
import app.mesh.RenderState;
import app.scene.Scene;
import app.tasks.ActivityHolder;

import game.action.ActorAction;
import game.action.AllConditionsAction;
import game.action.BehaviorAction;
import game.action.ButtonSetAction;
import game.action.CameraAction;
import game.action.CounterAction;
import game.action.DialogAction;
import game.action.GroupAction;
import game.action.MoveAction;
import game.action.NoConditionAction;
import game.action.SoundAction;
import game.action.TargetAction;
import game.action.WaitAction;
import game.action.WeaponAction;

import java.util.ArrayList;

/**
 * An episode: a graph of nodes joined by edges, edited on its own page (position, scale, zoom and
 * offset are its view) and run in play mode. status 2 disables it; value is its counter.
 */
public final class ActionScope {
    /** "No episode": the default of a node's graph and kind. */
    public static final ActionScope EMPTY = new ActionScope();
    public static final ActionScope NULL_SCOPE = EMPTY;
    public static final ActionScope NONE = EMPTY;
    public static final ActionScope DEFAULT_SCOPE = EMPTY;
    public static ActionScope instance = EMPTY;

    public ArrayList<GraphNode> nodes = new ArrayList<>();
    public ArrayList<Edge> edges = new ArrayList<>();
    public String name = "";
    public int index;
    public int id;
    public int mode;
    public int layer;
    public byte type;
    public float[] position = new float[3];
    public float scale = 1.0F;
    public float[] offset = new float[3];
    public float zoom = 1.0F;
    public int status;
    public int value;
    public int initial;
    /** Set when play mode builds its scene: the activity that runs the nodes and shows dialogs. */
    public ActivityHolder holder;
    public Activity host;

    /** One step of the counter. */
    public void advance() {
        value++;
    }

    /** Builds the node of kind nodeKey (one of RenderState.NODE_*); other keys give a plain node. */
    public static GraphNode createNode(int nodeKey, int n, ActionScope scope) {
        if (nodeKey == RenderState.NODE_DIALOG_START) {
            return new DialogAction(nodeKey, n, scope);
        } else if (nodeKey == RenderState.NODE_DIALOG_ANSWER) {
            return new SoundAction(nodeKey, n, scope);
        } else if (nodeKey == RenderState.NODE_HERO_SET) {
            return new CameraAction(nodeKey, n, scope);
        } else if (nodeKey == RenderState.NODE_MECHANIC_EVENT) {
            return new TargetAction(nodeKey, n, scope);
        } else if (nodeKey == RenderState.NODE_NPC_SET) {
            return new BehaviorAction(nodeKey, n, scope);
        } else if (nodeKey == RenderState.NODE_NPC_SET_TARGET) {
            return new MoveAction(nodeKey, n, scope);
        } else if (nodeKey == RenderState.NODE_NPC_ROUTE) {
            return new ActorAction(nodeKey, n, scope);
        } else if (nodeKey == RenderState.NODE_EPISODE_SET) {
            return new CounterAction(nodeKey, n, scope);
        } else if (nodeKey == RenderState.NODE_AND) {
            return new AllConditionsAction(nodeKey, n, scope);
        } else if (nodeKey == RenderState.NODE_NOT) {
            return new NoConditionAction(nodeKey, n, scope);
        } else if (nodeKey == RenderState.NODE_PAUSE) {
            return new WaitAction(nodeKey, n, scope);
        } else if (nodeKey == RenderState.NODE_BUTTON_SET) {
            return new ButtonSetAction(nodeKey, n, scope);
        } else if (nodeKey == RenderState.NODE_WEAPON) {
            return new WeaponAction(nodeKey, n, scope);
        } else if (nodeKey == RenderState.NODE_DIODE) {
            return new GroupAction(nodeKey, n, scope);
        }
        return new GraphNode(0.0F, 0.0F, 100.0F, nodeKey, n, scope);
    }

    /**
     * A mechanism event: every node of an enabled episode that waits on this mechanism (its
     * fillMode), has not fired yet and whose condition now holds finishes, so the nodes after it
     * start.
     */
    public static void refresh(Scene scene, Mechanism mechanism) {
        if (scene == null) {
            return;
        }
        for (ActionScope scope : scene.groups) {
            if (scope.status == 2) {
                continue;
            }
            for (GraphNode node : new ArrayList<>(scope.nodes)) {
                if (node.fillMode == mechanism && node.state != 2 && node.canStart()) {
                    node.finish(scope.host, scene);
                }
            }
        }
    }
}
