package app.ui;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ModelScreenStackTest {
    // the app keeps its project and database in statics; later tests start without them
    @After
    public void forgetProject() {
        AppStart.clearStatics();
    }

    @Test
    public void statisticsButtonPushesItsScreenAndBackPopsToTheMainState() throws Exception {
        ActivityController<aMain> controller = AppStart.launch(null);
        aMain activity = controller.get();
        ModelScreen screen = activity.renderer;
        screen.showMainState();
        View button = new View(activity);

        button.setId(562);
        activity.glView.onClick(button);
        assertTrue(screen.currentState instanceof StatisticsState);
        assertSame(screen.mainScreenState, screen.currentState.previous);

        button.setId(270);
        activity.glView.onClick(button);
        assertSame(screen.mainScreenState, screen.currentState);
    }
}
