package game.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.mesh.RenderState;
import app.nav.ActionRecord;
import app.nav.ActionScope;
import app.nav.Edge;
import app.nav.GraphNode;
import app.scene.Scene;
import app.tasks.ActivityHolder;
import app.ui.HeroDialogState;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogActionTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    private static void link(GraphNode from, GraphNode to, ActionScope episode) {
        Edge edge = new Edge();
        edge.fromPort = from.rightPoint;
        edge.toPort = to.leftPoint;
        episode.edges.add(edge);
    }

    @Test
    public void theChosenAnswerRunsTheNodesAfterIt() throws Exception {
        aMain activity = AppStart.launch(null).get();
        ActionScope episode = new ActionScope();
        episode.holder = new ActivityHolder(activity);
        GraphNode dialog = ActionScope.createNode(RenderState.NODE_DIALOG_START, 1, episode);
        GraphNode answer = ActionScope.createNode(RenderState.NODE_DIALOG_ANSWER, 2, episode);
        GraphNode counter = ActionScope.createNode(RenderState.NODE_EPISODE_SET, 3, episode);
        counter.extra = 4;
        link(dialog, answer, episode);
        link(answer, counter, episode);

        dialog.select(activity, Scene.instance);
        AppStart.waitFor(() -> activity.renderer.currentState instanceof HeroDialogState);
        ActionRecord record = ((HeroDialogState) activity.renderer.currentState).dialogData;
        assertEquals(1, record.nodes.size());
        record.onChoose(record.nodes.get(0));

        AppStart.waitFor(() -> episode.value == 4); // the answer's nodes run on the episode's thread
        assertEquals(4, episode.value);
        assertEquals(2, dialog.state);
        assertTrue(answer.canStart());
    }
}
