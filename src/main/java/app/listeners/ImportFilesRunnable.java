/*
 * Builds the import screen's list of zip entries from the intent that launched it. Only a ZIP
 * description leads to unpacking into the cache directory, after which the entries are sorted with
 * AxisComparator and each becomes a row map with a name, an import label, the entry itself and a
 * size text. Each entry gets a thumbnail: a fixed icon for OBJ and MP3, a 256×256 scaled copy of
 * the decoded image otherwise, or a fallback icon when decoding fails. The rows replace
 * activity.zipEntries and get a new single-choice adapter, then the callback runs and row 0 is
 * selected.
 */
package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.activists.ActivityImportFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.geometry.GeometryUtils;
import app.geometry.ModelInfo;
import app.mesh3.AppState;
import listeners.ZipListAdapter;

public final class ImportFilesRunnable implements Runnable {
    private final ActivityImportFile activity;
    private final Runnable callback;
    /**
     * The only constructor sets this to 0, so the first entry is the one selected at the end.
     */
    private final int position;

    public ImportFilesRunnable(ActivityImportFile activity, Runnable runnable) {
        this.activity = activity;
        this.callback = runnable;
        this.position = 0;
    }

    @Override
    public final void run() {
        ActivityImportFile activity = this.activity;
        Runnable runnable = this.callback;
        int position = this.position;
        Intent intent = activity.launchIntent;
        ArrayList<HashMap<String, Object>> fileListResult = new ArrayList<>();
        ModelInfo info = activity.showFileInfo(intent);
        int fileCount = 0;
        // Three of the four outcomes show a message and leave the list empty. fileCount works as a
        // flag that only the ZIP branch sets.
        if (info.imageUri == null) {
            GeometryUtils.showLongResourceOnUi(activity, R.string.importDataNotFound);
        } else if (info.description == null || info.description.length() == 0) {
            GeometryUtils.showLongResourceOnUi(activity, R.string.datatypenotrecognized);
        } else if (info.description.toUpperCase().equalsIgnoreCase("ZIP")) {
            fileCount = 1;
        } else {
            GeometryUtils.logAndShowToastOnUi(activity, "ZIP not found");
        }
        // When nothing is unpacked, the empty list still replaces zipEntries and the callback
        // still runs, so the screen shows no rows.
        if (fileCount != 0) {
            ArrayList appStateList = new ArrayList();
            File cacheDir = activity.getCacheDir();
            // mkdir on a cache directory that already exists just returns false, and unpacking
            // goes on.
            cacheDir.mkdir();
            activity.unzipRecursive(info.imageUri, appStateList, cacheDir);
            Collections.sort(appStateList, AxisComparator.INSTANCE);
            int i = 0;
            while (i < appStateList.size()) {
                AppState stateItem = (AppState) appStateList.get(i);
                HashMap fileInfoMap = new HashMap();
                fileInfoMap.put("POS_NAME", stateItem.subtitle);
                fileInfoMap.put("POS_ISIMPORT", "IMPORT");
                fileInfoMap.put("POS_FILEINFO", stateItem);
                // index is read as bytes here. For example, 3145728 / 1024 / 1024 = 3.0 before
                // truncate2 formats it.
                fileInfoMap.put("POS_INFO", "Size:" + GeometryUtils.truncate2(stateItem.index / 1024.0f / 1024.0f) + "mb");
                try {
                    if (stateItem.title.equalsIgnoreCase("OBJ")) {
                        stateItem.bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.cube128);
                    } else if (stateItem.title.equalsIgnoreCase("MP3")) {
                        stateItem.bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.audio);
                    } else {
                        // Other types are decoded from the cached copy through the content
                        // resolver. The stream is closed in the finally block, and close errors
                        // are ignored.
                        InputStream in = activity.getContentResolver().openInputStream(stateItem.cacheUri);
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                        // Original width and height are stored before scaling and shown in the
                        // info text, for example "Size:1.5mb, WH:1920*1080". The thumbnail is
                        // forced to 256×256 whatever the aspect ratio.
                        if (bitmap != null) {
                            stateItem.dimensions[0] = bitmap.getWidth();
                            stateItem.dimensions[1] = bitmap.getHeight();
                            float scale = GeometryUtils.resultX;
                            stateItem.bitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, false);
                            fileInfoMap.put("POS_INFO", "Size:" + GeometryUtils.truncate2(stateItem.index / 1024.0f / 1024.0f) + "mb, WH:" + stateItem.dimensions[0] + "*" + stateItem.dimensions[1]);
                        } else {
                            stateItem.bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btn_help_video);
                        }
                    }
                } catch (FileNotFoundException e) {
                    // A missing cached file leaves this entry without a thumbnail, but its row is
                    // still added.
                    e.printStackTrace();
                }
                fileListResult.add(fileInfoMap);
                i++;
            }
        }
        activity.zipEntries = fileListResult;
        activity.zipListAdapter = new ZipListAdapter(activity, activity, activity.zipEntries, new String[]{"POS_NAME", "POS_ISIMPORT", "POS_INFO"}, new int[]{R.id.tv_pos_name, R.id.tv_isimport, R.id.tv_pos_info});
        activity.zipListView.setAdapter(activity.zipListAdapter);
        // Mode 1 is ListView.CHOICE_MODE_SINGLE, so at most one row stays checked.
        activity.zipListView.setChoiceMode(1);
        // The callback runs before the first row is selected.
        runnable.run();
        activity.selectZipEntry(position);
    }
}
