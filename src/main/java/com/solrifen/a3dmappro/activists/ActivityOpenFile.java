/*
 * Browses the device's folders and returns the file the user picks to the calling activity.
 * onCreate lists the folder from the "path" extra. listDirectory fills two lists, one of folders
 * and one of files, which onCreate tags with ids 1 and 2 so that onItemClick can tell them apart.
 * Tapping a folder lists it, while tapping a file records its name in selectedFile. The open
 * button then checks the extension against the accepted formats and returns "path", "filename" and
 * "ext" as the result, so a file must be tapped before open has anything to send.
 */
package com.solrifen.a3dmappro.activists;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;

import java.io.File;

import app.files.FileUtils;

import app.geometry.GeometryUtils;

public class ActivityOpenFile extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public ListView d_File;
    public ListView f_File;
    public TextView pathText;
    /**
     * Holds the row text exactly as tapped, a bare name without its folder. A folder tap does not
     * reset it.
     */
    public String selectedFile;

    /**
     * If the folder cannot be listed, it falls back in turn to the data directory, the system root
     * and the app's files directory. A SecurityException shows its message and leaves the lists
     * unchanged, even when a fallback could be read.
     */
    public final void listDirectory(String startpath) {
        File file;
        File[] fileList = null;
        String errMsg = "";
        String path;
        path = startpath;
        file = new File(path);
        try {
            fileList = file.listFiles();
        } catch (SecurityException e) {
            errMsg = "no Permission to read-write!!! \n" + e.getMessage();
        }
        if (fileList == null) {
            path = Environment.getDataDirectory().getPath();
            File f = new File(path);
            fileList = f.listFiles();
        }
        if (fileList == null) {
            path = Environment.getRootDirectory().getPath();
            File f = new File(path);
            fileList = f.listFiles();
        }
        if (fileList == null) {
            path = getFilesDir().getPath();
            fileList = getFilesDir().listFiles();
        }
        // The path label is only updated once a listing has succeeded, because later steps read it
        // back as the current folder.
        if (fileList == null || errMsg.length() > 0) {
            GeometryUtils.logAndShowOnUi(this, errMsg);
            return;
        }
        pathText.setText(path);
        int dirnum = 0;
        int fnum = 0;
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isDirectory()) dirnum++;
            else fnum++;
        }
        // The parent check reads the path actually listed, which may be a fallback. When a parent
        // exists, slot 0 is reserved for "..." and the folder names start at index 1.
        int counter = 0;
        String[] dirnames = new String[dirnum];
        String[] filenames = new String[fnum];
        if (new File(pathText.getText().toString()).getParent() != null) {
            dirnames = new String[dirnum + 1];
            dirnames[0] = "...";
            counter = 1;
        } else {
            counter = 0;
        }

        int fc = 0;

        for (File fileEntry : fileList) {
            if (fileEntry.isDirectory())
                dirnames[counter++] = fileEntry.getName();
            else try {
                // isDirectory is asked again here. If an entry changed kind since counting, a file
                // name may not fit, and the catch skips it.
                filenames[fc++] = fileEntry.getName();
            } catch (ArrayIndexOutOfBoundsException ae) {
                ae.printStackTrace();
            }
        }
        ArrayAdapter<String> directorylist = new ArrayAdapter<>(this, R.layout.selectunit1, dirnames);
        // Both lists use case-sensitive String.compareTo, so "Zeta" sorts before "alpha", and
        // "..." stays ahead of names starting with letters or digits.
        directorylist.sort(new DirNameComparator());
        d_File.setAdapter(directorylist);
        ArrayAdapter<String> filelist = new ArrayAdapter<>(this, R.layout.selectunit1, filenames);
        filelist.sort(new FileNameComparator());
        f_File.setAdapter(filelist);
        f_File.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
    }

    @Override
    public void onClick(View v) {
        // Only the open button is handled; clicks from any other view are ignored.
        if (v.getId() == R.id.openbut) {
                String pathName;
                boolean hasSelectedFile;
                hasSelectedFile = f_File.getCheckedItemPosition() != ListView.INVALID_POSITION;
                // A file must be checked in the list and its name must have at least 3 characters.
                if (hasSelectedFile && selectedFile != null && selectedFile.length() >= 3) {
                    /* prepare extension */
                    String selectedName = null;
                    if (selectedFile != null) {
                        File file = new File(selectedFile);
                        selectedName = file.getName();
                    }
                    // The extension is upper-cased, so "Cube.obj" and "CUBE.OBJ" both give "OBJ".
                    // Anything outside the model, slide, image and audio groups is refused and the
                    // screen stays open.
                    String extension = FileUtils.getFileExtension(selectedName).toUpperCase();
                    /* accept only supported formats */
                    if (extension.equals("OBJ") || extension.equals("3DM") || extension.equals("GLB")) {
                        /* 3d models */
                    } else if (extension.equals("GLS") ||
                        GeometryUtils.isImageMime(extension)) {
                        /* slides and images */
                    } else if (extension.equals("MP3") || extension.equals("3GPP") || extension.equals("M4A")
                            || extension.equals("OGG") || extension.equals("WAV")) {
                        /* audio */
                    } else {
                        GeometryUtils.showResourceOnUi(this, R.string.pleaseselectobj3dmformat);
                        return;
                    }
                    // The caller gets the folder and the file name as separate extras. For
                    // example, folder /sdcard/models with cube.obj sends path "/sdcard/models",
                    // filename "cube.obj" and ext "OBJ".
                    Intent returnIntent = new Intent();
                    pathName = pathText.getText().toString();
                    returnIntent.putExtra("path", pathName);
                    returnIntent.putExtra("filename", selectedFile);
                    returnIntent.putExtra("ext", extension);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    return;
                }
                GeometryUtils.logAndShowOnUi(this, "please select file");
                return;
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_file);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        d_File = (ListView) findViewById(R.id.dirs);
        d_File.setOnItemClickListener(this);
        // The ids set here replace the layout ids, and onItemClick's switch relies on 1 for
        // folders and 2 for files.
        d_File.setId(1);
        f_File = (ListView) findViewById(R.id.files);
        f_File.setOnItemClickListener(this);
        f_File.setId(2);
        pathText = (TextView) findViewById(R.id.pathfile);
        pathText.setTextColor(Color.WHITE);
        // The starting folder comes only from the intent extra; listDirectory falls back to other
        // folders when it cannot be read.
        String startpath = getIntent().getStringExtra("path");
        listDirectory(startpath);
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // Each row of the selectunit1 layout is used as a TextView, so the tapped text is the name
        // shown.
        final String selectedFileString = ((TextView) view).getText().toString();
        String forlderToOpen = null;
        switch (adapter.getId()) {
            case 1:
                File sel;
                // "..." moves up one level. At the root getParent returns null, and the listing
                // stays as it is.
                if (selectedFileString.equals("...")) {
                    forlderToOpen = new File(pathText.getText().toString()).getParent();
                } else {
                    sel = new File(pathText.getText().toString(), selectedFileString);
                    forlderToOpen = sel.getAbsolutePath();
                }
                if (forlderToOpen != null) {
                    listDirectory(forlderToOpen);
                }
                break;
            case 2:
                // Only the name is stored; onClick reads it together with the list's checked
                // position.
                selectedFile = selectedFileString;
                break;
        }
    }

    /**
     * Plain case-sensitive string order, used by the file list.
     */
    public static final class FileNameComparator implements java.util.Comparator {
        @Override
        public final int compare(Object o1, Object o2) {
            String p1 = (String) o1;
            String p2 = (String) o2;
            return p1.compareTo(p2);
        }
    }

    /**
     * The same ordering as FileNameComparator, applied to the folder list.
     */
    public static final class DirNameComparator implements java.util.Comparator {
        @Override
        public final int compare(Object o1, Object o2) {
            String p1 = (String) o1;
            String p2 = (String) o2;
            return p1.compareTo(p2);
        }
    }
}
