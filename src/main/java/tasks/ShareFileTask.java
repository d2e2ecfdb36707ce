/*
 * Saves the project into the exportselected folder, exports the selection to path and reports the
 * result, then offers the exported file through the system share chooser. With share true it sends
 * the file plus a screenshot as a multiple-item share, and otherwise it sends only the file. The
 * content URIs come from a FileProvider authority that differs from the one SendToNetstoreTask
 * uses.
 */
package tasks;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.scene.Scene;
import app.tasks.EditMode;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.io.File;
import java.util.ArrayList;

public final class ShareFileTask implements Runnable
{

	public final ObjectSettingView owner;

	@Override
	public final void run()
	{
		ObjectSettingView owner = this.owner;
		Scene project = this.project;
		final String path = this.path;
		boolean canHide = this.share;
		if (aMain.saveProject(owner.mainActivity, null, project, "/exportselected/", false))
		{
			// exportSelected returns the saved file name or null, and either way a status message
			// is started.
			final String fileName = owner.mainActivity.exportSelected(owner.mainActivity, path);
			if (fileName != null)
			{
				owner.mainActivity.startBackgroundTask("Ok. Saved to:" + fileName);
			} else
			{
				owner.mainActivity.startBackgroundTask("Error save file :(");
			}
			// Post media
			try
			{
				// A null fileName makes the File constructor throw NullPointerException, and the
				// catch below logs it, so no share is attempted.
				File fileInfo2 = new File(fileName);
				if (fileInfo2.exists())
				{
					Uri fileUri = FileProvider.getUriForFile(owner.mainActivity, "com.solrifen.a3dmappro.provider", fileInfo2);
					Intent share;
					if (canHide)
					{

						// ACTION_SEND_MULTIPLE carries a URI list in EXTRA_STREAM, with the file
						// first and the screenshot second when one was taken.
						share = new Intent(Intent.ACTION_SEND_MULTIPLE);

						// можно добавить несколько файлов
						EditMode.currentMode.setSelectionAll(owner.mainActivity, false);
						RenderState.busyState = 0;

						ArrayList<Uri> imageUris = new ArrayList<Uri>();
						imageUris.add(fileUri);
						// attach a screenshot as the second file
						File ss = MainHelper.takeScreenshot(owner.mainActivity, null, 1);
						if (ss != null)
						{
							Uri ssUri = FileProvider.getUriForFile(owner.mainActivity, "com.solrifen.a3dmappro.provider", ss);
							imageUris.add(ssUri);
						}

						share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
						// Touch slots are reset only in the multiple-file branch.
						owner.mainActivity.renderer.resetTouchSlots();
					} else
					{
						share = new Intent(Intent.ACTION_SEND);
						share.putExtra(Intent.EXTRA_STREAM, fileUri);
					}
					share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					share.setType("*/*");
					share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					// If no activity can handle the share, the chooser is not shown and nothing is
					// reported.
					if (share.resolveActivity(owner.mainActivity.getPackageManager()) != null)
					{
						String titleString = owner.getResources().getString(R.string.sendto);
						Intent chooser = Intent.createChooser(share, titleString);
						owner.mainActivity.startActivity(chooser);
					}
				}
			} catch (Exception iooo)
			{
				iooo.printStackTrace();
				GeometryUtils.logError("Error send file 1.32");
			}
		}

	}

	public final Scene project;
	public final String  path;
	public final boolean share;

	public ShareFileTask(ObjectSettingView owner, Scene x, String path, boolean share)
	{
		this.owner = owner;
		this.project = x;
		this.path = path;
		this.share = share;
	}
}
