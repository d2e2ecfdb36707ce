package app.nav;

import java.util.ArrayList;

/**
 * What a dialog node hands to the screen: its answers, its dialog type (0 hero dialog with answers,
 * 1 question with a typed number) and message. The screen calls onChoose with the chosen answer,
 * or with GraphNode.SENTINEL_NODE after setting completed when the dialog was closed.
 */
public class ActionRecord {
    public GraphNode node = GraphNode.SENTINEL_NODE;
    public ArrayList<GraphNode> nodes = new ArrayList<>();
    public int type;
    public String message = "";
    public int value;
    public boolean completed;

    public void onChoose(GraphNode chosen) {
    }
}
