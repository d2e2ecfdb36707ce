package listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;
import com.solrifen.a3dmappro.activists.ActivityImportFile;

import java.io.InputStream;
import java.util.ArrayList;

import app.geometry.GeometryUtils;
import app.geometry.ModelInfo;

/**
 * Copies the picked files into the app's folders (unless useLink keeps the original URIs), then
 * starts aMain with the extras its onResume and handleIncomingIntent read.
 */
public final class ImportRunnable implements Runnable {
    private final boolean useLink;
    private final Activity activity;
    private final ModelInfo info;
    private final boolean createNewScene;
    private final InputStream firstInput;
    private final InputStream[] inputs;

    public ImportRunnable(ActivityImportFile importScreen, boolean useLink, Activity activity, ModelInfo info,
                          boolean createNewScene, InputStream firstInput, InputStream[] inputs) {
        this.useLink = useLink;
        this.activity = activity;
        this.info = info;
        this.createNewScene = createNewScene;
        this.firstInput = firstInput;
        this.inputs = inputs;
    }

    @Override
    public final void run() {
        if (!useLink && !ActivityImportFile.importFile(activity, info, createNewScene, firstInput, inputs)) {
            GeometryUtils.showResourceOnUi(activity, R.string.error);
            return;
        }
        // After a copy of several files the local copies are in videoUris.
        ArrayList<Uri> uris = info.videoUris.size() > 0 ? info.videoUris : info.imageUris;
        Intent intent = new Intent(activity, aMain.class);
        intent.putExtra("startFromImport", true);
        intent.putExtra("createNewScene", createNewScene);
        intent.putExtra("uri", info.imageUri.toString());
        intent.putParcelableArrayListExtra("uris", uris);
        // Unpacked ZIP entries are handed on with their own type and name, not the archive's.
        boolean entries = info.keywords.length > 0 && info.keywords[0] != null;
        intent.putExtra("ext", entries ? info.keywords[0] : info.description);
        intent.putExtra("displayName", entries ? info.tags[0] : info.title);
        intent.putExtra("displayNames", info.tags);
        activity.startActivity(intent);
    }
}
