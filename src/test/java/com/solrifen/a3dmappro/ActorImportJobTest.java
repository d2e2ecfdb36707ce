package com.solrifen.a3dmappro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import actor.Actor;
import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.mesh.SceneMesh;
import app.scene.Scene;

/** Jobs 12 and 13: a picked GLB becomes an actor of the scene; so does the selection (button 529), animated. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ActorImportJobTest {
    @After
    public void tearDown() {
        AppStart.clearStatics();
    }

    @Test
    public void pickedGlbIsCopiedToActorLibAndLoadedAsActor() throws Exception {
        aMain activity = AppStart.launch(null).get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File glb = new File(activity.getCacheDir(), "robot.glb");
        try (InputStream in = activity.getResources().openRawResource(R.raw.robot3); FileOutputStream out = new FileOutputStream(glb)) {
            in.transferTo(out);
        }
        Scene scene = Scene.instance;
        int before = scene.textures.size();
        // the document picker (request 3, from the actor list) returns the file
        activity.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(glb)));
        AppStart.waitFor(() -> scene.textures.size() > before);
        assertTrue(new File(activity.getFilesDir(), "actorlib/robot.glb").exists());
        assertEquals(before + 1, scene.textures.size());
        assertEquals("robot.glb", scene.textures.get(before).description);
    }

    @Test
    public void button529ExportsSelectionAndImportsItAsPendingAnimatedActor() throws Exception {
        aMain activity = AppStart.launch(null).get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Scene scene = Scene.instance;
        // an imported model is left as the only selection
        File obj = new File(activity.getCacheDir(), "part.obj");
        try (FileWriter w = new FileWriter(obj)) {
            w.write("o Part\nv 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 1\nvt 0 0\nf 1/1 2/1 3/1 4/1\n");
        }
        int objects = scene.objects.size();
        activity.glView.runWithText(obj.getPath(), SceneMesh.MAT_NULL);
        AppStart.waitFor(() -> scene.objects.size() > objects && RenderState.busyState == 0);
        int before = scene.textures.size();
        View b = new View(activity);
        b.setId(529);
        activity.glView.onClick(b);
        AppStart.waitFor(() -> true); // the actor list update posted to the UI thread
        assertEquals(String.join(" | ", GeometryUtils.logMessages), before + 1, scene.textures.size());
        Actor actor = scene.textures.get(before);
        assertTrue(actor.pending);
        assertFalse(actor.hidden); // its skin and animations make it animated, not a hidden static model
        assertTrue(new File(activity.getFilesDir(), "actorlib/" + actor.description + ".glb").exists());
    }
}
