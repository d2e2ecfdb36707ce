/*
 * Checks under Robolectric that an Actor's event number picks its running behaviour from
 * animations.modes: a switch to event 4 installs a PursueBehavior, and enough damage moves the
 * actor to event 1.
 */
package actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.behavior.DieState;
import app.behavior.PursueBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActorEventTest {
    @Test
    public void eventsSwitchTheRunningBehaviour() {
        Actor actor = new Actor();
        // Actors start in event 0, whose slot always (re)starts its behaviour.
        actor.setEvent(0, 0L);
        assertSame(actor.animations.modes[0], actor.behavior);
        // The test expects setEvent to return true for the change from event 0 to event 4.
        assertTrue(actor.setEvent(4, 0L));
        assertEquals(4, actor.event);
        // The behaviour must be the very object held in the slot, not a copy.
        assertSame(actor.animations.modes[4], actor.behavior);
        assertTrue(actor.behavior instanceof PursueBehavior);

        // A lethal hit raises event 1, whose slot holds DieState.
        actor.damage(150.0F);
        assertEquals(1, actor.event);
        assertTrue(actor.behavior instanceof DieState);
    }
}
