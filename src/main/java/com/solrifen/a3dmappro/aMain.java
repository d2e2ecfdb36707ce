/*
 * Hosts the app's full-screen landscape GL view with an overlay ConstraintLayout of controls, and
 * holds the static helpers that load, save, back up, import and export scene files. Scene.instance
 * is the shared current scene. Loads decode through SceneFileCodec.loadScene, then applyScene
 * rebuilds render data and glView.setWorktableSetting applies it. Saves go through
 * SceneFileCodec.buildSaveBlocks and writeChunks, and the static saving and loading flags keep the
 * two from overlapping. onActivityResult and handleIncomingIntent route picked or shared files, by
 * request code or extension, to worker threads. onPause autosaves, and onStop tears the views down
 * unless expectingResult asks it to keep them.
 */
package com.solrifen.a3dmappro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.c_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.p_2;

import com.solrifen.a3dmappro.activists.ActivityImportFile;
import com.solrifen.a3dmappro.activists.ActivityOpenFile;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;

import actor.Actor;
import actor.MainHero;

import anim.GanimRegistry;

import app.mesh2.MeshEditor;

import app.tasks.EditMode;
import app.tasks.FaceNormalRenderer;
import app.tasks.MeshEditOps;
import app.tasks.SurveyTextTask;
import app.tasks.UndoManager;

import app.files.DatabaseHolder;
import app.files.FileUtils;
import app.files.GameDatabase;
import app.files.SoundManager;
import app.files.Style;
import app.files.TextureLoader;

import app.geometry.GeometryUtils;
import app.geometry.ModelInfo;

import h.b_2;

import app.ads.f30;
import app.ads.gq;
import app.ads.io;
import app.ads.j50;
import app.ads.ErrorReporter;
import app.ads.s50;
import app.ads.uo;
import app.ads.xl0;

import app.mechanism.Mechanism;

import app.mesh.RenderState;
import app.mesh.SceneMesh;

import app.reward.a_2;

import app.nav.ActionScope;
import app.nav.GraphNode;

import app.anima.OrganismRenderer;

import app.path.Bone;

import app.scene.CollisionBody;
import app.scene.Face;
import app.scene.Scene;
import app.scene.SceneFileCodec;
import app.scene.SceneObject;
import app.scene.SceneObject2;
import app.scene.SoundPlayer;

import tasks.ActionTask2;
import tasks.ActionTask3;
import tasks.ActivityResumeTask;
import tasks.CallbackRunnable;
import tasks.ClickHandler;
import tasks.ModelLoadTask;
import tasks.DeleteFileTask;
import tasks.DispatchRunnable;
import tasks.GlViewTask;
import tasks.ImportFileTask;
import tasks.InterstitialListener;
import tasks.ListTask;
import tasks.MainHelper;
import tasks.MainThreadMessageTask;
import tasks.MediaScanListener;
import tasks.MoveTargetRunnable;
import tasks.MultiTask;
import tasks.NoOpTask;
import tasks.ObjImportTask;
import tasks.ObjectSettingView;
import tasks.OpenFileTask;
import tasks.OpenIntentTask;
import tasks.CallbackTask2;
import tasks.PostToUiTask;
import tasks.RecognizeTask;
import tasks.ReleaseAudioTask;
import tasks.SceneLoadRunnable;
import tasks.SceneRenderer;
import tasks.SceneUpdateRunnable;
import tasks.UiActionRunnable;
import tasks.ValueValidator;
import tasks.ViewAnimTask;
import tasks.VisibilityTask;
import tasks.WarmupTask;

import app.ui.ActorListScreen;
import app.ui.AdsDialogController;
import app.ui.ModelScreen;
import app.ui.MusicListState;
import app.ui.SoundPickerPanel;
import app.ui.SwipeControlScene;
import app.ui.WeaponsFragment;

import app.mesh3.AppState;
import app.mesh3.ViewHelper;

import w3.h_2;

import app.weapon.Weapon;

import y2.j_2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public class aMain extends Activity
{
    public Scene scene;
    /**
     * Created lazily by ensureView and attached over glView. Every helper that looks up a view in
     * it returns quietly while it is null, and onStop nulls it so the next ensureView builds a
     * fresh one.
     */
    public ConstraintLayout overlayLayout;
    /**
     * Longer side of the real display in pixels, set by updateScreenMetrics and used to size
     * buttons.
     */
    public int screenLongSide;
    /**
     * Created in onCreate, or again in onResume when null. closeApp and a full onStop set it to
     * null.
     */
    public ObjectSettingView glView;
    /**
     * Set by the load callback in initAds and cleared again by the ad listener's a() callback.
     */
    public a_2 adInstance;
    /**
     * Path of the image file most recently named by newPhotoFile. The request 7060 branch of
     * onActivityResult reads it back.
     */
    public String photoPath;
    /**
     * Its currentState receives media and activity results, and is compared with editScreenState
     * and mainScreenState to choose panels.
     */
    public ModelScreen renderer;
    /**
     * The fast panel currently inflated by updateFastPanel, removed again by
     * removeViewfromlayoutWT.
     */
    public View toolView;
    /**
     * A file-handling task that handleIncomingIntent stores here instead of starting, because no
     * scene was loaded yet.
     */
    public Runnable pendingRunnable = null;
    /**
     * Set by onCreate to fifteen seconds after creation.
     */
    public long deadlineMillis = 0;
    /**
     * Captured in onCreate. onResume hands it to handleIncomingIntent at most once and then sets
     * it to null.
     */
    public Intent launchIntent = null;
    /**
     * showAd refuses a new request while this is true, and sets it when a request starts.
     */
    public AtomicBoolean connecting = new AtomicBoolean(false);
    public InterstitialAd interstitialAd = null;
    public static int saveKey = 321321;
    /**
     * These static flags, checked and set under the class lock, are the only guard against a save
     * and a load overlapping.
     */
    public static volatile boolean saving,loading;
    /**
     * importFile passes it to setTargetCamera and logs elements 6 to 8, so it must hold at least
     * nine values before an import.
     */
    public static float[] cameraTarget;
    public static int operationCount;
    /**
     * onLoadList compares this with Scene.skipDraw.lastTime to decide whether the saved scene can
     * be restored or must be reloaded from disk.
     */
    public static long lastSceneId;
    /**
     * Project file name that onLoadList reloads from /projects/ when the held scene is missing or
     * stale.
     */
    public static String currentProjectName;
    /**
     * Camera style that onLoadList restores as RenderState.cameraTransform, with a copy as the
     * backup.
     */
    public static Style editState;
    /**
     * Computed by updateScreenMetrics. ensureView measures again whenever either one is still zero
     * or negative.
     */
    public static int toolbarHeight, buttonSize;
    /**
     * Six bundled scene resources, indexed by userLibIndex 0 to 5 while userLibMode is false.
     */
    public static int[] rawResourceIds=new int[]{
            R.raw.lib1,
            R.raw.lib2,
            R.raw.lib3,
            R.raw.libtube,
            R.raw.lib_skyboxs,
            R.raw.lib_build};
    /**
     * Cursor for cycleUserLib. While userLibMode is false it indexes rawResourceIds; while true it
     * indexes the files listed under /userlib/.
     */
    public static int userLibIndex=0;
    public static boolean userLibMode = false;
    /**
     * Start of the interval measured by accumulateTiming and logElapsed; markStart resets it. The
     * value -1 means no interval has been started yet.
     */
    public static long lastTick = -1L;
    /**
     * Ad load state: 2 until initAds reports back, 1 after a successful load, 0 after a failed
     * one.
     */
    public static int adState = 2;

    /**
     * A visible view is first set to GONE and then to VISIBLE, so its visibility really changes
     * even when it was already shown, which forces a new layout pass. Hiding uses INVISIBLE, so
     * the view keeps its space in the layout.
     */
    public final void setViewVisible(int viewId, boolean visible)
    {
        if(overlayLayout==null)return;
        View view =  overlayLayout.findViewById(viewId);
        if(view!=null)
        {
            if(visible)
            {
                view.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            }
            else
            {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Synchronized on the activity, so it waits while another synchronized method such as
     * loadProject holds the lock. Does nothing when the overlay or the button is missing.
     */
    public final synchronized void setButtonBackground(int id,int res)
    {
        if(overlayLayout==null) return;
        Button btn = overlayLayout.findViewById(id);
        if(btn == null) return;
        btn.setBackgroundResource(res);
    }

    /**
     * Set to true only while rebuildScene is running.
     */
    public static boolean importing=false;
    /**
     * An empty name becomes "new" plus the current millis, and any name passes through
     * FileUtils.sanitizeFileName. The scene gets one build material and fresh camera styles.
     * Nothing is written to disk here; createProject saves the result.
     */
    public static Scene createScene(String sceneName)
    {
        if(sceneName.length() < 1) sceneName = "new"+System.currentTimeMillis();
        sceneName = FileUtils.sanitizeFileName(sceneName);
        Scene s = new Scene(sceneName);
        SceneMesh mat = SceneMesh.create("Mat_build ","-2",-2);
        s.materials.add(mat);
        RenderState.cameraBackup=new Style();
        RenderState.cameraTransform=new Style();
        RenderState.cameraTransform.shown=true;
        xl0.k=false;
        s.useAlt=false;
        s.skipMesh=false;
        return s;
    }

    /**
     * Content and file URIs open through the content resolver and take their display title from
     * resolveUriInfo. Plain paths use the file name, with a trailing ".3dm" removed in any case,
     * so "/data/House.3DM" gives "House". Every failure is logged and returns null, and both
     * streams are closed in the finally block.
     */
    public static Scene loadScene(Activity a, String filename, boolean createmainScene)
    {
        String name;
        InputStream stream=null;
        DataInputStream dataStream = null;
        Scene scene=null;
        try
        {
            if(GeometryUtils.isContentUri(filename) || GeometryUtils.isFileUri(filename))
            {
                stream = a.getContentResolver().openInputStream(Uri.parse(filename));
                name = FileUtils.resolveUriInfo(a,Uri.parse(filename)).title;
            }
            else
            {
                File f = new File(filename);
                name = f.getName();
                // The length check keeps substring in range: "a.3dm" has length 5 and becomes "a",
                // while a name of three characters or fewer is kept as it is.
                if (name.length() > 3 && name.substring(name.length() - 4).equalsIgnoreCase(".3dm")) name = name.substring(0, name.length() - 4);
                try
                {
                    stream = new FileInputStream(f);
                }
                catch(Exception e)
                {
                    // When the path cannot be opened as a file, the same string is tried once more
                    // as a URI through the content resolver.
                    stream = a.getContentResolver().openInputStream(Uri.parse(filename));
                }
            }
            dataStream = new DataInputStream(stream);
            scene = SceneFileCodec.loadScene(name, a, dataStream,createmainScene);
        }
        catch (Exception e)
        {
            Log.e("MY_ERROR_RENDER",e.toString());
            GeometryUtils.logError(e.toString());
        }
        finally
        {
            try
            {
                if(dataStream!=null)dataStream.close();
                if (stream!=null)stream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return scene;
    }

    /**
     * Resets tickDelay to 0, which makes isIdle return true, and clears isReady. The method then
     * sleeps in 100 ms steps until some other code sets CollisionBody.useCollision to true, with
     * no time limit. startSyncThreads clears that flag, so a wait after it lasts until the running
     * loop sets it again. onPause and onStop call this on the thread that runs them.
     */
    public static void waitForPhysics()
    {
        CollisionBody.tickDelay = 0;
        CollisionBody.isReady = false;
        do
        {
            try
            {
                Thread.sleep(100);
            }
            catch (Exception e)
            {
                Log.e("MYER_PHISIC_THREAD_STOP",e.toString());
            }
        }
        while(!(CollisionBody.useCollision ));
    }

    /**
     * dirName is appended straight to the files directory path, so it must begin with a slash, as
     * in "/projects/". Returns the directory, or null when it cannot be created.
     */
    public static File ensureDir(Activity a,String dirName)
    {
        String path = a.getFilesDir() + dirName;
        File dir = new File(path);
        try
        {
            if(!dir.exists()&&!dir.mkdirs())
            {
                GeometryUtils.logError("2131755241 directory create false");
                return null;
            }
        }
        catch (Exception e)
        {
            Log.e("MY_ERROR_RENDER", "" + e.toString());
            GeometryUtils.logError(e.toString());
            return null;
        }
        return dir;
    }

    /**
     * Render data is built for EditMode.currentMode from the given items, so the same scene looks
     * different after selectLevel changes the mode. Exceptions are printed and swallowed, so a
     * failed rebuild keeps the old render data.
     */
    public static void rebuildScene(Scene scene,ArrayList<SceneObject2> items)
    {
        importing=true;
        try
        {
            scene.renderData=scene.buildRenderData(EditMode.currentMode, items);
            scene.objectCount = items.size();
            FaceNormalRenderer.prepareLines(scene);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        importing=false;
    }

    /**
     * Needs both read and write storage permission. expectingResult is set so that the onStop
     * which follows keeps the views. A path that does not exist is replaced by the external files
     * directory, and the call does nothing when external storage is not mounted.
     */
    public static void openFileEditor(Activity a, String path,int returnCode)
    {
        if(!FileUtils.checkReadStoragePermission(a)) return;
        if(!FileUtils.checkWritePermission(a)) return;
        expectingResult=true;
        if (!new File(path).exists())
        {
            File dir = externalFilesDir(a);
            if (dir == null) return;
            path = dir.getAbsolutePath();
        }
        Intent intent = new Intent(a, ActivityOpenFile.class);
        intent.putExtra("path", path);
        a.startActivityForResult(intent, returnCode);
    }

    /**
     * Each permission check runs in its own try, so a throwing check shows its own message and
     * stops. The picker uses the system open-document action, and its result returns to
     * onActivityResult under call_code.
     */
    public static void startPhotoPicker(Activity activity,int call_code,String mimeTypeFilter)
    {
        logInfo("Start open startActivityPhotoPicker 1");
        try
        {
            if(!FileUtils.checkWritePermission(activity))
            {
                return;
            }
        }
        catch(Exception e)
        {
            GeometryUtils.logAndShowOnUi(activity,"Error testActivityPermissionWrite");
            return;
        }
        try
        {
            if(!FileUtils.checkReadStoragePermission(activity))
            {
                return;
            }
        }
        catch(Exception e)
        {
            GeometryUtils.logAndShowOnUi(activity,"Error testActivityPermissionRead");
            return;
        }
        logInfo("Start open startActivityPhotoPicker 2");
        try
        {
            // Set before launching, so that onStop keeps the views while the picker is in front.
            expectingResult=true;
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(mimeTypeFilter);
            activity.startActivityForResult(intent, call_code);
        }
        catch (Exception e)
        {
            GeometryUtils.logAndShowOnUi(activity,e.getMessage());
            return;
        }
        logInfo("Start open startActivityPhotoPicker 3");
    }

    /**
     * Copies files/projects/<sceneName> into files/projects/backup_auto/, naming the copy from the
     * scene name and ".bak" through b_2.a. A file smaller than 1024 bytes is not backed up.
     * Returns the absolute path of the copy, or "" on any failure. It also resets startMillis.
     */
    public static String autoBackup(Activity activity,Scene scene)
    {
        if(!FileUtils.checkWritePermission(activity))
        {
            GeometryUtils.showResourceOnUi(activity,R.string.nopermission);
            return "";
        }
        startMillis =System.currentTimeMillis();
        String current_filename = scene.sceneName;
        File f=new File(activity.getFilesDir() + "/projects/" + current_filename);
        if(!f.exists())
        {
            GeometryUtils.logError("errorAutoBackUp 3.9 file not found");
            return "";
        }
        if(f.length()<1024)
        {
            GeometryUtils.logError("errorAutoBackUp 3.8 small Size");
            return "";
        }
        File dir = ensureDir(activity, "/projects/backup_auto/");
        if (dir==null||!dir.exists())
        {
            GeometryUtils.logAndShowOnUi(activity,"errorAutoBackUp 4.0");
            return "";
        }
        File outF = new File(dir,b_2.a(current_filename,".bak"));
        try
        {
            FileUtils.copyFile(f, outF);
            GeometryUtils.logError("autoBackUp saved to:\n" + outF.getAbsolutePath());
            return outF.getAbsolutePath();
        }
        catch (IOException e)
        {
            GeometryUtils.logAndShowOnUi(activity,"errorAutoBackUp 4.1");
        }
        return "";
    }

    /**
     * Never overwrites the project itself. For fileName "Town" at 14:05:09 it copies
     * files/projects/backup_auto/Town.bak to files/projects/Town_res140509 and returns
     * "Town_res140509", a bare name that loadProjectNamed can open. Returns "" when the backup is
     * missing or the copy fails.
     */
    public static String restoreBackup(aMain mainActivity,String fileName)
    {
        File f = new File(mainActivity.getFilesDir() + "/projects/backup_auto/" + fileName + ".bak");
        if (!f.exists())
        {
            GeometryUtils.showResourceOnUi(mainActivity, R.string.fileBackupNotfound);
            return "";
        }
        File dir = aMain.ensureDir(mainActivity, "/projects/");
        if (dir==null||!dir.exists())
        {
            GeometryUtils.logAndShowOnUi(mainActivity, "ERROR 415.11");
            return "";
        }
        float time_ = GeometryUtils.resultX;
        // The stamp has a 24-hour clock and one-second resolution, so two restores of the same
        // name within one second write to the same file.
        String dateStr = new SimpleDateFormat("HHmmss").format(new Date());
        File outF = new File(dir+"/"+fileName+"_res"+dateStr);
        try
        {
            FileUtils.copyFile(f, outF);
            GeometryUtils.logError("autoBackUp saved to:\n" + outF.getAbsolutePath());
            return outF.getName();
        }
        catch (IOException e)
        {
            GeometryUtils.logAndShowOnUi(mainActivity, "errorAutoBackUp 4.1");
        }
        return "";
    }

    // Layout: magic number, block count, the size of every block, then the blocks themselves.
    public static boolean writeChunks(Activity a, File out, byte[][] blocks)
    {
        // Eight header bytes, plus four length bytes and the data for each block. For blocks of 10
        // and 3 bytes the total is 8 + 4 + 10 + 4 + 3 = 29. All lengths are written before any
        // data, and ByteBuffer writes its ints big-endian by default.
        int total = 8;
        for(int i=0;i<blocks.length;i++)
        {
            total=total+4;
            total=total+blocks[i].length;
        }
        ByteBuffer bb=ByteBuffer.allocate(total);
        bb.position(0);
        bb.putInt(1234570);
        bb.putInt(blocks.length);
        for(int i=0;i<blocks.length;i++)
        {
            bb.putInt(blocks[i].length);
        }
        for(int i=0;i<blocks.length;i++)
        {
            bb.put(blocks[i]);
        }
        try
        {
            // The stream opens with append set to false, so any file already there is replaced. An
            // IO failure is shown to the user and gives false.
            FileOutputStream os=new FileOutputStream(out,false);
            DataOutputStream outputStream=new DataOutputStream(os);
            byte[] tmp=bb.array();
            try {
                outputStream.write(tmp);
            } finally {
                outputStream.close();
            }
            os.close();
        }
        catch (IOException e)
        {
            logInfo(e.getMessage());
            GeometryUtils.logAndShowOnUi(a,e.toString());
            return false;
        }
        return true;
    }

    /**
     * Saves into /projects/ and records the scene name as parameter 82, the project that onResume
     * reopens on a cold start.
     */
    public static boolean saveProjectDefault(Activity a, Runnable levelItem4, Scene scene)
    {
        return saveProject(a,levelItem4,scene,"/projects/",true);
    }

    public static boolean saveProject(Activity a,Runnable run,Scene scene,String path, boolean seCurrentName)
    {
        // Records whether this call set the saving flag, so the finally block never clears a flag
        // that another save set.
        boolean started = false;
        try
        {
            GeometryUtils.logError("Save started");
            synchronized (aMain.class)
            {
                if(saving)
                {
                    GeometryUtils.logError("Error saving. Other Save is Started 5.14");
                    return false;
                }
                if(loading)
                {
                    GeometryUtils.logError("Error saving. Other Load is Started. 6.23");
                    return false;
                }
                // The flag is set only after both guards pass, so a refused call never touches
                // another operation's flag. Once set, the finally block clears it on every exit,
                // including the early returns below.
                saving = true;
                started = true;
            }
            // A null scene counts as success, and nothing is written.
            if(scene==null)
            {
                saving = false;
                GeometryUtils.logError("scene==null 2.874");
                return true;
            }
            String scenefile=scene.sceneName;
            File dir = ensureDir(a, path);
            if(dir==null)
            {
                saving = false;
                GeometryUtils.logAndShowOnUi(a,"Error Save file");
                return false;
            }

            // A null array, or any null block, stops the save before the file is opened, so the
            // previous file on disk stays intact.
            byte[][] tmp = SceneFileCodec.buildSaveBlocks(scene, a);
            if(tmp==null)
            {
                saving = false;
                RenderState.busyState =0;
                return false;
            }
            for(int i=0;i<tmp.length;i++)
            {
                if(tmp[i]==null)
                {
                    saving = false;
                    GeometryUtils.logError("TestSaveFile: bytes == null");
                    return false;
                }
            }
            // The file is named after the scene name and is replaced on every save.
            if (writeChunks(a, new File(dir,scenefile), tmp))
            {
                GeometryUtils.logError("Saved ok");
            }
            else
            {
                return false;
            }
            // Only when asked is the name stored as parameter 82. That makes it the project
            // reopened at the next start.
            if(seCurrentName)
            {
                DatabaseHolder.setParamString(82, scenefile);
            }
            // The callback runs on the calling thread, and only after the file was written.
            if(run!=null)run.run();
        }
        catch (OutOfMemoryError er)
        {
            saving = false;
            Log.e("MY_ERROR_RENDER", "OutOfMemoryError "+er.toString());
            GeometryUtils.logError(er.toString());
            return false;
        }
        catch (Exception er)
        {
            saving = false;
            Log.e("MY_ERROR_RENDER", "ErrSaveFileE2 "+er.toString());
            GeometryUtils.logError(er.toString());
            return false;
        }
        finally
        {
            // Cleared on every exit, so a request to include assets never carries over to the next
            // save.
            SceneFileCodec.includeAssets=false;
            if(started) saving = false;
        }
        return true;
    }

    public static void markStart()
    {
        lastTick= System.currentTimeMillis();
    }

    /**
     * On API 21 and later the task is also removed from the recents list. Afterward the view's
     * renderer reference and glView are set to null, and any exception is ignored.
     */
    public final void closeApp()
    {
        try
        {
            if(Build.VERSION.SDK_INT>=21)
            {
                finishAndRemoveTask();
            }
            else
            {
                finish();
            }
            glView.renderer=null;
            glView=null;
        }
        catch (Exception e)
        {
        }
    }

    /**
     * The current toolView is always removed first. A new panel is inflated only on the edit
     * screen while elements are being edited, and its cut button gets a ClickHandler of kind 0. In
     * every other state no panel is shown. A null renderer throws inside the try and is reported.
     */
    public final void updateFastPanel()
    {
        try
        {
            removeViewfromlayoutWT(toolView);
            if(renderer.currentState==renderer.editScreenState)
            {
                if(EditMode.isEditingElements())
                {
                    View activityScreen = ViewHelper.inflateInto(this,R.layout.activity_fastpanel_face);
                    toolView=activityScreen;
                    Button btnCreate1=(Button)activityScreen.findViewById(R.id.btn_cut);
                    btnCreate1.setOnClickListener(new ClickHandler(this,0));
                }
            }
        }
        catch (Exception e)
        {
            ErrorReporter.report(e, new StringBuilder(), "MY_ERROR_RENDER");
        }
    }

    /**
     * Loads the actor named by title into Scene.instance, which must not be null. The actor is
     * added to the scene's textures list and its animation ids are synced. busyState stays 2 while
     * this runs.
     */
    public final Actor importActor(String desc, String title)
    {
        GeometryUtils.logError("Import new actor 2.56");
        Scene scene = Scene.instance;
        RenderState.busyState =2;
        Actor m = Actor.load(this, title, scene);
        m.description =desc;

        GanimRegistry.syncItem(m, m.animations.animIds, 1);
        scene.textures.add(m);
        // An actor with model parts turns on actor animation. One without parts is hidden and
        // needs a mesh: it is looked up by the organism description, and otherwise a new
        // "example-2" material is registered and the pick list is flagged for a rebuild.
        if(((OrganismRenderer)m.organism).model.parts.size()>0)
        {
            RenderState.actorsAnimated=true;
        }
        else
        {
            m.hidden = true;
            if(m.mesh==null)
            {
                String filename = m.organism.getDescription();
                SceneMesh sm = SceneMesh.find(scene, filename);
                if (sm == null)
                {
                    sm=SceneMesh.createAndRegister(scene, "example-2", "-2");
                    SceneRenderer.pickListPending=true;
                }
                m.mesh=sm;
            }
        }
        RenderState.busyState =0;
        // The new actor is the last element, so RecognizeTask receives its index, for example 4
        // when the list now holds five entries.
        int len=scene.textures.size()-1;
        runOnUiThread(new RecognizeTask(this, len));
        return m;
    }

    /**
     * View is a view id and cl is a color resource id. Nothing happens when the root or the view
     * is missing.
     */
    public final void setViewBackground(View activity, int View, int cl)
    {
        if(activity==null) return;
        View v=activity.findViewById(View);
        if(v!=null)
            v.setBackgroundColor(getResources().getColor(cl));
    }

    /**
     * A ModelScreen is created the first time it is needed. A null state shows an error and
     * resets. Otherwise the edit screen is chosen when the current mode counts at least one item,
     * and the main screen when it counts none. setStateDirect is called only when the state
     * actually changes.
     */
    public final void updateRenderer()
    {
        if(EditMode.currentMode==null) return;
        if(renderer==null)
        {
            renderer = new ModelScreen(glView, glView.renderer,
                    aMain.this);
        }
        if(renderer.currentState==null)
        {
            renderer.showErrorAndReset();
            return;
        }
        if(EditMode.currentMode.countItems(this)>0)
        {
            if( renderer.currentState != renderer.editScreenState)
            {
                renderer.setStateDirect(renderer.editScreenState);
            }
        }
        else
        {
            if( renderer.currentState != renderer.mainScreenState)
            {
                renderer.setStateDirect(renderer.mainScreenState);
            }
        }
    }

    /**
     * The previous mode's button is looked up before currentMode is replaced, which is why the old
     * button can be reset to button_levels and the new one set to button_down.
     * EditMode.currentMode must be set before the first call whenever the overlay exists. Render
     * data is rebuilt because rebuildScene depends on the mode.
     */
    public final void selectLevel(EditMode levelMode, boolean updateInterface)
    {
        SoundManager.playSoundWithVolume(8,0.9f);
        if(overlayLayout!=null)
        {
            Button prevBtn = overlayLayout.findViewById(EditMode.currentMode.getModeId());
            if(prevBtn!=null) prevBtn.setBackgroundResource(R.drawable.button_levels);
        }
        EditMode.currentMode = levelMode;
        if(updateInterface && Scene.instance!=null)
        {
            updateRenderer();
            updateFastPanel();
        }
        try
        {
            Scene scene = Scene.instance;
            if(scene!=null)
            {
                rebuildScene(scene, scene.objects);
            }
        }
        catch (Exception e)
        {
            GeometryUtils.logError(e.getMessage());
            e.printStackTrace();
        }
        if(overlayLayout!=null)
        {
            Button newBtn = overlayLayout.findViewById(levelMode.getModeId());
            if(newBtn!=null) newBtn.setBackgroundResource(R.drawable.button_down);
        }
    }

    /**
     * getRealSize includes the system bars. For a 2400x1080 display: screenLongSide 2400,
     * toolbarHeight 1080 / 9 = 120, and buttonSize (int)(2400 / 12.4) = 193.
     */
    public final void updateScreenMetrics()
    {
        Display d = getWindowManager().getDefaultDisplay();
        Point p=new Point();
        d.getRealSize(p);
        screenLongSide =Math.max(p.x, p.y);
        toolbarHeight = Math.min(p.x, p.y)/9;
        buttonSize = (int) (screenLongSide / 12.4f);
    }

    /**
     * Sets the tvDiffise text from a string resource. Missing views and exceptions leave the
     * screen as it was.
     */
    public final void setStatusText(int messageResource)
    {
        if(overlayLayout==null)return;
        try
        {
            if ((TextView) overlayLayout.findViewById(R.id.tvDiffise) != null)
            {
                ((TextView) overlayLayout.findViewById(R.id.tvDiffise)).setText(messageResource);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Ten timing slots. accumulateTiming adds the milliseconds since lastTick to one slot, so slot
     * must be between 0 and 9, and then restarts the interval.
     */
    public static long[] timings=new long[10];
    public static void accumulateTiming(int slot)
    {
        long currentTime = System.currentTimeMillis();
        timings[slot] += currentTime - lastTick;
        lastTick = System.currentTimeMillis();
    }

    /**
     * Logs the milliseconds since lastTick under a tag that b_2.a builds from "VTL_" and the given
     * tag, then restarts the interval.
     */
    public static void logElapsed(String tag)
    {
        long now = System.currentTimeMillis();
        Log.d(b_2.a("VTL_",tag), "="+(now - lastTick));
        lastTick = System.currentTimeMillis();
    }

    /**
     * Always the same files/tmp/ss.png, so each call overwrites the previous screenshot. The
     * directory is created when needed.
     */
    public static File screenshotFile(Context context)
    {
        String dir = context.getFilesDir()+"/tmp";
        new File(dir).mkdirs();
        return new File(dir+"/ss.png");
    }

    public static long lastMillis=System.currentTimeMillis();
    /**
     * autoBackup resets this at the start of every backup.
     */
    public static long startMillis=System.currentTimeMillis();

    /**
     * super is never called, so the back key never finishes the activity. It pauses the current
     * screen state and hides the system bars again. A null renderer throws and is ignored.
     */
    @Override
    public final void onBackPressed()
    {
        try
        {
            renderer.currentState.pauseScene();
            hideSystemUi(glView);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Hash of the last launch intent that onResume handled, so that handing over the same intent
     * object again is skipped.
     */
    public static int lastIntentHash=-1;

    /**
     * Returns null unless external storage is mounted. Callers check for null before they build
     * paths.
     */
    public static File externalFilesDir(Context context)
    {
        if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            return null;
        }
        File dir = context.getExternalFilesDir(null);
        return dir;
    }

    /**
     * requestWindowFeature has to run before any content is set, which is why it comes first. The
     * method then creates the user audio folder, keeps the screen on, lets the volume keys control
     * music, and locks the activity to fullscreen landscape.
     */
    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public final void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        String USER_AUDIO_DIR = "/useraudio/";
        File userAudioDir =new File(getFilesDir() + USER_AUDIO_DIR);
        if(!userAudioDir.exists())
        {
            if(!userAudioDir.mkdirs())
            {
                Log.e("MY_ERROR","Error create folder CopyUriToLocalFile");
            }
        }
        if(Build.VERSION.SDK_INT>=24)
        {
            GeometryUtils.gridSizeX = 4;
            GeometryUtils.gridSizeY = 4;
        }
        else
        {
            GeometryUtils.gridSizeX = 4;
            GeometryUtils.gridSizeY = 4;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        SoundManager.init(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        float time2 = GeometryUtils.resultX;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 means OpenGL ES
        // 2.0 and 0x30000 means 3.0.
        final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;
        if (!supportsEs2)
        {
            GeometryUtils.logError("OpenGL 2.0 not found!!!");
            // Returning without a glView is handled later: onResume creates one whenever the field
            // is null.
            return;
        }
        boolean supportsEs3 = configurationInfo.reqGlEsVersion >= 0x30000;
        if (supportsEs3)
        {
            RenderState.supportsEs3 = true;
        }
        glView = new ObjectSettingView(this);
        setContentView(glView);
        updateScreenMetrics();
        // Busy state 2 stays set until onResume sets it back to 0.
        RenderState.busyState =2;
        glView.renderer.activeTask = null;
        DatabaseHolder.initialize(new GameDatabase(this));
        initAds(NoOpTask.INSTANCE,WarmupTask.zeroKind);
        launchIntent = getIntent();
        if(launchIntent==null) GeometryUtils.logError("address not found. error 111.4");
        // Requests are handled by the launch intent handling in onResume, not here.
        deadlineMillis = System.currentTimeMillis() + 15000;
    }

    /**
     * Frame counting and reflections stop first. Physics must finish its tick before autosave
     * reads the scene, and the autosave is started before the GL view pauses. Graph node stepping
     * is stopped with speed and stepCount set to 0, and every sound in the scene is stopped.
     */
    @Override
    public final void onPause()
    {
        RenderState.frameCounter = 0;
        SceneRenderer.reflectionEnabled = false;
        waitForPhysics();
        if(glView!=null)
        {
            startAutoSave(this);
        }
        ActionScope scope = ActionScope.instance;
        GraphNode.speed = 0;
        GraphNode node = GraphNode.instance;
        GraphNode.stepCount = 0;
        SoundPlayer.stopAll(Scene.instance);
        super.onPause();
        try
        {
            if( glView != null )
            {
                glView.onPause();
            }
        }
        catch (Exception e)
        {
            Log.e("MY_ERROR_RENDER","onPause "+e.getMessage());
        }
    }

    /**
     * The database is created again if it is gone, and glView is recreated after a full onStop.
     * The renderer and overlay are rebuilt whenever any of the views they need is missing.
     */
    @Override
    public final void onResume()
    {
        if(DatabaseHolder.peekInstance()==null)
        {
            DatabaseHolder.initialize(new GameDatabase(this));
        }
        SceneRenderer.reflectionEnabled = false;
        if(glView==null)
        {
            glView = new ObjectSettingView(this);
            setContentView(glView);
        }
        if( (glView.statusText == null || glView.fpsText == null) || overlayLayout==null)
        {
            renderer = new ModelScreen(glView, glView.renderer, aMain.this);
            ensureView();
            glView.renderer.activeTask = null;
        }
        try
        {
            glView.onResume();
            hideSystemUi(glView);
        }
        catch (Exception e)
        {
            Log.e("MY_ERROR_RENDER","onResume 1 "+e.getMessage());
            GeometryUtils.logError("onResume 1");
        }
        RenderState.busyState =0;

        // startFromImport is read from the current intent, but the intent actually handled below
        // is launchIntent, captured in onCreate.
        boolean startFromImport = getIntent()==null?false:getIntent().getBooleanExtra("startFromImport", false);
        if( startFromImport && launchIntent != null)
        {
            // For createNewScene the current scene is saved first, and the project named by
            // parameter 83 becomes the current project through parameter 82 before it is loaded.
            boolean cr= getIntent().getBooleanExtra("createNewScene", false);
            if( cr )
            {
                saveProjectDefault(this, null, Scene.instance);
                String filename = DatabaseHolder.getParamString(83);

                DatabaseHolder.setParamString(82, filename);
                loadProjectNamed(this, filename, "LoadImport");
                glView.setWorktableSetting(Scene.instance);
            }
        }
        // Render quality comes from parameter 300, defaulting to 0.
        RenderState.renderQuality =  DatabaseHolder.getParamInt(300,0);
        // On a cold start the last project, parameter 82, loads on a worker thread. An empty name
        // loads the default model instead. When a scene already exists, only a renderer reset is
        // requested.
        if( Scene.instance==null )
        {
            ObjectSettingView view = glView;
            try
            {
                view.fpsText.setVisibility(View.VISIBLE);
                view.statusText.setVisibility(View.VISIBLE);
            }
            catch (NullPointerException e)
            {
                Log.e("MY_ERROR", "startFirst: ", e.fillInStackTrace());
            }
            String lastProject = DatabaseHolder.getParamString(82);
            if(lastProject.length()==0)
            {
                new Thread(new ModelLoadTask(view, 0)).start();
            }
            else
            {
                new Thread(new CallbackTask2(view, lastProject, 0)).start();
            }
        }
        else
        {
            SceneRenderer.resetPending =true;
        }
        super.onResume();

        if(startFromImport && launchIntent != null)
        {
            // Handing over the same intent object again does nothing, so an import runs once even
            // if onResume runs several times.
            if(launchIntent.hashCode()==lastIntentHash) return;
            lastIntentHash = launchIntent.hashCode();
            try
            {
                Intent intent = launchIntent;
                // The field is cleared before handling starts, so an intent that throws is still
                // used up and never retried.
                launchIntent = null;
                handleIncomingIntent(intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                GeometryUtils.logError("error startInputIntent 4.259");
            }
            launchIntent = null;
        }
    }

    /**
     * Set just before another activity is opened. The next onStop clears it and skips tearing down
     * the views, so the result can be delivered to a live UI.
     */
    public static boolean expectingResult = false;

    /**
     * Screen states receive their results before the RESULT_OK check, so they also see
     * cancellations. SoundPickerPanel gets every request code, MusicListState only 71, and
     * WeaponsFragment 7, 7006, 7007, 7008 and 7010. Request 4 with result code 112 loads the
     * bundled example3 scene.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultData)
    {
        super.onActivityResult(requestCode, resultCode, resultData);
        if( Scene.instance == null )
        {
            // When no scene exists yet, onResume runs here to set the views up before any result
            // is handled.
            onResume();
        }
        if(renderer!=null && renderer.currentState!=null && renderer.currentState.getClass()==SoundPickerPanel.class)
        {
            renderer.currentState.onActivityResult(  requestCode, resultCode, resultData);
        }
        if(renderer!=null && renderer.currentState!=null && renderer.currentState.getClass()==MusicListState.class)
        {
            if(requestCode==71)
            {
                renderer.currentState.onActivityResult(  requestCode, resultCode, resultData);
            }
        }

        if(requestCode==7||requestCode==7010 ||requestCode==7007||requestCode==7006||requestCode==7008)
        {
                if(renderer!=null && renderer.currentState!=null && renderer.currentState.getClass()==WeaponsFragment.class)
                {
                    renderer.currentState.onActivityResult(  requestCode, resultCode, resultData);
                }
        }


        if(requestCode==4 && resultCode==112)
        {
            loadRawExample(R.raw.example3, new UiActionRunnable(aMain.this,0),true);
        }

        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A camera photo is passed to the current state as request 7030. An extension that is not
        // an image shows unknowformat, and an exception shows outofmemory.
        if(requestCode==7060)
        {
            String path = photoPath;
            if(path==null)
            {
                return;
            }
            File f = new File(path);
            if(f.exists()&&f.isFile())
            {
                String ext=FileUtils.getFileExtension(f.getName());
                if(GeometryUtils.isImageMime(ext))
                {
                    try
                    {
                        renderer.currentState.onMediaSelected(7030, f.getName(), path, new ArrayList<Uri>(), new String[0]);
                        scanMediaFile(photoPath);
                    } catch (Exception er) {
                        er.printStackTrace();
                        GeometryUtils.showResourceOnUi(aMain.this, R.string.outofmemory);
                    }
                }
                else
                {
                    GeometryUtils.showResourceOnUi(aMain.this, R.string.unknowformat);
                }
            }
        }
        if(resultData==null) return;
        // Set after any result with data, so the next onStop keeps the views.
        expectingResult=true;
        // Image picks for these four codes take the URI permission and pass the URI string to the
        // current state; other file types are ignored. Code 7031 also stores the picker's "path"
        // extra as parameter 120.
        if(requestCode==7022||
                requestCode==7050||
                requestCode==7031||
                requestCode==7030)
        {
            ModelInfo entry = FileUtils.parseIntentFile(this, resultData);
            if(entry==null)
            {
                GeometryUtils.showResourceOnUi(aMain.this, R.string.errorfilePermission);
                return;
            }
            if(requestCode==7031)
            {
                DatabaseHolder.setParamString(120, resultData.getStringExtra("path"));
            }
            if(GeometryUtils.isImageMime(entry.description))
            {
                FileUtils.takeUriPermission(this,entry.imageUri,resultData);
                try
                {
                    if(renderer!=null && renderer.currentState!=null)renderer.currentState.onMediaSelected(requestCode, entry.title, entry.imageUri.toString(), new ArrayList<Uri>(), new String[0]);
                } catch (Exception er) {
                    er.printStackTrace();
                    GeometryUtils.showResourceOnUi(aMain.this, R.string.outofmemory);
                }
            }
        }

        // Code 2 opens a model: OBJ goes to glView.runWithText with the null material, 3DM to a
        // SceneLoadRunnable thread. The extension is upper-cased before it is compared.
        if(requestCode==2)
        {
            ModelInfo entry = FileUtils.parseIntentFile(this, resultData);
            if(entry==null)
            {
                GeometryUtils.showResourceOnUi(aMain.this, R.string.errorfilePermission);
                return;
            }
            String path= entry.imageUri.toString();
            String ext = entry.description.toUpperCase();
            if(ext.equals("OBJ"))
            {
                ensureView();
                glView.runWithText(path,SceneMesh.MAT_NULL);
            }
            else if(ext.equals("3DM"))
            {
                ensureView();
                new Thread(new SceneLoadRunnable(aMain.this, path,0)).start();
            }
        }
        // Codes 3 and 8 import an actor. OBJ goes through runWithText, and GLB or GLS opens a
        // stream and starts an OpenFileTask thread that carries the request code. A selection of
        // several files closes the stream and stops. The picker's "path" extra is stored as
        // parameter 110 when the entry has a category.
        if(requestCode==3||
                requestCode==8)
        {
            ModelInfo entry = FileUtils.parseIntentFile(this, resultData);
            if(entry==null)
            {
                GeometryUtils.showResourceOnUi(aMain.this, R.string.errorfilePermission);
                return;
            }

            String dir = entry.category;
            if(dir!=null && dir.length()>0)
            {
                DatabaseHolder.setParamString(110, resultData.getStringExtra("path"));
            }
            if(entry.description.equals("OBJ"))
            {
                ensureView();
                glView.runWithText(entry.imageUri.toString(), SceneMesh.MAT_NULL);
            }
            else if(entry.description.equals("GLB")||entry.description.equals("GLS"))
            {
                FileUtils.takeUriPermission(this,entry.imageUri,resultData);
                InputStream is = null;
                try
                {
                    is = getContentResolver().openInputStream(entry.imageUri);
                }
                catch (Exception e)
                {
                    GeometryUtils.showResourceOnUi(aMain.this, R.string.errorfilePermission);
                    return;
                }
                if(entry.imageUris.size()>1)
                {
                    try
                    {
                        is.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    return;
                }
                InputStream[] currentblackList=new InputStream[0];
                ActivityImportFile.importFile(this,entry,false,is,currentblackList);
                ensureView();
                new Thread(new OpenFileTask(this, resultData, entry, requestCode)).start();
            }
            else
            {
                GeometryUtils.showResourceOnUi(aMain.this, R.string.pleaseselectglbglsfileforactor);
            }
        }
    }

    /**
     * Calls onResume when glView is null, so this may run the resume logic from inside other code.
     * The overlay is created and measured once; a measurement that gives zero is taken again. The
     * glView UI is built again whenever its status or fps text is missing.
     */
    public final void ensureView()
    {
        if( glView==null )
        {
            onResume();
        }
        hideSystemUi(glView);
        if(overlayLayout == null )
        {
            overlayLayout = new ConstraintLayout(this);
            updateScreenMetrics();
            if(buttonSize<=0) updateScreenMetrics();
            if(toolbarHeight<=0) updateScreenMetrics();
            glView.buildUi();
        }
        if(glView.statusText == null || glView.fpsText == null)
        {
            updateScreenMetrics();
            if(buttonSize<=0) updateScreenMetrics();
            if(toolbarHeight<=0) updateScreenMetrics();
            glView.buildUi();
        }
        // The overlay is added as a second content view only while it has no parent, so it is
        // never attached twice. Going from GONE to VISIBLE forces a layout pass.
        if(overlayLayout.getParent() == null )
        {
            addContentView(overlayLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        overlayLayout.setVisibility(View.GONE);
        overlayLayout.setVisibility(View.VISIBLE);
    }

    /**
     * True when there is no renderer or no state, or when the state allows going back.
     */
    public final boolean keepSelection()
    {
        return renderer==null || renderer.currentState==null || renderer.currentState.isBackAllowed();
    }

    /**
     * A null argument means the current toolView. The field itself keeps its reference after
     * removal.
     */
    public void removeViewfromlayoutWT(View view)
    {
        if( view==null )
        {
            view = toolView;
        }
        if( view!=null && overlayLayout!=null)
        {
            overlayLayout.removeView(view);
        }
    }

    /**
     * Immersive sticky mode lets a swipe show the bars for a moment before they hide again. A null
     * argument falls back to glView, and the call does nothing when both are null.
     */
    public final void hideSystemUi(GLSurfaceView g_view)
    {
        if(g_view == null)
        {
            g_view = glView;
        }
        if(g_view == null) return;
        g_view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    public final void startSyncThreads()
    {
        // tickDelay counts up from 0, the value waitForPhysics leaves, so the first start after a
        // wait names both threads with 1, for example "3DMapPHISIC1". Clearing useCollision means
        // a later waitForPhysics blocks until the loop sets it again.
        CollisionBody.tickDelay++;
        CollisionBody.tickCounter=CollisionBody.tickDelay;
        CollisionBody.useCollision = false;
        CollisionBody.isReady = false;
        // Episode nodes run again; onPause stopped them with speed 0.
        GraphNode.speed = 1;
        // Old mechanism frames are cleared before the new mechanism thread starts.
        Mechanism.loopFrames.clear();
        new Thread(SceneUpdateRunnable.loopTask, "3DMapMechanicSync" + CollisionBody.tickCounter).start();
        new Thread(new GlViewTask(aMain.this,1), "3DMapPHISIC" + CollisionBody.tickCounter).start();
    }

    public static void logInfo(String s)
    {
        Log.i("MY_ERROR_LOGI",s);
    }

    /**
     * Returns false only when write permission is missing or the file cannot be decoded.
     * Exceptions thrown after a successful load are logged and the method still returns true. Undo
     * history is cleared even when the load fails.
     */
    public final boolean importFile(String path,boolean newScene)
    {
        if(!FileUtils.checkWritePermission(this))
        {
            GeometryUtils.showResourceOnUi(this, R.string.nopermission);
            return false;
        }
        Scene scene=null;
        Activity activity=this;
        try
        {
            RenderState.busyState =2;
            scene = loadScene(this,path,newScene);
            UndoManager.clearHistory();
            if(scene==null)
            {
                Log.e("MY_ERROR_RENDER", "testImportFile3dm scene==null LoadFile error");
                GeometryUtils.logError("LoadFile error.");
                RenderState.busyState =0;
                return false;
            }
            else
            {
                // Objects already in the scene are deselected and the incoming ones selected, so
                // the imported objects end up as the selection.
                MeshEditOps.setAllSelected(Scene.instance,false,false);
                MeshEditOps.setAllSelected(scene,true,false);
                // A replacing import keeps the current scene name, so saves keep going to the
                // current project file. Otherwise the loaded objects are merged into the existing
                // scene, and in both cases ids are renumbered.
                if(newScene)
                {
                    scene.sceneName=Scene.instance.sceneName;
                    Scene.instance=scene;
                    Scene.instance.updateIds();
                }
                else
                {
                    Scene.instance.mergeScene(scene);
                    Scene.instance.updateIds();
                }
                TextureLoader.preloadTextures(activity, Scene.instance);
            }
            applyScene(Scene.instance);
            runOnUiThread(new MoveTargetRunnable(this,this,0));
            SceneRenderer.pickListPending = true;
            try
            {
                glView.setTargetCamera(cameraTarget);
                glView.requestRender();
                GeometryUtils.logDebug(5, "setTarget MMCImportTarget=" + GeometryUtils.formatXyz(new float[]{cameraTarget[6],
                        cameraTarget[7],
                        cameraTarget[8]}));
            }
            catch (Exception e)
            {
                Log.e("MY_ERROR", "testImportFile3dm: " + e.toString());
            }
            GeometryUtils.logError("Load 3dm");
        } catch (Exception er){
            Log.e("MY_ERROR_RENDER", er.toString());
            GeometryUtils.logError(er.toString());
        }
        RenderState.busyState =0;
        return true;
    }

    /**
     * Synchronized on the activity like loadProject. The resource replaces Scene.instance as a
     * scene named "Example_" plus millis. showToast true requests a renderer reset and false a
     * pick refresh; cycleUserLib passes false. Returns false only when decoding gives null. After
     * an exception, busyState is reset, endAction still runs on the UI thread and the result is
     * true.
     */
    public final synchronized boolean loadRawExample(int raw, Runnable endAction, boolean showToast)
    {
        Activity a=this;
        RenderState.busyState =2;
        Scene scene=null;
        InputStream iS = null;
        DataInputStream dataStream = null;
        try
        {
            iS = getResources().openRawResource(raw);
            dataStream = new DataInputStream(iS);
            scene = SceneFileCodec.loadScene("Example_" + System.currentTimeMillis(), a, dataStream,true);
            dataStream.close();
            iS.close();
            if(scene==null)
            {
                Log.e("MY_ERROR_RENDER", "testImportExample3dm scene==null LoadFile error");
                GeometryUtils.logError("LoadFile error.");
                return false;
            }
            else
            {
                Scene.instance=scene;
                Scene.instance.updateIds();
                applyScene(Scene.instance);
                if(showToast)
                {
                    SceneRenderer.resetPending =true;
                }
                else
                {
                    SceneRenderer.pickPending =true;
                }
            }
            // Errors applying the worktable settings are logged, and loading carries on.
            try
            {
                glView.requestRender();
                glView.setWorktableSetting(scene);
            }
            catch (Exception e)
            {
                Log.e("MY_ERROR_RENDER", "survWT.setWorktableSetting" + e.toString());
                GeometryUtils.logError("set Worktable Setting Error");
            }
        } catch (IOException e) {
            Log.e("MY_ERROR_RENDER",e.toString());
            GeometryUtils.logError(e.toString());
            try
            {
                dataStream.close();
                iS.close();
            }
            catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        catch (Exception e)
        {
            Log.e("MY_ERROR_RENDER",e.toString());
            GeometryUtils.logError(e.toString());
            try
            {
                if(dataStream!=null)dataStream.close();
                if(iS!=null)iS.close();
            }
            catch (IOException e2){
                e2.printStackTrace();
            }
        }
        RenderState.busyState =0;
        try
        {
            if (endAction != null) {
                runOnUiThread(endAction);
            }
            hideSystemUi(glView);
        } catch (Exception e) {
            Log.e("MY_ERROR","testImportRaw_SceneCurr: "+e.toString());
        }
        // Undo history is cleared on every path that reaches the end, including after exceptions.
        UndoManager.clearHistory();
        return true;
    }

    /**
     * The name comes from p_2.a with a timestamp to the second, under the external files directory
     * at 3DMap/photo3dmap. photoPath is set so that request 7060 can find the image when the
     * camera returns.
     */
    public final File newPhotoFile()
    {
        String dateStr = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String name = p_2.a("photo","_",dateStr);
        File dir = externalFilesDir(this);
        if(dir!=null)
        {
            dir = new File(dir.getAbsolutePath() + "/3DMap/photo3dmap");
            dir.mkdirs();
        }
        File f = new File(dir + "/" + name + ".png");
        photoPath = f.getAbsolutePath();
        return f;
    }

    /**
     * Starts the ads SDK, then asks for an ad. On success the ad is stored, the dismiss listener
     * is attached, createdAds runs and adState becomes 1. On failure errorLoadAds runs and adState
     * becomes 0. onCreate passes tasks that do nothing.
     */
    public final void initAds(Runnable createdAds, Runnable errorLoadAds)
    {
        MobileAds.initialize(this, ValueValidator.CHECK_0);
        c_2 listener = new c_2()
        {
            @Override
            public final void a()
            {
                adInstance = null;
            }

            @Override
            public final void d()
            {
            }
        };
        String AD_ID = AdsDialogController.adUnitId;
        y2.e_2.a_2 rr = new y2.e_2.a_2();
        y2.e_2 bb = new y2.e_2(rr);
        n3.b_2 mt = new n3.b_2()
        {
            @Override
            public final void c(Object adLoad)
            {
                a_2 ad = (a_2)adLoad;
                adInstance = ad;
                ad.a(listener);
                createdAds.run();
                adState = 1;
            }

            @Override
            public final void b(j_2 er)
            {
                errorLoadAds.run();
                adState = 0;
            }
        };
        h_2.g(AD_ID, "AdUnitId cannot be null.");
        h_2.c("#008 Must be called on the main UI thread.");
        uo.c(this);
        // When gq.g.e() and the uo.C7 flag both read true, the load goes to j50.a.execute as an
        // n3.c_2 task and the method returns. Otherwise the load runs at once through f30 on the
        // calling thread.
        if ((Boolean) gq.g.e())
        {
            io loadFlag = uo.C7;
            if ((Boolean) d3.m_2.d.c.a(loadFlag))
            {
                j50.a.execute(new n3.c_2(this, AD_ID, bb, mt));
                return;
            }
        }
        s50.b("Loading on UI thread");
        new f30(this, AD_ID).c(bb.a, mt);
    }

    /**
     * Needs a non-empty MainHelper.lastMessage, which is used both as the mail subject and as the
     * path of the first attached file. MainHelper.tag names the second attachment, and each entry
     * of exportedFiles adds one more. All of them become FileProvider URIs with read permission
     * granted.
     */
    public final void shareFiles()
    {
        if(MainHelper.lastMessage.length()>0)
        {
            String body = MainHelper.lastMessage;
            String exportFileName = MainHelper.tag;
            String[] files = MainHelper.exportedFiles;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                try
                {
                    // On Android N and later, StrictMode's file-URI exposure check is turned off
                    // by reflection. A failure is reported, and sharing goes on.
                    StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorReporter.report(e, new StringBuilder().append("StrictMode.class.getMethod"), "MY_ERROR_RENDER");
                }
            }
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_SUBJECT, body);
            intent.putExtra(Intent.EXTRA_TEXT, "3DMAP");
            ArrayList<Uri> fileUris = new ArrayList<>();
            File log_file = new File(body);
            File export_file = new File(exportFileName);
            Uri log_file_uri = FileProvider.getUriForFile(aMain.this, "com.solrifen.a3dmappro.provider", log_file);
            Uri export_file_uri = FileProvider.getUriForFile(aMain.this, "com.solrifen.a3dmappro.provider", export_file);
            fileUris.add(log_file_uri);
            fileUris.add(export_file_uri);
            if (files != null)
            {
                if (files.length > 0)
                {
                    for (String s : files) {
                        fileUris.add(FileProvider.getUriForFile(aMain.this, "com.solrifen.a3dmappro.provider", new File(s)));
                    }
                }
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Replaces the earlier message type, so any app that accepts any type is offered in
            // the chooser.
            intent.setType("*/*");
            try
            {
                expectingResult=true;
                startActivity(Intent.createChooser(intent, "Send mail..."));
            }
            catch (Exception ex)
            {
                GeometryUtils.logAndShowOnUi(aMain.this,"There are no email clients installed.");
            }
        }
        else
        {
            GeometryUtils.logError("Please first press Export");
        }
    }

    /**
     * Locks the same monitor as the activity's synchronized methods, so a button update waits
     * while loadProject or loadRawExample holds the lock.
     */
    public final void setImageButtonResource(View formView, int id,int res)
    {
        synchronized (aMain.this)
        {
            if(formView==null) return;
            ImageButton button = formView.findViewById(id);
            if(button==null) return;
            button.setImageResource(res);
        }
    }

    /**
     * Shows the info text set to "info", or hides it with INVISIBLE so the layout stays the same.
     */
    public final void setInfoVisible(boolean infoVisible)
    {
        if (infoVisible)
        {
            glView.infoText.setVisibility(View.VISIBLE);
            glView.infoText.setText("info");
        }
        else
        {
            glView.infoText.setVisibility(View.INVISIBLE);
        }
    }

    public final void startSurveyTask(String path)
    {
        // A null path is ignored; otherwise the task runs on a new thread.
        if(path==null)return;
        new Thread(new SurveyTextTask(aMain.this,path,1) ).start();
    }

    public final void startBackgroundTask(String params)
    {
        // exportSelected and copyToShared call this with their "Saved to:" message.
        new Thread(  new MultiTask(aMain.this,params,0) ).start();
    }

    /**
     * Asks the media scanner to index the file, with MediaScanListener receiving the completion.
     */
    public final void scanMediaFile(String imgPath)
    {
        File image = new File(imgPath);
        MediaScannerConnection.scanFile(
                getApplicationContext(), new String[] { image.getAbsolutePath() },
                null,  MediaScanListener.INSTANCE);
    }

    /**
     * Keeps the scene current at entry in scene and makes the held Scene.skipDraw current again.
     * If none is held, or its lastTime no longer matches lastSceneId, the project is reloaded from
     * disk by name instead. busyState 1 and restoringScene stay set until the method returns.
     */
    public final void onLoadList(ArrayList<SceneObject2> cutList)
    {
        Scene scene = Scene.instance;
        RenderState.busyState =1;
        RenderState.restoringScene=true;
        Scene.instance = Scene.skipDraw;
        if(Scene.skipDraw==null || lastSceneId!=Scene.skipDraw.lastTime)
        {
            loadProjectNamed(this,currentProjectName,"load.");
        }
        Scene.skipDraw=null;

        // With nothing cut, only the mode, camera and vertex buffer are restored and a pick
        // refresh is requested.
        if (cutList == null || cutList.size() == 0)
        {
            selectLevel(EditMode.currentMode, true);
            RenderState.cameraTransform = editState;
            RenderState.cameraBackup = Style.copy(editState);
            glView.setWorktableSetting(Scene.instance);
            if(Scene.instance!=null) Scene.instance.rebuildVertexBuffer();
            SceneRenderer.pickPending =true;
            RenderState.restoringScene=false;
            RenderState.busyState =0;
            return;
        }
        Log.i("MY_ERROR", "ExitFromLib: ");
        RenderState.cameraTransform = editState;
        RenderState.cameraBackup = Style.copy(editState);
        glView.setWorktableSetting(Scene.instance);
        // The cut objects move to the clip plane that cycleUserLib set to the centre point. The
        // restored scene's objects are deselected and the entry scene's selected before appending,
        // so only the inserted objects stay selected.
        MeshEditOps.moveElements(cutList,Scene.instance,Scene.instance.clipPlane);
        MeshEditOps.setAllSelected(Scene.instance,false,false);
        MeshEditOps.setAllSelected(scene,true,false);
        Scene.instance.appendObjects(scene,true,cutList);
        Scene.instance.updateIds();
        if(Scene.instance!=null)Scene.instance.rebuildVertexBuffer();
        // Switches to unit mode and pushes a swipe control bound to the new objects. The
        // remove-objects command is recorded with its shells, so the insertion can be undone.
        selectLevel(EditMode.unitMode, true);
        SceneRenderer.pickPending =true;
        MeshEditor control = renderer.pushAndBind(new SwipeControlScene(renderer));
        control.syncTransform(null);
        UndoManager.pushRemoveObjectsCommand(UndoManager.removeObjectsCmd, UndoManager.restoreObjectsCmd, Scene.instance, control.shells, null, null);
        RenderState.busyState =0;
        RenderState.restoringScene=false;
    }

    /**
     * Loads from the /projects/ folder, with no end action, so loadProject posts its default UI
     * task.
     */
    public final synchronized void loadProjectNamed(aMain a, String filename, String statusMessage)
    {
        loadProject(a, filename, "/projects/", statusMessage, null);
    }

    /**
     * Rebuilds the render data from the scene's own object list for the current edit mode.
     */
    public static void applyScene(Scene c)
    {
        rebuildScene(c,c.objects);
    }

    /**
     * Reads the extras "uri", "uris", "displayName", "displayNames" and "ext". Both "ext" and
     * "uris" must be present, because the code dereferences them without a check. A URI permission
     * is taken for the main URI and, when there are several, for each of them.
     */
    public final void handleIncomingIntent(Intent baseIntent)
    {
        Intent selfIntent=getIntent();
        String uriStr = baseIntent.getStringExtra("uri");
        ArrayList<Uri> uris = baseIntent.getParcelableArrayListExtra("uris");
        String interruptedTag = baseIntent.getStringExtra("displayName");
        String[] dataTypes = baseIntent.getStringArrayExtra("displayNames");

        String extSrc = baseIntent.getStringExtra("ext");
        String mimeBroken=extSrc.toUpperCase();
        boolean isCreate = selfIntent.getBooleanExtra("createNewScene", false);
        ensureView();

        boolean isHandled=false;

        FileUtils.takeUriPermission(aMain.this,Uri.parse(uriStr),baseIntent);
        if(uris.size()>1) {
            for(Uri u:uris) {
                FileUtils.takeUriPermission(aMain.this,u,baseIntent);
            }
        }
        // Several files of mixed types, none of them 3DM, are sorted into audio, image, MTL and
        // OBJ lists. For example, [house.obj, house.mtl, wall.png] gives one entry in each of the
        // last three lists and starts an ObjImportTask. Files that all share one type, or any 3DM
        // among them, fall through to the single-file dispatch on "ext".
        if( uris.size()>1 )
        {
            ArrayList<AppState> entries=new ArrayList<>();
            String currentMime = "";
            boolean isMimeSameMime = true;

            for (int i = 0; i<uris.size(); i++ )
            {
                AppState e = new AppState();
                entries.add(e);
                e.fileUri=uris.get(i);
                try
                {
                    ModelInfo info = FileUtils.resolveUriInfo(aMain.this, uris.get(i));
                    if (i == 0) currentMime = info.description;
                    if (info.description.equalsIgnoreCase(currentMime)==false)
                    {
                        isMimeSameMime = false;
                    }
                    currentMime = info.description;
                    e.title=currentMime;
                    e.defaultName=info.title;
                } catch (Exception er) {
                    isMimeSameMime = false;
                    GeometryUtils.showResourceOnUi(aMain.this, R.string.errorfileAccess);
                    break;
                }
            }

            boolean beginListImport=false;
            for (AppState entry : entries)
            {
                if (entry.title.equalsIgnoreCase("3DM"))
                {
                    beginListImport = true;
                    break;
                }
            }

            if (beginListImport==false && isMimeSameMime==false)
            {
                RenderState.busyState =2;

                ArrayList<AppState> audioList=new ArrayList<>();
                for (AppState e : entries) {
                    if (GeometryUtils.isAudioMime(e.title)) {
                        audioList.add(e);
                    }
                }

                ArrayList<AppState> imgList=new ArrayList<>();
                for (AppState e : entries) {
                    if(GeometryUtils.isImageMime(e.title)) {
                        imgList.add(e);
                        String path = e.fileUri.toString();
                        // Every image is registered at once as a scene material, named by its
                        // display name and using its URI string as the path.
                        e.config = SceneMesh.createAndRegister(Scene.instance, e.defaultName, path);
                    }
                }

                ArrayList<AppState> mtlList=new ArrayList<>();
                for (AppState e : entries) {
                    if(e.title.equalsIgnoreCase("MTL")) {
                        mtlList.add(e);
                    }
                }

                ArrayList<AppState> objList=new ArrayList<>();
                for (AppState e : entries) {
                    if(e.title.equalsIgnoreCase("OBJ")) {
                        objList.add(e);
                    }
                }

                if(objList.size()>0) {
                    new Thread(new ObjImportTask(aMain.this,
                            mtlList,
                            imgList,
                            objList,
                            0))
                    .start();
                } else {
                    // Without an OBJ there is nothing to import, so only a pick list refresh is
                    // requested and the busy state is cleared.
                    SceneRenderer.pickListPending = true;
                    RenderState.busyState = 0;
                }
                isHandled = true;
            }
        }
        if(isHandled) return;

        // Chooses a task from the upper-cased "ext": OBJ, audio, 3DM (which uses this activity's
        // own createNewScene extra), GLB or GLS, or image. Any other type only logs a message.
        Runnable run=null;
        if (mimeBroken.equals("OBJ"))
        {
            run=new DeleteFileTask(aMain.this,uriStr);
        }
        else if (GeometryUtils.isAudioMime(mimeBroken))
        {
            run=new MainThreadMessageTask(aMain.this,interruptedTag,0);
        }
        else if (mimeBroken.equals("3DM"))
        {
            run=new ImportFileTask(aMain.this,uriStr,isCreate);
        }
        else if(mimeBroken.equals("GLB")||mimeBroken.equals("GLS"))
        {
            run = new OpenIntentTask(aMain.this,baseIntent,interruptedTag,uriStr);
        }
        else if(GeometryUtils.isImageMime(mimeBroken))
        {run = new PostToUiTask(aMain.this,interruptedTag,uriStr,uris,dataTypes);}
        else
        {
            GeometryUtils.logResourceMessage(aMain.this,R.string.datatypenotrecognized);
        }
        if(run==null)return;
        if(!FileUtils.checkReadStoragePermission(aMain.this))
        {
            GeometryUtils.logResourceMessage(aMain.this,R.string.nopermission);
            return;
        }
        // Before any scene exists, the task is stored in pendingRunnable instead of being started.
        if(Scene.instance==null)
        {
            pendingRunnable=run;
        }
        else
        {
            new Thread(run).start();
        }
    }

    /**
     * The view is looked up on the calling thread, and only the visibility change is posted to the
     * UI thread.
     */
    public final void postVisibility(final int id, final boolean visible)
    {
        if(overlayLayout==null) return;
        View v=overlayLayout.findViewById(id);
        if(v==null) return;
        Activity activity=aMain.this;
        activity.runOnUiThread(new VisibilityTask(visible, v));
    }

    /**
     * Outside the edit screen, and with the wireframe shown, ambient bones are deselected. On the
     * edit screen a ListTask runs when not editing elements, and a DispatchRunnable for p when
     * editing them. Normal lines are prepared again in every case, which needs Scene.instance.
     */
    public final void refreshSelection(SceneObject p)
    {
        if(renderer != null)
        {
            if(renderer.currentState != renderer.editScreenState)
            {
                if(Bone.showWireframe)
                {
                    Bone.deselectAll(Scene.instance.ambientObjects);
                }
            }
            else if(!EditMode.isEditingElements())
            {
                new Thread(new ListTask(aMain.this,0)).start();
            }
            else
            {
                new Thread(new DispatchRunnable(aMain.this,p,0)).start();
            }
        }
        FaceNormalRenderer.prepareLines(Scene.instance);
    }

    public void setView_Rotation360(View activity)
    {
        // The animation runs on a new thread rather than the UI thread.
        new Thread(new ViewAnimTask(aMain.this, activity)).start();
    }

    /**
     * Does nothing before a scene exists. Otherwise a CallbackRunnable with no end action runs on
     * a new thread; onPause starts it.
     */
    public final synchronized void startAutoSave(aMain activity)
    {
        if(Scene.instance==null)return;
        new Thread(new CallbackRunnable(activity,null,0)).start();
    }

    /**
     * tickDelay is 0 from waitForPhysics until startSyncThreads raises it.
     */
    public final boolean isIdle()
    {
        return CollisionBody.tickDelay==0;
    }

    public final File[] listUserLibs(String filterName)
    {
        return GeometryUtils.listFilesIn(aMain.this.getApplicationContext(),filterName);
    }

    public final String projectsDir()
    {
        // The same folder saveProjectDefault writes to and loadProjectNamed reads from.
        return getFilesDir() + "/projects/";
    }

    /**
     * Steps through the bundled libraries 0 to 5 and then the user files, wrapping at both ends.
     * Index 6 switches to user file 0; user index -1 goes back to bundled 5. With no user files,
     * user index 0 is already past the end and resets to bundled 0. The clip plane is first set to
     * the centre of the current scene.
     */
    public final void cycleUserLib(boolean blockLoad)
    {
        Scene scene=Scene.instance;
        scene.clipPlane=MeshEditOps.getCenterPoint(scene);
        ReleaseAudioTask onEnd=null;
        if(blockLoad)
        {
            // blockLoad adds a ReleaseAudioTask that runs when the load finishes.
            onEnd=new ReleaseAudioTask(aMain.this,0);
        }
        if(userLibMode)
        {
            File[] items=listUserLibs("/userlib/");
            if(userLibIndex>items.length-1)
            {
                userLibMode = false;
                userLibIndex = 0;
                cycleUserLib(blockLoad);
                return;
            }
            if(userLibIndex<0)
            {
                userLibMode = false;
                userLibIndex = 5;
                cycleUserLib(blockLoad);
                return;
            }
            File f = items[userLibIndex];
            String filename = f.getName();
            loadProject(aMain.this,filename,"/userlib/",null,onEnd);
            return;
        }
        if(userLibIndex>5)
        {
            userLibIndex = 0;
            userLibMode = true;
            cycleUserLib(blockLoad);
            return;
        }
        // Stepping back past bundled 0 goes to the last user file. With no user files that index
        // is -1, which in turn wraps to bundled 5.
        if(userLibIndex<0)
        {
            File[] items=listUserLibs("/userlib/");
            userLibIndex = items.length-1;
            userLibMode = true;
            cycleUserLib(blockLoad);
            return;
        }
        loadRawExample(rawResourceIds[userLibIndex],onEnd,false);
    }

    /**
     * Loads files dir + path + filename as the current scene. A call made while loading is set
     * returns at once. A running save is waited on for at most three one-second sleeps, after
     * which loading goes ahead either way. The bundled example or a newly created project
     * replaces anything that fails; only a failed save of that new project leaves Scene.instance
     * as it was, which is null on a first start.
     */
    public final synchronized void loadProject(aMain a, String filename, String path, String statusMessage, Runnable onEnd)
    {
        // The whole load holds the activity monitor, and synchronized methods are reentrant, so
        // the nested loadProject call that createProject makes on the same thread is not blocked.
        RenderState.busyState =2;
        Scene scene;
        InputStream iS;
        synchronized (aMain.class)
        {
            if(loading)
            {
                GeometryUtils.logAndShowOnUi(this, "Error. Load is started now 3.26");
                return;
            }
            loading = true;
        }
        if(saving)
        {
            GeometryUtils.logAndShowOnUi(this, "Error. Save is started now.  8.55");
            GeometryUtils.sleepMillis(1000);
            if(saving)
            {
                GeometryUtils.sleepMillis(1000);
                if(saving)
                {
                    GeometryUtils.sleepMillis(1000);
                }
            }
        }
        markStart();
        DataInputStream input = null;
        try
        {
            // A null name loads the bundled example3 under the name "Default" plus millis. A real
            // name is appended straight to the files directory plus path, so path must end with a
            // slash.
            if( filename != null )
            {
                String dirPath = a.getFilesDir()+path;
                new File(dirPath).mkdirs();
                iS = new FileInputStream(dirPath + filename);
            }
            else
            {
                filename = "Default"+System.currentTimeMillis();
                iS = getResources().openRawResource(R.raw.example3);
            }
            input = new DataInputStream(iS);
            scene = SceneFileCodec.loadScene(filename, a , input,true);
            // When the decoder gives null, the bundled example3 is loaded in its place under a new
            // "Default" name.
            if( scene==null )
            {
                input.close();
                filename = "Default"+System.currentTimeMillis();
                iS = getResources().openRawResource(R.raw.example3);
                input = new DataInputStream(iS);
                GeometryUtils.logError("LoadGScene scene == null");
                scene = SceneFileCodec.loadScene(filename, a, input,true);
                input.close();
                iS.close();
                Log.e("MY_ERROR_RENDER", "scene==null LoadFile error");
                GeometryUtils.logError("LoadFile error. scene=null ");
            }
            input.close();
            iS.close();
            UndoManager.clearHistory();
            Scene.instance = scene;
            scene.updateIds();
            applyScene(Scene.instance);
            glView.setWorktableSetting(Scene.instance);
            // Library files from /userlib/ ask for a pick refresh, and other projects for a full
            // renderer reset.
            if(path.equalsIgnoreCase("/userlib/"))
            {
                SceneRenderer.pickPending = true;
            }
            else
            {
                SceneRenderer.resetPending = true;
            }
            // A given onEnd runs on this thread. Without one, GlViewTask of kind 0 is posted to
            // the UI thread.
            if(onEnd==null)
            {
                aMain.this.runOnUiThread(new GlViewTask(aMain.this,0));
            }
            else
            {
                onEnd.run();
            }
            if (statusMessage != null)
            {
                GeometryUtils.logError(statusMessage);
            }
        } catch (FileNotFoundException e) {
            loading = false;
            GeometryUtils.logError("" + e.toString() + "\nCreate new Project.");
            filename="ProjectNew" + System.currentTimeMillis();
            Scene.instance = createProject(a,filename);
            RenderState.busyState =0;
        } catch (IOException e) {
            loading = false;
            GeometryUtils.logError(e.toString());
            filename="MapFileIO" + System.currentTimeMillis();
            Scene.instance = createProject(a,filename);
            RenderState.busyState =0;
        } catch (Exception e) {
            loading = false;
            RenderState.busyState =0;
            GeometryUtils.logError(e.toString());
            filename="MapFileE" + System.currentTimeMillis();
            Scene.instance = createProject(a,filename);
        } finally {
            try
            {
                if(input!=null) input.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // Lighting is updated after every outcome that leaves a scene.
            if(Scene.instance!=null) Scene.instance.updateLighting();
        }
        logElapsed("testLoadFile");
        RenderState.busyState =0;
        loading = false;
    }

    /**
     * The new scene is saved as the current project and then reloaded through loadProjectNamed, so
     * it goes through the same steps as any opened project, and ActivityResumeTask is posted to
     * the UI thread. If the save fails, the returned Scene.instance is whatever was current
     * before.
     */
    public final Scene createProject(aMain aMain, String filename)
    {
        Scene scene;
        String name = filename;
        scene=createScene(name);
        if(saveProjectDefault(aMain, null, scene))
        {
            loadProjectNamed(aMain, scene.sceneName, "Create New Project");
            aMain.runOnUiThread(new ActivityResumeTask(aMain,0));
        }
        return Scene.instance;
    }

    /**
     * A chooser is started only when some app can handle the intent; otherwise nothing happens.
     * The NEW_TASK flag is set on the send intent, and exceptions are passed to p_2.b.
     */
    public final void shareUris(ArrayList<Uri> uris)
    {
        try
        {
            Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.setType("*/*");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (sendIntent.resolveActivity(getPackageManager()) != null)
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.sendto)));
        }
        catch (Exception e)
        {
            p_2.b(e,new StringBuilder().append("Error shareTo 2.58"));
        }
    }

    /**
     * A second call while connecting is set only logs a message. The listener receives the loaded
     * and failed tasks along with the caller's callback. busyState is set to 2 before loading.
     */
    public final void showAd(final Runnable callback)
    {
        if(connecting.get())
        {
            GeometryUtils.logError("Connected... Please wait");
            return;
        }
        connecting.set(true);
        GeometryUtils.logError("Connected...");
        final Activity a=this;
        ActionTask3 finishLoaded = new ActionTask3(this,1);
        ActionTask2 failedLoad = new ActionTask2(this,1);
        RenderState.busyState =2;
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("R-M-XXXXXXX-X");
        interstitialAd.setInterstitialAdEventListener(new InterstitialListener(this,finishLoaded,failedLoad,callback));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * The update keys are read from this activity's own intent; baseIntent only has to be
     * non-null. An update is valid when findFileName and updateProjectName are non-empty,
     * updateActorid is 0 or more, and the current scene name matches updateProjectName ignoring
     * case. Example: "Town", a scene named "town" and id 3 update actor 3.
     */
    public final void handleIntentExtras(Intent baseIntent,String name,String title,int requestCode)
    {
        boolean isProjectValid=false;
        Scene scene = Scene.instance;
        if(scene == null)
        {
            GeometryUtils.logError("scene==null");
            return;
        }
        if( baseIntent != null)
        {
            String findFileName = getIntent().getStringExtra("findFileName");
            String updateProjectName = getIntent().getStringExtra("updateProjectName");
            int updateActorid=getIntent().getIntExtra("updateActorid",-1);
            if( findFileName != null && findFileName.length() != 0 &&
                    updateProjectName != null && updateProjectName.length() != 0)
            {
                if (findFileName.length()== 0)
                {
                    GeometryUtils.logError("find_file_name == null ");
                }
                else if( updateProjectName.length() == 0 )
                {
                    GeometryUtils.logError("update_project_name == null ");
                }
                else
                {
                    if( updateActorid < 0 )
                    {
                        GeometryUtils.logError("update_actorid = "+updateActorid);
                    }
                    else
                    {
                        String sceneCurrentName = scene.sceneName;
                        if( sceneCurrentName == null )
                        {
                            GeometryUtils.logError("sceneCurr_filename=null" );
                        }
                        else if(!sceneCurrentName.equalsIgnoreCase(updateProjectName))
                        {
                            GeometryUtils.logError("filename error" );
                        }
                        else if(updateActorid >= 0)
                        {
                            isProjectValid = true;
                        }
                    }
                }
            }
        }
        // A failed update falls back to importing the actor as a new one.
        if( isProjectValid )
        {
            int updateActorId = getIntent().getIntExtra("updateActorid",-1);
            boolean res = ActorListScreen.updateActor( aMain.this, scene, updateActorId, title );
            if (!res)
            {
                GeometryUtils.logError("Error update actor 7.541");
                try
                {
                    importActor(name,title);
                } catch (Exception e) {
                    GeometryUtils.showResourceOnUi(aMain.this, R.string.errorloadactor);
                }
            }
        }
        else
        {
            // Without a valid update, request 8 tries the actor at ActorListScreen.lastIndex and
            // imports when that fails or the index is negative. Every other request imports
            // directly.
            if (requestCode == 8)
            {
                GeometryUtils.logError("Error update actor 7.542");
                int updateActorId = ActorListScreen.lastIndex;
                if (updateActorId<0 || ActorListScreen.updateActor(aMain.this, scene, updateActorId, title)==false)
                {
                    GeometryUtils.logError("Error update actor 7.542");
                    try
                    {
                        importActor(name, title);
                    }
                    catch (Exception e)
                    {
                        GeometryUtils.showResourceOnUi(aMain.this, R.string.errorloadactor);
                    }
                }
            }
            else
            {
                importActor(name,title);
            }
        }
    }

    /**
     * Copies files/exportselected/<fileName> into 3DMap/3dm under the external files directory,
     * with a name from buildTimestampName and ".3dm". Returns the absolute path, or null when
     * permission, storage or the copy fails.
     */
    public final String exportSelected(aMain a, String fileName)
    {
        if(!FileUtils.checkWritePermission(aMain.this))
        {
            GeometryUtils.showResourceOnUi(a, R.string.nopermission);
            return null;
        }
        String selectedPath = a.getFilesDir()+"/exportselected/";
        File file = new File(b_2.a(selectedPath, fileName));
        File dir = externalFilesDir(this);
        if(dir==null){return null;}
        File exportDir = new File(dir.getAbsolutePath() + "/3DMap/3dm");
        if(!exportDir.exists())
        {
            if(!exportDir.mkdirs())
            {
                GeometryUtils.showResourceOnUi(a, R.string.error);
                return null;
            }
        }
        File outF = new File(exportDir+"/"+GeometryUtils.buildTimestampName(fileName,".3dm"));
        try
        {
            FileUtils.copyFile(file, outF);
            GeometryUtils.logError("Saved to:\n"+outF.getAbsolutePath());
            a.startBackgroundTask("Saved to:\n"+outF.getAbsolutePath());
            return outF.getAbsolutePath();
        } catch (IOException ex) {
            Log.e("MY_ERROR_RENDER","testBackUpProject"+ex.toString());
            ex.printStackTrace();
            GeometryUtils.logError(":(");
        }
        return null;
    }

    /**
     * Like exportSelected, but the source is files/shared/<fileName>, the caller chooses exportDir
     * (created if needed), and the name comes from generateTimestampName.
     */
    public final String copyToShared(aMain a, String fileName, File exportDir)
    {
        if(!FileUtils.checkWritePermission(aMain.this))
        {
            GeometryUtils.showResourceOnUi(a, R.string.nopermission);
            return null;
        }
        String sharedPath = a.getFilesDir()+"/shared/";
        File file = new File(b_2.a(sharedPath, fileName));
        if(!exportDir.exists())
        {
            if(!exportDir.mkdirs())
            {
                GeometryUtils.showResourceOnUi(a, R.string.error);
                return null;
            }
        }
        File outF = new File(exportDir+"/"+GeometryUtils.generateTimestampName(fileName));
        try
        {
            FileUtils.copyFile(file, outF);
            GeometryUtils.logError("Saved to:\n"+outF.getAbsolutePath());
            a.startBackgroundTask("Saved to:\n"+outF.getAbsolutePath());
            return outF.getAbsolutePath();
        } catch (IOException ex) {
            Log.e("MY_ERROR_RENDER","testBackUpProject"+ex.toString());
            ex.printStackTrace();
            GeometryUtils.logError(":(");
        }
        return null;
    }

    /**
     * Copies files/screenshot/<fromName>.png to <toName>.png in the same folder. A missing source
     * or a failed copy is only logged.
     */
    public final void copyScreenshot(String fromName, String toName)
    {
        try
        {
            String dir = getFilesDir() + "/screenshot/";
            File f = new File(dir + fromName + ".png");
            if(!f.exists())
            {
                GeometryUtils.logError("File Screenshot not found for copy. " + f.getAbsolutePath());
                return;
            }
            if(!FileUtils.copyFile(f, new File(dir + toName + ".png")))
            {
                GeometryUtils.logError("Screenshot copy error. 1.22");
            }
        }
        catch (Exception e)
        {
            p_2.b(e,new StringBuilder().append("Screenshot copy error. 1.35"));
        }
    }

    /**
     * Saves the target, then finds the index of the current mode's material in the scene material
     * list. That index is stored in Scene.instance.revision and set to -1 when it is not found.
     * Faces from every selected object are gathered. An error while gathering returns the faces
     * collected so far.
     */
    public final ArrayList<Face> collectSelectedFaces()
    {
        ArrayList<Face> faces = new ArrayList<>();
        renderer.saveTargetAndUpdate();
        SceneMesh sm = EditMode.currentMode.getMaterial(this);
        if(sm==null)
        {
            GeometryUtils.showResourceOnUi(aMain.this,R.string.SelectedMaterialError);
            return faces;
        }
        SceneMesh nullMaterial = SceneMesh.MAT_NULL;
        int matId = -1;
        try
        {
            Scene s_ = Scene.instance;
            for(int i = 0; i<s_.materials.size(); i++)
            {
                if(s_.materials.get(i)==sm)
                {
                    matId = i;break;
                }
            }
        }
        catch (Exception e)
        {
            Log.e("MY_ERROR","FIND_MATERIALID "+e.getMessage(),e.fillInStackTrace());
        }
        Scene.instance.revision = matId;
        RenderState.facesPending = true;
        ArrayList<SceneObject> items = EditMode.currentMode.collectSelected(1, Scene.instance);
        try
        {
            for(SceneObject item : items)
            {
                ArrayList<Face> objectFaces = item.collectRenderables(Scene.instance);
                if(objectFaces.size()>0)
                {
                    faces.addAll(objectFaces);
                }
            }
        }
        catch (Exception e)
        {
            Log.e("MY_ERROR","selected.get(0).getFacesAll().size:" );
        }
        return faces;
    }

    /**
     * The ads dialog callback runs first. Highlighting is turned off and physics finishes its
     * tick. A pending expectingResult is cleared and the views are kept. Otherwise the GL view,
     * hero, current weapon, texture id array and overlay are dropped, so that onResume builds them
     * again.
     */
    @Override
    public final void onStop()
    {
        AdsDialogController.callback.run();
        super.onStop();
        Bone.showHighlight = false;
        Bone.showNormals = false;
        waitForPhysics();
        if(expectingResult)
        {
            expectingResult = false;
            return;
        }
        glView=null;
        MainHero.instance=null;
        Weapon.setCurrent(null);
        RenderState.textureIds=new int[1];
        overlayLayout=null;
    }

    @Override
    public final void onStart()
    {
        super.onStart();
    }
}
