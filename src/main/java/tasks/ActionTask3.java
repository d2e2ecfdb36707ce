/*
 * Runs one of several deferred UI, database and ad actions chosen by kind, and each action casts
 * the shared payload to the type it expects. Instances are built with a payload and a kind and
 * passed on as Runnables, for example to runOnUiThread. A payload whose type does not match its
 * kind fails with ClassCastException when run.
 */
package tasks;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;
import com.solrifen.a3dmappro.activists.ActivityImportFile;
import com.yandex.mobile.ads.impl.mg1;
import com.yandex.mobile.ads.impl.sm1;

import java.util.Set;

import adsupport.AdCallback;
import app.files.DatabaseHolder;
import app.files.GameDatabase;
import app.geometry.GeometryUtils;
import app.ui.AdsDialogController;
import app.ui.ModelScreen.MenuState;
import app.ui.PanelCallback;
import app.ui.UvSelectScreen;

public final class ActionTask3 implements Runnable {
    public final int kind;
    public final Object payload;

    // kind selects which deferred action runs on the payload
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                final Runnable localRun = (Runnable)this.payload;
                // Writes two rows to the params table: paramid 999002 holds the current date
                // string, and paramid 41 holds the current time in milliseconds as text, with pint
                // 1. The database is released before the payload Runnable runs, so that callback
                // starts only after both inserts have finished.
                SQLiteDatabase db = DatabaseHolder.getWritableDatabase();
                String sql = "insert into params (paramid, pstring)values(" + 999002 + ", '" + GameDatabase.currentDate() + "');";
                db.execSQL(sql);
                sql = "insert into params (paramid, pstring,  pint)values(" + 41 + ", '" + System.currentTimeMillis() + "',1);";
                db.execSQL(sql);
                DatabaseHolder.release();
                localRun.run();
                return;
            case 1:
                final aMain mainActivity = (aMain) this.payload;
                int operationCount = aMain.operationCount;
                GeometryUtils.logError("-//-");
                mainActivity.connecting.set(false);
                return;
            case 2:
                final View progressView = (View) this.payload;
                String updateProjectName = ActivityImportFile.updateProjectName;
                progressView.setVisibility(View.GONE);
                return;
            case 3:
                final AdsDialogController adsDialogController = (AdsDialogController) this.payload;
                Runnable callback = AdsDialogController.callback;
                // Restores the ad controls first, then asks the user to check the internet
                // connection and try later.
                adsDialogController.showAdControls();
                GeometryUtils.showResourceOnUi(adsDialogController.host.activity, R.string.pleaseChkInternetAndTryLater);
                return;
            case 4:
                final UvSelectScreen.TextureResizer textureResizer = (UvSelectScreen.TextureResizer)this.payload;
                // Captions are updated before the root view becomes visible, so the view is never
                // shown with old captions.
                textureResizer.outer.updateCaptions();
                textureResizer.outer.rootView.setVisibility(View.VISIBLE);
                return;
            case 5:
                final PanelCallback panelCallback = (PanelCallback)this.payload;
                panelCallback.outer.refresh();
                return;
            case 6:
                final MenuState menuState = (MenuState) this.payload;
                menuState.host.adsDialog.showAdControls();
                return;
            case 7:
                final AdCallback adCallback = (AdCallback)this.payload;
                mg1.c(adCallback);
                return;
            // Any kind outside 0 to 7 lands here, so its payload must be a Set.
            default:
                final Set set = (Set)this.payload;
                sm1.h(set);
        }
    }

    public ActionTask3(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }
}
