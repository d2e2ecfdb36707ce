/*
 * Runs the ads dialog screen. show saves the scene renderer and swaps in a plain clear-colour
 * renderer, inflates the ads layout over the main view, wires its buttons and hides the status
 * widgets. hide undoes each of those steps. shouldShowAds decides whether ads are offered, from a
 * static ad state and the loaded rewarded ad. A purchase either records rows in the params table
 * or grants a product by productId, and pauseScene reaches the same paths when the ads-off counter
 * reaches nine. callback and adUnitId are static, so every instance shares them.
 */
package app.ui;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import app.reward.RewardLoadCallback;
import tasks.FloatValueAdapter;
import tasks.ObjectSettingView;
import tasks.SceneRenderer;
import tasks.StaticActionTask;
import app.files.DatabaseHolder;
import app.files.GameDatabase;
import app.geometry.GeometryUtils;
import app.geometry.PromoConfig;
import graphics.render.Renderer;
import app.listeners.DispatchClickListener;
import app.listeners.SwitchClickListener;
import app.mesh.RenderState;
import app.scene.Scene;
import app.mesh3.ViewHelper;

public final class AdsDialogController extends BaseTouchHandler {
    /**
     * Starts as a no-op. MainClickListener mode 1 replaces it with a chained task, and hide resets
     * it to StaticActionTask.IDLE_MODEL.
     */
    public static Runnable callback = NoOpRunnable2.INSTANCE;
    /**
     * shouldShowAds compares this against the same literal, and the constructor resets it to that
     * literal.
     */
    public static String adUnitId = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Holds the renderer that was active before show, so that hide can put it back.
     */
    public Renderer previousRenderer;
    public View adView;
    /**
     * Raised by each ads-off press (ActionClickListener mode 2). pauseScene acts only when it
     * equals exactly 9, so a tenth press goes past that trigger.
     */
    public int clickCount;
    /**
     * Starts at 0. When it is 5, pauseScene shows one extra long toast.
     */
    public int stage;
    public int titleRes;
    // 730 and 731 are purchases, any other value removes the ads
    public int productId;

    /**
     * adRes is the string resource for the ad_Show title, and productId picks the purchase path.
     */
    public AdsDialogController(ModelScreen main, int adRes, int productId) {
        super(main);
        this.adView = null;
        this.clickCount = 0;
        this.stage = 0;
        this.titleRes = adRes;
        this.productId = productId;
        adUnitId = "ca-app-pub-0000000000000000/0000000000";
    }

    /**
     * Returns false whenever adState is positive. Otherwise it returns true when no rewarded ad is
     * loaded, or when adUnitId differs from the default literal. So a loaded ad together with the
     * default id gives false.
     */
    public static boolean shouldShowAds(aMain aMain) {
        if (com.solrifen.a3dmappro.aMain.adState > 0) {
            return false;
        }
        return aMain.adInstance == null || !adUnitId.equals("ca-app-pub-0000000000000000/0000000000");
    }

    /**
     * The scene is paused before the purchase is applied in both branches. Code 1 passed to
     * recordPurchase triggers no extra message there.
     */
    public final void finishPurchase() {
        if (this.productId != 730 && this.productId != 731) {
            pauseScene();
            recordPurchase(1);
            GeometryUtils.logAndShowOnUi(this.host.main, "Thank you. Have a nice day!!!");
        } else {
            pauseScene();
            grantPurchase(this.productId);
            GeometryUtils.logAndShowOnUi(this.host.main, "Thank you. Have a nice day!");
        }
    }

    /**
     * Writes two params rows: paramid 999001 with the current date, and paramid 40 with the
     * current time in milliseconds and pint 1. The database is released only after both inserts.
     */
    public final void recordPurchase(int code) {
        SQLiteDatabase writableDB = DatabaseHolder.getWritableDatabase();
        writableDB.execSQL(androidx.activity.result.a_2.a("insert into params (paramid, pstring)values(999001, '")
                .append(GameDatabase.currentDate()).append("');").toString());
        writableDB.execSQL("insert into params (paramid, pstring,  pint)values(40, '" + System.currentTimeMillis() + "',1);");
        DatabaseHolder.release();
        // Only code 3 adds a further fixed message, so codes 1 and others just record.
        if (code == 3) {
            GeometryUtils.logAndShowOnUi(this.host.main,
                    "\u0412\u0430\u0448 Google \u0430\u043a\u043a\u0430\u0443\u043d\u0442 \u0437\u0430\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u0430\u043d. \n \u0421\u0432\u044f\u0436\u0438\u0442\u0435\u0441\u044c \u0441\u043e \u0441\u043b\u0443\u0436\u0431\u043e\u0439 \u0442\u0435\u0445\u043f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0438.");
        }
    }

    public final void showAdControls() {
        // Visibility 4 is INVISIBLE, so the progress bar keeps its layout space while the buttons
        // and title appear. Any exception, including a null adView, is printed and ignored.
        try {
            ((ProgressBar) this.adView.findViewById(R.id.progressBar)).setVisibility(4);
            ((Button) this.adView.findViewById(R.id.btn_yes)).setVisibility(View.VISIBLE);
            ((Button) this.adView.findViewById(R.id.btn_close)).setVisibility(View.VISIBLE);
            ((TextView) this.adView.findViewById(R.id.ad_Show)).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Product 730 confirms on the previous screen. Product 731 raises Scene.layer, starts
     * auto-save and then starts a background task with a status string. Any other value does
     * nothing.
     */
    public final void grantPurchase(int purchaseType) {
        if (purchaseType == 730) {
            // Compares exact classes, so a subclass of ActorListScreen gets the out-of-memory
            // message.
            if (this.previous.getClass() == ActorListScreen.class) {
                ((ActorListScreen) this.previous).confirmPurchase();
            } else {
                showMessage(R.string.outofmemory);
            }
        } else if (purchaseType == 731) {
            ObjectSettingView objectSettings = this.host.settingsView;
            if (objectSettings == null) {
                showMessage(R.string.outofmemory);
            } else {
                // layer is raised before auto-save starts, so it stays raised even when
                // startAutoSave throws.
                try {
                    Scene s = Scene.instance;
                    s.layer++;
                    aMain mainActivity = objectSettings.mainActivity;
                    mainActivity.startAutoSave(mainActivity);
                } catch (Exception e) {
                    GeometryUtils.showResourceOnUi(objectSettings.mainActivity, R.string.outofmemory);
                }
                Scene s = Scene.instance;
                // With mode 5 and layer 2 this gives "Cost = 5 Paid = 2".
                String status = "Cost = " + s.mode + " Paid = " + s.layer;
                this.host.activity.startBackgroundTask(status);
            }
        }
    }

    /**
     * Without a loaded rewarded ad, only a not-loaded message appears. Otherwise the ad is shown
     * with a listener that wraps a k_2 built from this screen and 3.
     */
    public final void showRewardedAd() {
        aMain aMain = this.host.main;
        RewardLoadCallback rewardLoadCallback = aMain.adInstance;
        if (rewardLoadCallback == null) {
            GeometryUtils.showResourceOnUi(aMain, R.string.RewardedAdnotLoad);
            return;
        }
        androidx.emoji2.text.k_2 ka2 = new androidx.emoji2.text.k_2(this, 3);
        if (rewardLoadCallback != null) {
            rewardLoadCallback.showAd(aMain, new FloatValueAdapter(ka2));
        }
    }

    /**
     * Synchronized. At exactly nine presses, a product other than 730 or 731 is recorded with code
     * 3 before the base pause, while 730 and 731 are granted after it. The system UI is hidden in
     * every case.
     */
    @Override
    public final synchronized void pauseScene() {
        if (this.stage == 5) {
            GeometryUtils.showMessageOnUi(this.host.main,
                    "This programm be created by Java with AndroidStudio \n - autor: John Doe\n - contact: contact@mail.example",
                    Toast.LENGTH_LONG);
        }
        // the ads-off button was pressed nine times
        if (this.clickCount == 9) {
            if (this.productId != 730 && this.productId != 731) {
                recordPurchase(3);
                super.pauseScene();
            } else {
                super.pauseScene();
                grantPurchase(this.productId);
            }
        } else {
            super.pauseScene();
        }
        ModelScreen modelButton = this.host;
        modelButton.main.hideSystemUi(modelButton.settingsView);
    }

    @Override
    public final void hide() {
        super.hide();
        callback = StaticActionTask.IDLE_MODEL;
        this.host.main.setViewVisible(33, true);
        this.host.settingsView.statusText.setVisibility(0);
        this.host.settingsView.fpsText.setVisibility(0);
        this.host.settingsView.backButton.setText("<<");
        View modelScreen = this.adView;
        // adView stays null if show never inflated the layout, so nothing is removed.
        if (modelScreen != null) {
            this.host.main.overlayLayout.removeView(modelScreen);
        }
        RenderState.pitch = 1.0f;
        // Restores the renderer saved by show; without this the clear-colour renderer would stay
        // active.
        this.host.renderer.activeTask = this.previousRenderer;
    }

    @Override
    public final void show(BaseTouchHandler screen) {
        SceneRenderer task = this.host.renderer;
        // Must be saved before the next line replaces activeTask, or hide could not restore it.
        this.previousRenderer = task.activeTask;
        ClearColorRenderer clearColorRenderer = new ClearColorRenderer(task);
        this.host.renderer.activeTask = clearColorRenderer;
        this.layerIds = new int[]{270};
        super.show(screen);
        this.adView = ViewHelper.inflateInto(this.host.main, R.layout.activity_ads);
        TextView tv = (TextView) this.adView.findViewById(R.id.ad_Show);
        tv.setText(this.titleRes);
        tv.setOnClickListener(new SwitchClickListener(this, 1));
        Button play = (Button) this.adView.findViewById(R.id.btn_yes);
        // When ads should show, promoLines[1] replaces the titleRes text, and the yes button opens
        // the promo link (MainClickListener mode 1) instead of DispatchClickListener mode 2.
        if (shouldShowAds(this.host.main)) {
            tv.setText(PromoConfig.instance.promoLines[1]);
            play.setOnClickListener(new MainClickListener(this, 1));
        } else {
            play.setOnClickListener(new DispatchClickListener(this, 2));
        }
        ((Button) this.adView.findViewById(R.id.btn_close)).setOnClickListener(new ClickDispatcher4(this, 0));
        ((Button) this.adView.findViewById(R.id.btn_adsoff)).setOnClickListener(new ActionClickListener(this, 2));
        this.host.settingsView.backButton.setText("<<<");
        this.host.main.setViewVisible(33, false);
        this.host.settingsView.fpsText.setVisibility(4);
        this.host.settingsView.statusText.setVisibility(4);
        // Halves RenderState.pitch while the dialog is open; hide sets it back to 1.0.
        RenderState.pitch = 0.5f;
        SceneRenderer.needsRedraw = false;
    }
}
