/*
 * Imports a file handed to the app by an intent into local project storage. onCreate parses the
 * intent with showFileInfo, shows name, type and URI, copies the three pending-import extras into
 * static fields and wires the buttons; for a ZIP it also shows an unzip button, whose flow fills
 * zipEntries via unzipRecursive and extractEntry. startImport checks permissions and types, opens
 * one stream for the shared URI plus one per selected ZIP entry or per shared URI, and then passes
 * them all to an ImportRunnable on a new thread before closing the screen. The static importFile
 * picks or creates the target project and copies the data through importSingleStream or
 * importMultipleStreams. It refuses any target that isInsideDirectory puts outside its storage
 * folder. When all three static pending-import fields are set, onResume starts the import without
 * a tap.
 */
package com.solrifen.a3dmappro.activists;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.scene.Scene;

import app.files.GameDatabase;
import app.files.DatabaseHolder;
import app.files.SoundManager;
import app.files.FileUtils;

import app.geometry.GeometryUtils;
import app.geometry.ModelInfo;

import app.listeners.ImportActionClickListener;
import app.listeners.DispatchClickListener;
import app.listeners.DispatchLongClickListener;
import app.listeners.ImportItemClickListener;
import app.listeners.ImportItemLongClickListener;
import app.listeners.DispatchRunnable;
import listeners.ImportRunnable;
import app.listeners.SwitchClickListener;
import listeners.ZipListAdapter;

import app.mesh3.AppState;

public class ActivityImportFile extends Activity {

	public ListView zipListView;
	public Intent launchIntent;
	/**
	 * Index of the last ZIP entry chosen through selectZipEntry; it stays unchanged when the
	 * requested position is out of range.
	 */
	public int selectedPosition =0;
	public ZipListAdapter zipListAdapter;

	/**
	 * These three fields are static, so they are shared by every instance. onCreate overwrites
	 * them from the launching intent, and hasPendingImport reads them.
	 */
	public static String findFileName = "";
	public static String updateProjectName = "";
	public static int updateActorId = -1;
	/**
	 * Rows for the ZIP list. Each map holds "POS_ISIMPORT", a String that selectImportEntries
	 * compares with "IMPORT", and "POS_FILEINFO", an AppState whose cacheUri points at the
	 * extracted copy. The list stays empty until the archive has been unzipped.
	 */
	public ArrayList<HashMap<String, Object>> zipEntries = new ArrayList<>();

	public final void selectZipEntry(int position) {
		SoundManager.playSound(8);
		int itemCount = zipListView.getCount();
		// The sound plays before this check, so a tap past the end still plays it. For example,
		// with 3 rows and position 3 nothing else happens.
		if (itemCount > position) {
			zipListView.requestFocusFromTouch();
			zipListView.setSelection(position);
			zipListView.setItemChecked(position, true);
			selectedPosition = position;
			zipListAdapter.notifyDataSetChanged();
		}
	}

	public final void closeActivity() {
		finishActivity(Activity.RESULT_OK);
		finish();
	}


	/**
	 * All three must be set. For example, a missing "updateActorid" extra leaves the id at -1, so
	 * the result is false even when both names are present.
	 */
	public final boolean hasPendingImport() {
		return findFileName != null && findFileName.length() != 0 && updateProjectName != null
				&& updateProjectName.length() != 0 && updateActorId >= 0;
	}

	/**
	 * This is a deny list. Eight extensions, matched without regard to case, show a message and
	 * return false; every other value, including any unknown extension, returns true.
	 */
	public final boolean checkFileTypeSupported(String extension) {
		if (extension.equalsIgnoreCase("PDF")) {
			GeometryUtils.logAndShowOnUi(this, "PDF reader not support");
			return false;
		} else if (extension.equalsIgnoreCase("XLS")) {
			GeometryUtils.logAndShowOnUi(this, "XLS reader not support");
			return false;
		} else if (extension.equalsIgnoreCase("APK")) {
			GeometryUtils.logAndShowOnUi(this, "APK reader not support");
			return false;
		} else if (extension.equalsIgnoreCase("DOCX")) {
			GeometryUtils.logAndShowOnUi(this, "DOCX reader not support");
			return false;
		} else if (extension.equalsIgnoreCase("MP4")) {
			GeometryUtils.logAndShowOnUi(this, "MP4 reader in develop..");
			return false;
		} else if (extension.equalsIgnoreCase("TXT")) {
			GeometryUtils.logAndShowOnUi(this, "TXT reader in develop..");
			return false;
		} else if (extension.equalsIgnoreCase("FBX")) {
			GeometryUtils.logAndShowOnUi(this, "FBX reader in develop..");
			return false;
		} else if (extension.equalsIgnoreCase("GLTF")) {
			GeometryUtils.logAndShowOnUi(this, "GLTF reader in develop..");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The result is never null. When parsing fails, a placeholder carries the "cannot get the
	 * file" text as its title, and its imageUri stays unset, which makes onCreate finish. The
	 * title is shown as the file name and the description as the extension; the rest of this class
	 * also treats description as the file's type.
	 */
	public final ModelInfo showFileInfo(Intent intent) {
		TextView versionTextView = (TextView) findViewById(R.id.tView);
		versionTextView.setText("Info loader ver 6.37");
		ModelInfo info = FileUtils.parseIntentFile(this, intent);
		if (info == null) {
			info = new ModelInfo();
			info.author = "";
			info.title = getResources().getString(R.string.cantgetthefile);
			info.description = "";
		}

		// The "files detected" line is written only when the intent carried at least one URI in
		// imageUris.
		if (info.imageUris.size() > 0) {
			TextView filecountView = (TextView) findViewById(R.id.tv_filecount);
			filecountView
				.setText(info.imageUris.size() + " " + getResources().getText(R.string.filesDetected));
		}

		TextView commentView = (TextView) findViewById(R.id.tViewAction);
		commentView.setText(info.author);
		((TextView) findViewById(R.id.fileName)).setText(info.title);
		((TextView) findViewById(R.id.fileExtension)).setText(info.description);

		TextView uriTextView = (TextView) findViewById(R.id.tvuri);
		if (info.imageUri == null) {
			uriTextView.setText(R.string.cantgetthefile);
		} else {
			uriTextView.setText(info.imageUri.toString());
		}
		return info;
	}

	/**
	 * A null path logs a message and closes the screen. Otherwise the work runs on a new thread,
	 * which is handed the now-visible progress bar.
	 */
	public final void unzipInBackground(String filePath) {
		if (filePath == null) {
			GeometryUtils.logResourceMessage(this, R.string.importDataNotFound);
			finish();
			return;
		}
		View progressBar = findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.VISIBLE);
		(new Thread(new DispatchRunnable(this,filePath,progressBar,0))).start();
	}

	/**
	 * Each permission helper makes the method return on a false result, so the import is only
	 * reached when all three checks pass. The intent is parsed again here rather than reusing the
	 * result from onCreate.
	 */
	public final void startImport() {
		if (!FileUtils.checkReadStoragePermission(this))
			return;
		if (!FileUtils.checkWritePermission(this))
			return;
		if (!FileUtils.checkMediaLocationPermission(this))
			return;
		ModelInfo info = FileUtils.parseIntentFile(this, launchIntent);
		if (info == null || info.imageUri == null) {
			GeometryUtils.showResourceOnUi(this, R.string.importDataNotFound);
			return;
		}
		// An empty type or a "BIN" type stops the import and marks the extension field with a red
		// border.
		if (info.description == null || info.description.length() == 0 || info.description.equalsIgnoreCase("BIN")) {
			GeometryUtils.showLongResourceOnUi(this, R.string.datatypenotrecognized);
			findViewById(R.id.fileExtension).setBackgroundResource(R.drawable.border_red);
			return;
		}

		// Uri permission is taken before any stream is opened on the shared URI.
		FileUtils.takeUriPermission(this, info.imageUri, launchIntent);
		boolean unZipSelectedFiles = false;
		{
			// allfilesSupported is the gate for everything after this block. It only becomes true
			// if the main type passes, and then either every checked ZIP entry or every keyword
			// type passes.
			boolean allfilesSupported = false;
			if (checkFileTypeSupported(info.description)) {
				// For a ZIP the user must run the unzip step first, because the import reads the
				// extracted copies rather than the archive.
				if (info.description.equalsIgnoreCase("ZIP") && zipEntries.size() == 0) {
					GeometryUtils.logAndShowOnUi(this, "Please click UnZip first and select files");
				} else {
					// Each checked entry's type comes from its extracted cache file, not from its
					// name inside the archive. One unsupported entry cancels the whole import.
					if (zipEntries.size() > 0) {
						ArrayList<HashMap<String, Object>> toImport = selectImportEntries(zipEntries);
						if (toImport.size() == 0) {
							GeometryUtils.showResourceOnUi(this, R.string.pleaseselectFileForImport);
						} else {
							boolean allsupported = true;
							for (int i = 0; i < toImport.size(); i++) {
								AppState app = (AppState) toImport.get(i).get("POS_FILEINFO");
								ModelInfo rinfo = FileUtils.resolveUriInfo(this, app.cacheUri);
								if (!checkFileTypeSupported(rinfo.description)) {
									allsupported = false;
									break;
								}
							}
							if (allsupported) {
								allfilesSupported = true;
								unZipSelectedFiles = true;
							}
						}
					} else {
						// When zipEntries is empty, each value in info.keywords is put through the
						// same deny list.
						String[] urikeywords = info.keywords;
						boolean supported = true;
						for (String keyword: urikeywords) {
							if (!checkFileTypeSupported(keyword)) {	supported = false; break;}
						}
						allfilesSupported = supported;
					}
				}
			}
			if (!allfilesSupported)	return;
		}
		// This stream on the shared URI is opened on every route. importFile closes it without
		// reading when the per-file streams are used.
		InputStream inp = null;
		try {
			inp = getContentResolver().openInputStream(info.imageUri);
		} catch (Exception exception) {
			GeometryUtils.showResourceOnUi(this, R.string.errorfileAccess);
			return;
		}
		InputStream[] inps = null;
		// The checked rows are computed again, and an empty result leaves inps null so the method
		// stops further down.
		if (unZipSelectedFiles) {
			ArrayList<HashMap<String, Object>> toImport = selectImportEntries(zipEntries);
			if (toImport.size() == 0) {
				GeometryUtils.showResourceOnUi(this, R.string.pleaseselectFileForImport);
			} else {
				// imageUris is replaced by the cache URIs so that index i matches inps[i], tags[i]
				// and keywords[i], as importMultipleStreams expects.
				info.imageUris = new ArrayList<Uri>();
				inps = new InputStream[toImport.size()];
				info.tags = new String[toImport.size()];
				info.keywords = new String[toImport.size()];
				for (int i = 0; i < inps.length; i++) {
					AppState app = (AppState) toImport.get(i).get("POS_FILEINFO");
					try {
						inps[i] = getContentResolver().openInputStream(app.cacheUri);
						ModelInfo rinfo = FileUtils.resolveUriInfo(this, app.cacheUri);
						info.imageUris.add(app.cacheUri);
						info.tags[i] = rinfo.title;
						info.keywords[i] = rinfo.description;
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						GeometryUtils.showResourceOnUi(this, R.string.errorfileAccess);
						closeStreams(inps);
						inps = null;
						break;
					}
				}
			}
		} else {
			// The slots are filled only when there are two or more URIs. With exactly one, inps
			// holds a single null, and importFile takes the single-stream route because inps[0] is
			// null.
			inps = new InputStream[info.imageUris.size()];
			info.tags = new String[info.imageUris.size()];
			info.keywords = new String[info.imageUris.size()];
			if (info.imageUris.size() > 1) {
				for (int i = 0; i < info.imageUris.size(); i++) {
					Uri imageUri = info.imageUris.get(i);
					try {
						inps[i] = getContentResolver().openInputStream(imageUri);
						ModelInfo rinfo = FileUtils.resolveUriInfo(this, imageUri);
						info.tags[i] = rinfo.title;
						info.keywords[i] = rinfo.description;
					} catch (Exception exception) {
						GeometryUtils.showResourceOnUi(this, R.string.errorfileAccess);
						closeStreams(inps);
						inps = null;
						break;
					}
				}
			}
		}
		// A null array here means selection or opening failed; the main stream must still be
		// released.
		if (inps == null) {
			closeStreams(inp);
			return;
		}
		GeometryUtils.showResourceOnUi(this, R.string.waitStart);
		Button btnImport = (Button) findViewById(R.id.btn_import);
		// The import button is disabled so a second tap cannot start another import thread on the
		// same streams.
		btnImport.setEnabled(false);
		boolean launch3d = ((CheckBox) findViewById(R.id.chk_createNewScene)).isChecked();
		boolean useLink = ((CheckBox) findViewById(R.id.chk_uselink)).isChecked();
		new Thread(new ImportRunnable(this,useLink,this, info, launch3d, inp, inps)).start();
		// The result is set and the screen closes right after the thread starts; the outcome of
		// the import is not waited for here.
		setResult(RESULT_OK);
		closeActivity();
	}

	
	/**
	 * Keeps the original order and returns a new list each call, so removing rows from the result
	 * does not change zipEntries.
	 */
	public final ArrayList<HashMap<String, Object>> selectImportEntries(ArrayList<HashMap<String, Object>> zipContent) {
		ArrayList<HashMap<String, Object>> zipEntriesToImport = new ArrayList<HashMap<String, Object>>();
		for (HashMap<String, Object> importEntry : zipContent) {
			String importString = (String) importEntry.get("POS_ISIMPORT");
			if (importString.equalsIgnoreCase("IMPORT")) {
				zipEntriesToImport.add(importEntry);
			}
		}
		return zipEntriesToImport;
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_import_file);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// The return values are ignored here; startImport checks the same three permissions again
		// before it opens anything.
		FileUtils.checkReadStoragePermission(this);
		FileUtils.checkWritePermission(this);
		FileUtils.checkMediaLocationPermission(this);
		
		zipListView = (ListView) findViewById(R.id.lv_ziplist);

		zipListView.setOnItemClickListener(new ImportItemClickListener(this));

		launchIntent = getIntent();
		if (launchIntent == null) {
			GeometryUtils.logResourceMessage(this, R.string.importDataNotFound);
			finish();
			return;
		}

		// Missing extras give null names and -1, which leaves hasPendingImport false for a normal
		// share.
		findFileName = getIntent().getStringExtra("findFileName");
		updateProjectName = getIntent().getStringExtra("updateProjectName");
		updateActorId = getIntent().getIntExtra("updateActorid", -1);

		ModelInfo info = showFileInfo(launchIntent);
		// Without a URI there is nothing to read, so the screen closes. An unrecognised type only
		// logs a message, and startImport rejects it later.
		if (info.imageUri == null) {
			GeometryUtils.logResourceMessage(this, R.string.importDataNotFound);
			finish();
			return;
		}
		if (info.description == null || info.description.length() == 0) {
			GeometryUtils.logResourceMessage(this, R.string.datatypenotrecognized);
		}

		findViewById(R.id.fileExtension).setOnLongClickListener(new ImportItemLongClickListener(this,info));

		((Button) findViewById(R.id.btn_close)).setOnClickListener(new ImportActionClickListener(this,0));
		Button importBtn = (Button) findViewById(R.id.btn_import);
		importBtn.setOnClickListener(
				new SwitchClickListener(this,0));

		importBtn.setOnLongClickListener(new DispatchLongClickListener(this,0));

		View ziplistBtn = findViewById(R.id.btn_ziplist);// unzip and select
		// The unzip button is shown only for a "ZIP" type, matched without regard to case. It
		// stays hidden otherwise, so zipEntries stays empty.
		if (info.description.equalsIgnoreCase("ZIP")) {
			ziplistBtn.setVisibility(View.VISIBLE);
			ziplistBtn.setOnClickListener(new DispatchClickListener(this,0));
		}
	}

	/**
	 * onResume also runs right after onCreate, so a launch that carries all three pending-import
	 * extras starts the import at once.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		// if from another intent
		if (hasPendingImport()) {
			startImport();
		}
	}

	/**
	 * Entries are read one after another. Nested archives are extracted to the cache and unpacked
	 * in place, so their contents are added to appStates instead of the archive itself. An entry
	 * rejected by extractEntry stops the whole walk, and appStates keeps the entries added before
	 * it.
	 */
	public final void unzipRecursive(Uri zipUri, ArrayList<AppState> appStates, File cacheDir) {
		InputStream fis = null;
		ZipInputStream zis = null;
		try {
			fis = getContentResolver().openInputStream(zipUri);
			zis = new ZipInputStream(fis);
			ZipEntry ze;
			while ((ze = zis.getNextEntry()) != null) {
				AppState appState = new AppState();
				// Directory entries are skipped, and file entries are placed flat in cacheDir by
				// extractEntry.
				if (ze.isDirectory()) {
					continue; /* just skip */
				}
				appState.subtitle = ze.getName();
				appState.title = FileUtils.getFileExtension(appState.subtitle);
				// title holds only the extension; the full entry name, including folders, stays in
				// subtitle.
				appState.cacheUri = extractEntry(zis, ze, cacheDir, appState);
				if (appState.cacheUri == null) {
					GeometryUtils.logAndShowOnUi(this, "Security Exception");
					return;
				}
				/* nested archives are unpacked recursively */
				if (appState.title.equalsIgnoreCase("ZIP")) {
					// The inner archive is read from its extracted copy into the same list and
					// cache folder.
					unzipRecursive(appState.cacheUri, appStates, cacheDir);
				} else {
					appStates.add(appState);
				}
			}
			fis.close();
			zis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			GeometryUtils.logAndShowOnUi(this, e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			GeometryUtils.logAndShowOnUi(this, e.toString());
		} finally {
			// Runs even after the explicit closes above, or after an exception; closing a second
			// time is allowed by the streams.
			closeStreams(zis, fis);
		}
		return;
	}

	/**
	 * Only the last name component of the entry is kept, so "a/b/m.obj" becomes cacheDir/m.obj,
	 * and two entries with the same file name overwrite each other. It returns null when the
	 * canonical path falls outside cacheDir. It also stores the written size, cast to int, in
	 * appState.index.
	 */
	public final Uri extractEntry(ZipInputStream zis, ZipEntry ze, File cacheDir, AppState appState)
		throws IOException {
		FileOutputStream fos = null;
		File file = new File(ze.getName());
		String filePath = cacheDir + "/" + file.getName();
		File unzipFile = new File(filePath);
		Uri uri;
		if (!unzipFile.getCanonicalPath().startsWith(cacheDir.getCanonicalPath())) {
			return null;
		}
		try {
			// The current entry is copied in 2048-byte chunks until read reports no more data for
			// it.
			byte[] buffer = new byte[2048];
			fos = new FileOutputStream(unzipFile);
			int len;
			while ((len = zis.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
		/* store file size */
		appState.index = (int) unzipFile.length();
		uri = Uri.fromFile(unzipFile);
		return uri;
	}

	/**
	 * Back closes one panel at a time: first the text panel, then the ZIP list, which brings back
	 * the file panel. Only when neither is visible does it close the activity.
	 */
	@Override
	public final void onBackPressed() {
		View layoutFiles = findViewById(R.id.layout_bintext);
		if (layoutFiles.getVisibility() == View.VISIBLE) {
			layoutFiles.setVisibility(View.GONE);
			return;
		}
		View layoutArkFiles = findViewById(R.id.layout_ziplist);
		if (layoutArkFiles.getVisibility() == View.VISIBLE) {
			layoutArkFiles.setVisibility(View.GONE);
			findViewById(R.id.layout_files).setVisibility(View.VISIBLE);
			return;
		}
		closeActivity();
	}

	/**
	 * The database holder is created on first use. With launch3d a new scene named "Import" plus
	 * the current time in milliseconds is saved, and its name is stored in parameter 83. Otherwise
	 * the project name is read from parameter 82. Any exception while copying is logged, and the
	 * method returns false.
	 */
	public static boolean importFile(Activity activity, ModelInfo info, boolean launch3d,
		InputStream firstFileInp, InputStream[] inps) {
		if (DatabaseHolder.peekInstance()==null) {
			DatabaseHolder.initialize(new GameDatabase(activity)); 
		}
	
		String projectName;
		if (launch3d) {
			Scene scene = aMain.createScene("Import" + System.currentTimeMillis());
			boolean ok = aMain.saveProject(activity, null, scene, "/projects/", true);
			if (!ok) {
				GeometryUtils.showResourceOnUi(activity, R.string.error);
				return false;
			}
			projectName = scene.sceneName;
			DatabaseHolder.setParamString(83, projectName);
		} else {
			projectName = DatabaseHolder.getParamString(82);
		}
		try {
			// Filled streams (several shared files, or the unpacked ZIP entries) use the per-file
			// route; otherwise only firstFileInp is copied.
			if (inps.length > 0 && inps[0] != null) {
				// The shared-URI stream is not used on this route, so it is released here.
				closeStreams(firstFileInp);
				if (!importMultipleStreams(activity, info, projectName, inps))	return false;
			} else {
				if (!importSingleStream(activity, info, projectName, firstFileInp)) return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			GeometryUtils.logError(e.toString());
			return false;
		}
		return true;
	}

	/**
	 * The target file is the storage directory string followed directly by info.title. If the
	 * first copy yields null, the stream is reopened from imageUri and copied once more. On
	 * success imageUri is changed to point at the local copy.
	 */
	public static boolean importSingleStream(Activity activity, ModelInfo info, String projectName,
		InputStream inp) throws IOException {
		/* normal copy input stream into local files */
		{
			String storageDirectory = GeometryUtils.getStorageDir(activity, info.description, projectName);
			File appendFile = new File(storageDirectory + info.title);
			if (!isInsideDirectory(storageDirectory, appendFile)) {
				inp.close();
				return false;
			}
			Uri appendUri = FileUtils.copyStreamToFile(inp, appendFile);
			if (appendUri == null) {
				inp.close();
				inp = activity.getContentResolver().openInputStream(info.imageUri);
				appendUri = FileUtils.copyStreamToFile(inp, appendFile);
			}
			inp.close();
			if (appendUri == null)
				return false;
			info.imageUri = appendUri;
		}
		return true;
	}

	/**
	 * The loop runs over imageUris, so inps, tags and keywords must each be at least that long.
	 * videoUris receives each successful copy, and its first entry becomes
	 * imageUri.
	 */
	public static boolean importMultipleStreams(Activity activity, ModelInfo info, String projectName,
		InputStream[] inps) throws IOException {
		for (int i = 0; i < info.imageUris.size(); i++) {
			// inps[i] matches info.tags[i] and info.keywords[i]
			InputStream inp = inps[i];
			{
				String storageDirectory = GeometryUtils.getStorageDir(activity, info.keywords[i],
					projectName);
				// Each file's folder comes from its own type in keywords[i], and its name from
				// tags[i].
				File appendFile = new File(storageDirectory + info.tags[i]);
				if (!isInsideDirectory(storageDirectory, appendFile)) {
					inp.close();
					closeStreams(inps);
					return false;
				}
				Uri fileuri = FileUtils.copyStreamToFile(inp, appendFile);
				// A failed copy is retried once on a fresh stream from the matching URI; a second
				// failure closes every stream and aborts.
				if (fileuri == null) {
					inp.close();
					inp = activity.getContentResolver().openInputStream(info.imageUris.get(i));
					fileuri = FileUtils.copyStreamToFile(inp, appendFile);
				}
				inp.close();
				if (fileuri == null) {
					closeStreams(inps);
					return false;
				}
				info.videoUris.add(fileuri);
			}
		}
		// The first copied file becomes the main URI of the imported item.
		info.imageUri = info.videoUris.get(0);
		return true;
	}

	/**
	 * The separator is added before comparing so that a sibling folder with a longer name does not
	 * pass. For example, base "/p/proj/" rejects "/p/proj2/x", which a plain prefix test on
	 * "/p/proj" would accept.
	 */
	private static boolean isInsideDirectory(String directory, File file) throws IOException {
		String base = new File(directory).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Null slots are skipped, and a failure on one stream is printed without stopping the others,
	 * so partly filled arrays can be passed.
	 */
	private static void closeStreams(InputStream... streams) {
		for (InputStream stream : streams) {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
