/*
 * Mode 0 loads a model and hands the outcome to ImportFinisher through runOnUiThread; mode 1
 * passes target and argument to gg0.b and every other mode passes them to sr0.a. Mode 0 reads
 * either a named file or a raw resource and parses it with ObjParser.parseObj. It then builds the
 * imported Scene into ctx.ownerProject and sets ctx flags from what the file held. A path that
 * ends normally, through an Exception or through an OutOfMemoryError while reading the file posts
 * one ImportFinisher, with an empty message on success.
 */
package tasks;

import android.util.Log;
import android.view.View;

import com.solrifen.a3dmappro.R;
import com.yandex.mobile.ads.impl.gg0;
import com.yandex.mobile.ads.impl.sr0;

import app.ads.AdHelper;
import app.files.FileUtils;
import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.mesh3.ObjParser;
import app.scene.Scene;
import app.scene.SceneObject2;
import app.tasks.MeshCacheTask;
import app.tasks.MeshEditOps;

import java.util.ArrayList;
import java.util.Iterator;

public final class ImportTask implements Runnable {

    public final Object target, argument;
    public final int mode;

    @Override
    public final void run() {
        switch (mode) {
            case 0 :
            {
                final ObjectSettingView.TaskRunner ctx = (ObjectSettingView.TaskRunner) target;
                final String xobjName = (String) argument;

                ctx.outer.setRENDER_ECONOME_MODE(false);

                Log.d("ML", "start import Xobj");
                // MeshCacheTask mode 1 is posted to the UI thread first, and the 200 ms pause lets
                // it run before the read starts.
                ctx.outer.mainActivity.runOnUiThread(new MeshCacheTask(ctx, 1));
                GeometryUtils.sleepMillis(200);
                RenderState.busyState = 2;
                String errorMessage;
                // The labelled block lets an OutOfMemoryError while reading leave early with its
                // message and still reach the post below.
                importing:
                try {
                    char[] content;
                    RenderState.busyState = 2;
                    String errorText = "";
                    // flags 0 means argument names a file; any other value is read as a raw
                    // resource id.
                    if (ctx.flags == 0) {
                        try {
                            content = FileUtils.readFileChars(ctx.outer.mainActivity, xobjName);
                        } catch (OutOfMemoryError ex) {
                            Log.e("MY_ERROR", "" + ex.toString());
                            errorText = ex.getMessage();
                            errorMessage = errorText;
                            break importing;
                        }
                    } else {
                        content = FileUtils.readRawResource(ctx.outer.mainActivity, ctx.flags).toCharArray();
                    }

                    ObjParser.ObjModel parsed = ObjParser.parseObj(content, new ArrayList<>(), null);
                    // A file with no faces is reported with the faces_not_found string, and
                    // ctx.ownerProject is not set on this path.
                    if (parsed.faces.size() == 0) {
                        errorText = ctx.outer.mainActivity.getString(R.string.faces_not_found);
                    } else {
                        // Library names set keepCamera, texture coordinates set autoStart, and
                        // normals set loopPlayback. autoStart skips the floor quad here and in
                        // ImportFinisher, and loopPlayback skips recomputing normals below.
                        if (parsed.libraryNames.size() > 0) {
                            ctx.keepCamera = true;
                        }
                        if (parsed.texCoords.size() > 0) {
                            ctx.autoStart = true;
                        }
                        if (parsed.normals.size() > 0) {
                            ctx.loopPlayback = true;
                        }

                        Scene imported = ObjParser.buildMesh(ctx.outer.mainActivity, ctx.camera, parsed);
                        ctx.ownerProject = imported;
                        ArrayList<SceneObject2> elements = imported.objects;
                        SceneObject2.recenter(elements);
                        imported.updateIds();
                        if (!ctx.autoStart) {
                            imported.setFloorQuad(ctx.offsetX, ctx.offsetY, ctx.scaleX, ctx.scaleY);
                        }
                        if (!ctx.loopPlayback) {
                            Iterator<SceneObject2> it = elements.iterator();
                            while (it.hasNext()) {
                                // This runs only when the file held no normals, applying normals
                                // to each object's face group.
                                MeshEditOps.applyNormalsForGroup(it.next().faces, 1);
                            }
                        }
                        AdHelper.resetFaces(imported);
                    }
                    errorMessage = errorText;
                } catch (Exception err) {
                    String prefix = "Error 8451. ";
                    GeometryUtils.logError(prefix + err.toString());
                    RenderState.busyState = 0;
                    // getMessage falls back to toString, so this path never hands the finisher a
                    // null message and always takes its error branch.
                    errorMessage = err.getMessage() != null ? err.getMessage() : err.toString();
                }
                ctx.outer.mainActivity.runOnUiThread(new ImportFinisher(ctx, errorMessage));
                return;
            }
            case 1 :
            {
                gg0.b((gg0) this.target, (String) this.argument);
            } return;
            default :
                sr0.a((sr0)this.target, (View)this.argument);
        }
        return;
    }

    public ImportTask(Object t, Object a, int _mode) {
        mode = _mode;
        target = t;
        argument = a;
    }
}
