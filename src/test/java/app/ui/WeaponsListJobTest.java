package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.database.Cursor;

import com.solrifen.a3dmappro.AppStart;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.files.DatabaseHolder;

@RunWith(RobolectricTestRunner.class)
public class WeaponsListJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    @Test
    public void exampleButtonImportsTheBundledWeaponChoosesItAndCloses() throws Exception {
        aMain activity = AppStart.launch(null).get();
        // what the app opens after a weapon import (UiActionRunnable 1)
        activity.renderer.openGroupState();
        WeaponsFragment weapons = (WeaponsFragment) activity.renderer.currentState;

        weapons.rootView.findViewById(R.id.btn_example1).performClick();
        AppStart.waitFor(() -> activity.renderer.currentState != weapons);

        assertNotSame(weapons, activity.renderer.currentState);
        int chosen = DatabaseHolder.getParamInt(78, -1);
        Cursor row = DatabaseHolder.openDatabase(activity).rawQuery("select othername, (select count(*) from otherfaces f where f.otherid = o.otherid) from others o where otherid = ?", new String[]{"" + chosen});
        row.moveToFirst();
        assertEquals("Example1", row.getString(0));
        assertEquals(12, row.getInt(1)); // six quads, two triangles each
        row.close();
    }
}
