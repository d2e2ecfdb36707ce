/*
 * Static helpers called from the main activity that act through shared global state instead of
 * instance fields. RenderState fields pass requests to the renderer and mark busy work, and
 * DatabaseHolder keeps parameters such as the last export path and the user weapon id. Screen
 * capture is a handshake: the caller sets RenderState.renderPass, waits for it to change, then
 * reads RenderState.screenshotBuffer. Export and weapon registration check the scene first, then
 * either start a background thread or save the project before touching the database.
 */
package tasks;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import actor.Actor;
import app.files.DatabaseHolder;
import app.files.FileUtils;
import app.files.GameDatabase;
import app.geometry.GeometryUtils;
import app.geometry.ModelInfo;
import app.mechanism.Mechanism;
import app.mesh.RenderState;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.tasks.EditMode;
import app.tasks.MeshEditOps;
import app.weapon.UserWeapon;
import app.weapon.Weapon;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.Buffer;
import java.util.ArrayList;

public final class MainHelper {

    public static void connectActors(Scene scene) {
        final ArrayList<Mechanism> list = scene.meshes;
        // The truncated clock value marks one pass. An Actor already stamped with it is skipped,
        // so an actor shared by several mechanisms is added to scene.textures once per call.
        final int frameStamp = (int) System.currentTimeMillis();
        int pos = list.size();
        // Walks from the last mechanism to the first; only type 7 mechanisms with a non-null actor
        // are added.
        while (--pos >= 0) {
            Mechanism mech = list.get(pos);
            if (mech.type == 7) {
                try {
                    Actor actor = mech.actor;
                    if (actor == null || actor.spareCounter == frameStamp) continue;
                    actor.spareCounter = frameStamp;
                    scene.textures.add(actor);
                } catch (Exception e) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("connect mechanisms ActorGenerator to Actor : ");
                    androidx.recyclerview.widget.p_2.b(e, sb);
                }
            }
        }
    }

    public static String lastMessage = "";
    public static String tag = "";

    public static int timeoutMs = 789;

    public static String [] exportedFiles;

    public static boolean weaponFileFlag;

    public static void openNetstore(aMain main, int groupId) {
        // Returns quietly when the installed check fails. The resolve check and the catch below
        // both show the pleaseInstallNetstore message instead.
        if (!ObjectSettingView.isNetstoreInstalled(main)) return;
        Intent launch = new Intent("android.intent.action.MAIN");
        launch.setComponent(new ComponentName("com.portable3d.net_store", "com.portable3d.net_store.Products"));
        if (launch.resolveActivity(main.getPackageManager()) == null) {
            GeometryUtils.showResourceOnUi(main, R.string.pleaseInstallNetstore);
            return;
        }
        // startGroup carries groupId, and startChannel is always 0.
        launch.putExtra("startGroup", groupId);
        launch.putExtra("startChannel", 0);
        try {
            main.startActivity(launch);
            return;
        }
        catch (ActivityNotFoundException e) {
            GeometryUtils.showResourceOnUi(main, R.string.pleaseInstallNetstore);
        }
    }

    /**
     * Blocks the caller for up to 10 s, polling every 50 ms until the renderer changes
     * RenderState.renderPass. Mode 2 reads an eighth of each side, for example 1080x1920 becomes 135x240.
     * The returned file is the one targeted, even if writing failed.
     */
    public static File takeScreenshot(Context context, File outputFile, int screenshotMode) {
        int readWidth, readHeight;
        if (screenshotMode == 2) {
            readWidth = RenderState.screenWidth / 8;
            readHeight = RenderState.screenHeight / 8;
        }
        else {
            readWidth = RenderState.screenWidth;
            readHeight = RenderState.screenHeight;
        }
        RenderState.renderPass = screenshotMode;
        // wait up to 10 s for the renderer to fill the screenshot buffer
        long deadline = System.currentTimeMillis() + 10000L;
        do {
            GeometryUtils.sleepMillis(50);
        }
        while (deadline >= System.currentTimeMillis() && RenderState.renderPass == screenshotMode);
        // Reset to 0 whether the wait ended because the value changed or because the deadline
        // passed.
        RenderState.renderPass = 0;
        Buffer screenBuf = RenderState.screenshotBuffer;
        if(screenBuf != null) {
            try {
                screenBuf.rewind();
                Matrix mat = new Matrix();
                // The y scale of -1 flips the image vertically when the second bitmap is built
                // from the first.
                mat.preScale(1.0f, -1.0f);
                Bitmap srcImg = Bitmap.createBitmap(readWidth, readHeight, Bitmap.Config.ARGB_8888);
                srcImg.copyPixelsFromBuffer(screenBuf);
                Bitmap outImg = Bitmap.createBitmap(srcImg, 0, 0, readWidth, readHeight, mat, false);
                // Pixel (1,1) of the saved image is overwritten with a fixed value before
                // compression.
                outImg.setPixel(1, 1, 10111213);
                // With no file given, the target comes from aMain.screenshotFile, and that file is
                // the one returned.
                if (outputFile == null)
                    outputFile = aMain.screenshotFile(context);
                FileOutputStream writeStream = new FileOutputStream(outputFile);
                try {
                    outImg.compress(Bitmap.CompressFormat.PNG, 100, writeStream);
                } finally {
                    writeStream.close();
                }
            } catch (Exception err) {
                Log.e("MY_ERROR", "error: ");
                GeometryUtils.logError("GetScreenshot" + err.toString());
            }
        }
        // The buffer is dropped after every call, even when it was null or writing failed.
        RenderState.screenshotBuffer = null;
        return outputFile;
    }

    public static void writeTextFile(aMain main, File outFile, String content) {
        // The file is written synchronously within this call; IO failures are only logged and
        // never reach the caller.
        main.startBackgroundTask("saveText2File");
        try {
            outFile.delete();
            FileWriter fw = new FileWriter(outFile);
            BufferedWriter bw = new BufferedWriter(fw);
            try {
                bw.write(content);
            } finally {
                bw.close();
                fw.close();
            }
        } catch (IOException error) {
            StringBuilder msgBuilder = new StringBuilder();
            msgBuilder.append("saveString2File");
            msgBuilder.append(error.toString());
            Log.e("MY_ERROR_RENDER", msgBuilder.toString());
            GeometryUtils.logError(error.toString());
        }
    }

    public static void exportObjFiles(aMain main, boolean selectionOnly) {
        // Each guard returns silently, except an empty selection or an empty scene, which show a
        // message.
        if (!FileUtils.checkWritePermission(main)) {
            return;
        }
        Scene scene = Scene.instance;
        if (scene == null) {
            return;
        }
        if (scene.sceneName == null) {
            return;
        }
        String exportTag = ".obj";
        if (selectionOnly) {
            ArrayList<SceneObject2> selectedElements = MeshEditOps.getSelectedElements(scene);
            if (selectedElements.size() < 1) {
                GeometryUtils.showResourceOnUi(main, R.string.pleaseselectobjfirst);
                return;
            }
            // Example: three selected elements give a name ending in "_selected3", then the
            // current mode's name, then ".obj".
            exportTag = "_selected" + selectedElements.size() + EditMode.currentMode.getName() + ".obj";
        } else {
            ArrayList<SceneObject2> objects = scene.objects;
            if (objects.size() < 1) {
                GeometryUtils.showResourceOnUi(main, R.string.sceneIsEmpty);
                return;
            }
        }
        String objFileName = GeometryUtils.buildTimestampName(Scene.instance.sceneName, exportTag);
        String mtlFileName = GeometryUtils.buildTimestampName(Scene.instance.sceneName, ".mtl");
        if (objFileName == null) {
            return;
        }
        File appDataDir = main.getFilesDir();
        File exportDir;
        if (appDataDir == null) {
            exportDir = null;
        } else {
            // Exports go to a fixed sub-folder of the app's private files directory, created when
            // missing.
            exportDir = new File(appDataDir.getAbsolutePath() + "/3DMap/obj");
            exportDir.mkdirs();
        }
        if (exportDir == null) {
            return;
        }
        // busyState 2 marks the export as running, and the thread is given both file names, both
        // files and the folder.
        RenderState.busyState = 2;
        File objFile = new File(exportDir.getAbsolutePath(), objFileName);
        File mtlFile = new File(exportDir.getAbsolutePath(), mtlFileName);
        // Parameter 100 stores the absolute path of the OBJ file.
        DatabaseHolder.setParamString(100, objFile.getAbsolutePath());
        main.setViewVisible(10192, false);
        main.setViewVisible(10160, false);
        new Thread(new ObjExportTask(main, objFileName, mtlFileName, selectionOnly, objFile, mtlFile, exportDir)).start();
        return;
    }

    /**
     * Saves the scene under /userweaponfile/ and looks up its row in table others by scene name
     * with typeid 34, inserting one if none exists. It then loads that id as a UserWeapon and
     * makes it current. Returns false when saving fails, the saved file is missing or the weapon
     * cannot be loaded; otherwise it returns true.
     */
    public static boolean loadWeaponFile(aMain main, Scene scene) {
        final int query = aMain.operationCount;
        aMain.rebuildScene(scene, scene.objects);
        // Bounds are taken after rebuilding and before saving; model.opacity later feeds the
        // weapon row.
        ModelInfo model = scene.computeBounds(true);
        if (!aMain.saveProject(main, null, scene, "/userweaponfile/", false)) {
            return false;
        }
        boolean tagGenerated = false;
        // The database is opened only after a successful save and is released on both branches
        // below.
        SQLiteDatabase database = DatabaseHolder.openDatabase(main);
        long userWeaponId = 0;
        File weaponFile = new File(main.getFilesDir() + "/userweaponfile/" + scene.sceneName);
        if (weaponFile.exists()) {
            String weaponName = scene.sceneName;
            int noneValue = GameDatabase.NONE;
            Cursor res = database.rawQuery(" select *  from others o  where typeid = 34 and othername = ?",
                    new String[] { String.valueOf(weaponName) });
            if (res.moveToFirst()) {
                userWeaponId = res.getInt(res.getColumnIndex("otherid"));
            }
            res.close();
            // An id of 0 means no matching row was found, so a new row is inserted and marked as
            // generated.
            if (userWeaponId == 0) {
                userWeaponId = GameDatabase.insertOther(database, weaponName, 34);
                tagGenerated = true;
            }
            DatabaseHolder.release();
            UserWeapon userWeapon = UserWeapon.loadWeapon(main, (int) userWeaponId, weaponName);
            if (userWeapon == null) {
                GeometryUtils.showResourceOnUi(main, R.string.error);
                return false;
            }
            Weapon.setCurrent(userWeapon);
            userWeapon.reloadModel(main);
            userWeapon.loaded = true;
            DatabaseHolder.setParamInt(78, (int) userWeaponId);
            // Only a newly inserted row gets this update, with opacity times 1.35; for example,
            // 2.0 becomes 2.7.
            if (tagGenerated) {
                UserWeapon.updateWeaponRow(Weapon.current.ownerActor, userWeaponId, model.opacity * 1.35f);
            }
        } else {
            DatabaseHolder.release();
            GeometryUtils.showResourceOnUi(main, R.string.errorsavefile);
            return false;
        }
        return true;
    }

}
