package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import app.geometry.GeometryUtils;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class StatusInfoJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    @Test
    public void statusInfoAndFpsLabelsShowWhatTheAppReports() throws Exception {
        aMain activity = AppStart.launch(null).get();
        ObjectSettingView v = activity.glView;

        activity.startBackgroundTask("objects=5");
        activity.startSurveyTask("survey info");
        AppStart.waitFor(() -> "objects=5".contentEquals(v.statusText.getText()) && "survey info".contentEquals(v.infoText.getText()));
        assertEquals("objects=5", v.statusText.getText().toString());
        assertEquals(View.VISIBLE, v.statusText.getVisibility());
        assertEquals("survey info", v.infoText.getText().toString());

        // the FPS tick shows fps and physics passes, restarts the count and surfaces the last error once
        v.fpsText.setVisibility(View.VISIBLE);
        aMain.operationCount = 7;
        GeometryUtils.logError("disk full");
        new FpsLabelUpdater(activity, 42).run();
        assertEquals("fps=42 phT=7", v.fpsText.getText().toString());
        assertEquals(0, aMain.operationCount);
        assertFalse(GeometryUtils.hasError);
        AppStart.waitFor(() -> "disk full".contentEquals(v.statusText.getText()));
        assertEquals("disk full", v.statusText.getText().toString());

        // a hidden label is left alone
        v.fpsText.setVisibility(View.INVISIBLE);
        aMain.operationCount = 3;
        new FpsLabelUpdater(activity, 10).run();
        assertEquals("fps=42 phT=7", v.fpsText.getText().toString());
        assertEquals(3, aMain.operationCount);
    }
}
