package com.solrifen.a3dmappro.activists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Job 17: the file browser walks into a folder, refuses an unsupported file and returns the picked model. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserJobTest {
    private static void click(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void openReturnsFolderNameAndUpperCaseExtensionOfSupportedFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        File models = new File(app.getCacheDir(), "models");
        models.mkdirs();
        new File(models, "tree.obj").createNewFile();
        new File(models, "notes.txt").createNewFile();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        aMain.openFileEditor(caller, app.getCacheDir().getPath(), 2);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;

        ActivityOpenFile browser = Robolectric.buildActivity(ActivityOpenFile.class, started).setup().get();
        assertEquals("...", browser.d_File.getAdapter().getItem(0));
        click(browser.d_File, "models");
        assertEquals(models.getPath(), browser.pathText.getText().toString());

        click(browser.f_File, "notes.txt");
        browser.findViewById(R.id.openbut).performClick();
        assertFalse(browser.isFinishing());

        click(browser.f_File, "tree.obj");
        browser.findViewById(R.id.openbut).performClick();
        assertTrue(browser.isFinishing());
        ShadowActivity shadow = shadowOf(browser);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(models.getPath(), shadow.getResultIntent().getStringExtra("path"));
        assertEquals("tree.obj", shadow.getResultIntent().getStringExtra("filename"));
        assertEquals("OBJ", shadow.getResultIntent().getStringExtra("ext"));
    }
}
