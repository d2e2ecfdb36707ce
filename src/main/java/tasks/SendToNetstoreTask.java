/*
 * Saves the project into the exportselected folder, then starts the given export intent. The
 * intent carries the saved file's content URI, the base and original scene names, and a screenshot
 * URI when a screenshot is taken. Each URI is granted read permission for the store app's package
 * before the launch. Nothing happens if saving fails, and a missing file or any exception during
 * the export shows a message instead.
 */
package tasks;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.scene.Scene;
import app.scene.SceneFileCodec;
import app.tasks.EditMode;
import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;

import java.io.File;

public final class SendToNetstoreTask implements Runnable
{

	public final ObjectSettingView owner;

	@Override
	public final void run()
	{
		ObjectSettingView owner = this.owner;
		boolean canHide = this.share;
		Scene project = this.project;
		Intent exportIntent = this.intent;
		String baseName = this.baseName;
		// When share is false, SceneFileCodec.includeAssets is set to true before saving. When
		// share is true, the flag keeps whatever value it already had.
		if (!canHide)
			SceneFileCodec.includeAssets = true;
		if (aMain.saveProject(owner.mainActivity, null, project, "/exportselected/", false))
		{
			File dir = aMain.ensureDir(owner.mainActivity, "/exportselected/");
			// The saved file is looked up by project.sceneName inside the folder that ensureDir
			// returns.
			File a3dFile = new File(dir, project.sceneName);
			try
			{
				if (a3dFile.exists())
				{
					exportIntent.putExtra("filenamebase", baseName);
					// filenameoriginal comes from the global Scene.instance and not from the
					// exported project, so the two names can differ.
					exportIntent.putExtra("filenameoriginal", Scene.instance.sceneName);

					Uri fileUri = FileProvider.getUriForFile(owner.mainActivity, "com.solrifen.a3dmappro.fileprovider", a3dFile);
					exportIntent.putExtra("uristr3dm", fileUri.toString());

					owner.mainActivity.grantUriPermission("com.portable3d.net_store", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

					// Selection is cleared and busyState set to 0 just before the screenshot is
					// taken, in the same order ShareFileTask uses.
					EditMode.currentMode.setSelectionAll(owner.mainActivity, false);
					RenderState.busyState = 0;

					File screenImage = MainHelper.takeScreenshot(owner.mainActivity, null, 1);
					if (screenImage != null)
					{
						fileUri = FileProvider.getUriForFile(owner.mainActivity, "com.solrifen.a3dmappro.fileprovider", screenImage);
						exportIntent.putExtra("uristrScreen", fileUri.toString());
						owner.mainActivity.grantUriPermission("com.portable3d.net_store", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
					}

					// setFlags replaces any flags already on the intent rather than adding to
					// them, so FLAG_ACTIVITY_NEW_TASK is the only flag left.
					exportIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					owner.mainActivity.startActivity(exportIntent);
				} else
				{
					GeometryUtils.showResourceOnUi(owner.mainActivity, R.string.filenotfound);
				}
			} catch (Exception iooo)
			{
				iooo.printStackTrace();
				GeometryUtils.logAndShowOnUi(owner.mainActivity, "Error send file: " + iooo.getMessage());
			}
		}

	}

	public final boolean share;
	public final Scene project;
	public final Intent intent;
	public final String  baseName;

	public SendToNetstoreTask(ObjectSettingView scene, boolean canHide, Scene x, Intent exportIntent, String baseName)
	{
		this.owner = scene;
		this.share = canHide;
		this.project = x;
		this.intent = exportIntent;
		this.baseName = baseName;
	}
}
