/*
 * Runs one of three actions picked by kind. Kind 0 loads the bundled example3 model with
 * MiscActionTask kind 0 as its follow-up, then runs and clears any pending runnable on the
 * activity. Kind 1 posts a "Create model N%" progress line. The default records a translate on the
 * undo stack unless layoutReady is set.
 */
package tasks;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;
import app.mesh.RenderState;
import app.scene.Scene;
import app.tasks.UndoManager;
import app.ui.FaceEditor;
import app.ui.WeaponsFragment;

public final class ModelLoadTask implements Runnable
{

	public final int    kind;
	public final Object target;

	@Override
	public final void run()
	{
		switch (kind)
		{

			case 0:
				ObjectSettingView cube = (ObjectSettingView) target;

				aMain activity = cube.mainActivity;
				Runnable runnable;

				activity.loadRawExample(R.raw.example3, new MiscActionTask(cube, 0), true);

				// pendingRunnable is read after loading and is cleared whether or not its run
				// throws.
				runnable = activity.pendingRunnable;
				if (runnable != null)
				{
					try
					{
						runnable.run();
					} catch (Exception ioo)
					{
						ioo.printStackTrace();
					}
					activity.pendingRunnable = null;
				}

				break;

			case 1:
				WeaponsFragment.ObjImporter importer = (WeaponsFragment.ObjImporter) target;
				int lastProgress = (int) (RenderState.progress * 100.0F);
				// Progress is posted only when its whole-percent value changes. For example, 0.423
				// and 0.428 both give 42, so the second call posts nothing.
				if (lastProgress != WeaponsFragment.lastProgress)
				{
					importer.postProgress("Create model " + (int) (RenderState.progress * 100.0F) + "%");
					WeaponsFragment.lastProgress = lastProgress;
				}
				break;

			default:
				FaceEditor task = (FaceEditor) target;

				if (!task.layoutReady)
				{
					UndoManager.pushMoveCommand(Scene.instance, UndoManager.translateCmd, task.selectedItems, task.lastAngle, 0f, task.moveCallback);
				}
				// layoutReady is cleared in every case, so each time the flag is set it skips only
				// one translate record.
				task.layoutReady = false;
				break;
		}
	}

	public ModelLoadTask(Object target, int kind)
	{
		this.kind = kind;
		this.target = target;
	}
}
