/*
 * Checks the material list reached from the statistics screen. Its example button adds a built-in
 * material with id "-2" and checks it, and Back returns to the same statistics state.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ListView;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.scene.Scene;

@RunWith(RobolectricTestRunner.class)
public class MaterialListTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    @Test
    public void exampleButtonAddsAndChecksABuiltInMaterialAndBackReturnsToTheStatistics() throws Exception {
        aMain activity = AppStart.launch(null).get();
        // One View is reused for both clicks; only its id changes.
        View button = new View(activity);
        button.setId(562); // statistics, then its textures row
        activity.glView.onClick(button);
        StatisticsState stats = (StatisticsState) activity.renderer.currentState;
        AppStart.waitFor(() -> ((ListView) stats.statView.findViewById(R.id.lv_ratinglist)).getAdapter() != null);
        ListView rows = stats.statView.findViewById(R.id.lv_ratinglist);
        // Row 3 is the textures row; performItemClick needs that row's view, position and id.
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, rows.getAdapter().getItemId(3));
        ListController list = (ListController) activity.renderer.currentState;
        int before = Scene.instance.materials.size();

        list.rootView.findViewById(R.id.btn_example2).performClick();
        assertEquals(before + 1, Scene.instance.materials.size());
        // The new material is appended, so it sits at the old size's index and is the checked row.
        assertEquals("-2", Scene.instance.materials.get(before).id);
        assertEquals(before, list.getCheckedPosition());

        button.setId(270);
        activity.glView.onClick(button);
        // Back returns to the very StatisticsState that opened the list.
        assertSame(stats, activity.renderer.currentState);
    }
}
