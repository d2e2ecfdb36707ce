/*
 * Runnable holding two operands whose meaning depends on kind. 0 posts a status-text update to an
 * aMain's view, 1 parses OBJ face data from a WeaponsFragment.ObjImporter and stores it as a
 * model, 2 applies a picked color to the scene renderer's button and leaves pipette mode, and any
 * other kind passes both operands to ha.a_2.b. Case 1 picks the callback for Weapon.normalizeFaces
 * from how the import ended. It then posts an InsertAimRecordTask to the UI thread unless a
 * throwable escapes.
 */
package tasks;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;
import com.yandex.mobile.ads.impl.ha;
import com.yandex.mobile.ads.impl.pj;

import java.util.ArrayList;
import java.util.Objects;

import app.geometry.GeometryUtils;
import app.mesh3.AppState;
import app.mesh3.ObjParser;
import app.tasks.ViewUpdateTask;
import app.ui.CameraAlignCallback;
import app.ui.DeferredTask;
import app.ui.InsertAimRecordTask;
import app.ui.WeaponsFragment;
import app.weapon.Weapon;
import app.files.DatabaseHolder;

public final class MultiTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                aMain activity = (aMain) first;
                String str = (String) second;
                int i = aMain.operationCount;
                // The update is silently skipped if the activity is finishing, or if either the
                // view or its statusText is null.
                if (!activity.isFinishing()) {
                    ObjectSettingView objectSettingView = activity.glView;
                    if (objectSettingView != null) {
                        View view = objectSettingView.statusText;
                        if (view != null) {
                            view.post(new ViewUpdateTask(activity, str));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                final WeaponsFragment.ObjImporter importer = (WeaponsFragment.ObjImporter) first;
                final String modelName = (String) second;
                Objects.requireNonNull(importer);
                // modelId stays 0 until insertModel returns, so the handlers below can tell
                // whether a positive id was obtained.
                long modelId = 0L;
                // Set when the imported model still has to be normalized once the import is done
                Runnable afterNormalize = null;
                try {
                    try {
                        final ArrayList<AppState> list = new ArrayList<AppState>();
                        // Parses importer.faceData into an ObjModel, filling list and reporting
                        // progress through a kind-1 ProgressUpdateTask.
                        final ObjParser.ObjModel objData = ObjParser.parseObj(importer.faceData, list, new ProgressUpdateTask(importer, 1));
                        // An empty face list deletes weapon 0 (the negation of 0), clears the
                        // loaded flag and shows the notfound message; no normalization follows.
                        if (objData.faces.size() == 0) {
                            final WeaponsFragment fragment = importer.fragment;
                            fragment.deleteWeapon(fragment.appContext.activity, -(int) 0L);
                            importer.fragment.loaded = false;
                            GeometryUtils.showResourceOnUi(importer.fragment.appContext.activity, R.string.notfound);
                        }
                        else {
                            modelId = WeaponsFragment.insertModel(importer.fragment, objData, modelName, new ModelLoadTask(importer, 1));
                            // A negative id is negated before deletion, so -5 deletes weapon 5. A
                            // zero id leads to neither deletion nor normalization.
                            if (modelId < 0L) {
                                final WeaponsFragment fragment2 = importer.fragment;
                                fragment2.deleteWeapon(fragment2.appContext.activity, -(int) modelId);
                                importer.fragment.loaded = false;
                            }
                            else if (modelId > 0L) {
                                // On success, the kind-1 ListTask becomes the callback run when
                                // normalization ends.
                                afterNormalize = new ListTask(importer, 1);
                            }
                        }
                    }
                    catch (Exception exception) {
                        Log.e(exception.getMessage(), "");
                        if (modelId > 0L) {
                            // If parsing fails after a positive id was returned, normalization
                            // still runs, with a kind-2 MiscActionTask as its callback.
                            afterNormalize = new MiscActionTask(importer, 2);
                        }
                    }
                }
                catch (Throwable throwable) {
                    // For throwables that escape the inner catch, normalization starts with a
                    // DeferredTask and parameter 78 is stored before rethrowing, so
                    // InsertAimRecordTask is not posted.
                    if (modelId > 0L) {
                        Weapon.normalizeFaces(modelId, (Runnable)new DeferredTask(importer, 0));
                        DatabaseHolder.setParamInt(78, (int)modelId);
                    }
                    throw throwable;
                }
                // Parameter 78 is set to the model id whenever normalization starts; the (int)
                // cast keeps only the low 32 bits of the long id.
                if (afterNormalize != null) {
                    Weapon.normalizeFaces(modelId, afterNormalize);
                    DatabaseHolder.setParamInt(78, (int)modelId);
                }
                // Posted on every path that does not throw, including empty and failed imports.
                importer.fragment.appContext.activity.runOnUiThread(new InsertAimRecordTask(importer));
                break;
            case 2:
                CameraAlignCallback cameraAlignCallback = (CameraAlignCallback) first;
                int[] iArr = (int[]) second;
                Objects.requireNonNull(cameraAlignCallback);
                // iArr must hold at least three ints, read as red, green and blue.
                app.mesh3.SceneRenderer.instance.button.setBackgroundColor(Color.rgb(iArr[0], iArr[1], iArr[2]));
                cameraAlignCallback.owner.setPipetteMode(false);
                return;
            default:
                ha.a_2.b((ha.a_2)first, (pj)second);
                break;
        }
    }
}
