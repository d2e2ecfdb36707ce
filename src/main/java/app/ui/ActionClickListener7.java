/*
 * Routes one view click to one of several actions chosen by the kind given at construction. It
 * casts target to the type that action expects, so each caller must pair kind and target. Kind 0
 * opens the selected episode. Kind 1 checks storage permissions and starts a camera capture into a
 * new photo file. Kind 2 plays a sound and pops the host state. Any other kind hands target and
 * the clicked view to u30.b.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;
import com.yandex.mobile.ads.impl.u30;

import app.files.FileUtils;
import app.files.SoundManager;
import app.geometry.GeometryUtils;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public final class ActionClickListener7 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public void onClick(View view) {
        
        // A target that does not match its kind fails its cast with ClassCastException only when
        // the view is clicked, not at construction.
        switch(kind) {
            case 0:
                EpisodeListScreen.openSelectedEpisode((EpisodeListScreen) target);
                return;

            case 1: {
                aMain activity = ((ListController) target).host.activity;
                Objects.requireNonNull(activity);
                aMain.logInfo("Start open startActivityPhotoPicker 1");

                // Write permission is checked before read. Each check ends the click when it
                // returns false or throws. On an exception, logAndShowOnUi reports a message
                // naming the failed check.
                boolean granted;
                try {
                    granted = FileUtils.checkWritePermission(activity);
                } catch (Exception e) {
                    GeometryUtils.logAndShowOnUi(activity, "Error testActivityPermissionWrite");
                    return;
                }

                if (!granted) {
                    return;
                }

                try {
                    granted = FileUtils.checkReadStoragePermission(activity);
                } catch (Exception e) {
                    GeometryUtils.logAndShowOnUi(activity, "Error testActivityPermissionRead");
                    return;
                }

                if (!granted) {
                    return;
                }

                aMain.logInfo("Start open startActivityPhotoPicker 2");
                // The action string and the "output" extra are the platform's image-capture action
                // and its output-uri extra, so the camera app writes the full image to photoUri.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.addFlags(1);

                // If no installed app can handle the intent, the click ends with no message.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    File photoFile = null;

                    try {
                        photoFile = activity.newPhotoFile();
                    } catch (Exception e) {
                        GeometryUtils.logAndShowOnUi(activity, "Error!");
                    }

                    if (photoFile != null) {
                        // The authority is the package name plus ".provider", so package a.b gives
                        // "a.b.provider". It must match a FileProvider declared for the app, or
                        // getUriForFile throws.
                        Uri photoUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", photoFile);
                        intent.putExtra("output", photoUri);
                        // The flag is set before launching, and the camera result returns to the
                        // activity under request code 7060.
                        aMain.expectingResult = true;
                        activity.startActivityForResult(intent, 7060);
                    } else {
                        // The cameranotfind message appears when newPhotoFile threw or returned
                        // null.
                        GeometryUtils.showResourceOnUi(activity, R.string.cameranotfind);
                    }
                }

                return;
            }

            case 2: {
                UvSelectScreen backHandler = (UvSelectScreen) target;
                Objects.requireNonNull(backHandler);
                SoundManager.playSound(8);
                backHandler.host.popState();
                return;
            }

            default:
                u30.b((u30) target, view);
        }
    }

    public ActionClickListener7(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
