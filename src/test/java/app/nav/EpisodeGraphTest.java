/*
 * Builds small episode graphs from ActionScope.createNode nodes joined by edges, and checks how
 * control and conditions pass along them. A pause node, once selected and finished, hands on to an
 * episode-set node that writes its extra into the episode's value. AND and NOT nodes take their
 * answer from the state of their input node. GraphNode.speed is static, so each test puts it back
 * to 1.
 */
package app.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.mesh.RenderState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EpisodeGraphTest {
    /**
     * Each edge runs from the source's right port to the target's left port. It is added to the
     * episode's edge list, which is where the assertions below see it take effect.
     */
    private static Edge link(GraphNode from, GraphNode to, ActionScope episode) {
        Edge edge = new Edge();
        edge.fromPort = from.rightPoint;
        edge.toPort = to.leftPoint;
        episode.edges.add(edge);
        return edge;
    }

    @After
    public void restore() {
        // Reset here because one test sets the static to 0, and that would otherwise carry into
        // later tests.
        GraphNode.speed = 1;
    }

    @Test
    public void aWaitHandsOnToTheNextNodeWhichSetsTheEpisodeCounter() throws Exception {
        ActionScope episode = new ActionScope();
        GraphNode wait = ActionScope.createNode(RenderState.NODE_PAUSE, 1, episode);
        GraphNode counter = ActionScope.createNode(RenderState.NODE_EPISODE_SET, 2, episode);
        wait.limit = 100;
        counter.extra = 3;
        episode.nodes.add(wait);
        episode.nodes.add(counter);
        link(wait, counter, episode);
        // The counter node cannot start until the wait before it has run.
        assertFalse(counter.canStart());

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        wait.select(activity, null);
        // Right after select, the wait node is expected to report state 2.
        assertEquals(2, wait.state);

        // The hand-off happens asynchronously, so the test polls every 20 ms, for at most 2000 ms,
        // until the counter has written its extra of 3.
        long deadline = System.currentTimeMillis() + 2000L;
        while (episode.value != 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20L);
        }
        assertEquals(3, episode.value);
        assertTrue(counter.canStart());

        // With the graph stopped (speed 0, as on pause) a finished node starts nothing.
        GraphNode.speed = 0;
        // The extra is changed to 5 so that any new run of the counter would show up as value 5.
        // Finding 3 afterwards shows that nothing was started.
        counter.extra = 5;
        wait.finish(activity, null);
        Thread.sleep(200L);
        assertEquals(3, episode.value);
    }

    @Test
    public void conditionNodesFollowTheirInputs() {
        ActionScope episode = new ActionScope();
        GraphNode answer = ActionScope.createNode(RenderState.NODE_DIALOG_ANSWER, 1, episode);
        GraphNode and = ActionScope.createNode(RenderState.NODE_AND, 2, episode);
        GraphNode not = ActionScope.createNode(RenderState.NODE_NOT, 3, episode);
        link(answer, and, episode);
        link(answer, not, episode);
        // While the answer is unchosen, AND over it is false and NOT over it is true. Setting
        // state 2 flips both.
        assertFalse(and.canStart());
        assertTrue(not.canStart());
        // An answer counts once it has been chosen and run (state 2).
        answer.state = 2;
        assertTrue(and.canStart());
        assertFalse(not.canStart());
    }
}
