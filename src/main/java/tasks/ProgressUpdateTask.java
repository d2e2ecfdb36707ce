/*
 * Runs one of three actions picked by kind. Kind 0 exports OBJ files with false as the second
 * argument, and kind 1 posts a "Read N%" progress line. The default passes the target to an
 * external static method.
 */
package tasks;

import app.mesh.RenderState;
import app.ui.WeaponsFragment;
import com.solrifen.a3dmappro.aMain;

public final class ProgressUpdateTask implements Runnable
{

	public final int    kind;
	public final Object target;

	@Override
	public final void run()
	{
		switch (kind)
		{

			case 0:
				ObjectSettingView settings = (ObjectSettingView) target;

				aMain activity = settings.mainActivity;
				MainHelper.exportObjFiles(activity, false);
				break;

			case 1:
				WeaponsFragment.ObjImporter importer = (WeaponsFragment.ObjImporter) target;
				int lastProgress = (int) (RenderState.progress * 100.0F);
				// WeaponsFragment.lastProgress is shared with ModelLoadTask's "Create model"
				// branch, so both phases compare against the same last posted percent.
				if (lastProgress != WeaponsFragment.lastProgress)
				{
					importer.postProgress("Read " + (int) (RenderState.progress * 100.0F) + "%");
					WeaponsFragment.lastProgress = lastProgress;
				}

				break;

			default:
				com.yandex.mobile.ads.rewarded.a_2.g((com.yandex.mobile.ads.rewarded.a_2) target);
				break;
		}
	}

	public ProgressUpdateTask(Object target, int kind)
	{
		this.kind = kind;
		this.target = target;
	}
}
