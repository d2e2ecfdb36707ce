package game.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.mesh.RenderState;
import app.nav.ActionRecord;
import app.nav.ActionScope;
import app.nav.Edge;
import app.nav.GraphNode;
import app.scene.Scene;
import app.tasks.ActivityHolder;
import app.ui.HeroDialogState;

import com.solrifen.a3dmappro.aMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DialogActionTest {
    private static void link(GraphNode from, GraphNode to, ActionScope episode) {
        Edge edge = new Edge();
        edge.fromPort = from.rightPoint;
        edge.toPort = to.leftPoint;
        episode.edges.add(edge);
    }

    @Test
    public void theChosenAnswerRunsTheNodesAfterIt() throws Exception {
        ActivityController<aMain> controller = Robolectric.buildActivity(aMain.class);
        aMain activity = controller.setup().get();
        for (long end = System.currentTimeMillis() + 20000L; Scene.instance == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50L);
        }
        ActionScope episode = new ActionScope();
        episode.holder = new ActivityHolder(activity);
        GraphNode dialog = ActionScope.createNode(RenderState.NODE_DIALOG_START, 1, episode);
        GraphNode answer = ActionScope.createNode(RenderState.NODE_DIALOG_ANSWER, 2, episode);
        GraphNode counter = ActionScope.createNode(RenderState.NODE_EPISODE_SET, 3, episode);
        counter.extra = 4;
        link(dialog, answer, episode);
        link(answer, counter, episode);

        dialog.select(activity, Scene.instance);
        shadowOf(Looper.getMainLooper()).idle();
        ActionRecord record = ((HeroDialogState) activity.renderer.currentState).dialogData;
        assertEquals(1, record.nodes.size());
        record.onChoose(record.nodes.get(0));

        long deadline = System.currentTimeMillis() + 3000L;
        while (episode.value != 4 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20L);
        }
        assertEquals(4, episode.value);
        assertEquals(2, dialog.state);
        assertTrue(answer.canStart());
    }
}
