/*
 * Runs one of three actions picked by kind. Kind 0 starts autosave, hides the current screen state
 * and starts a new thread that runs ActionTask2 on a fresh Placeholder. Kind 1 reads the last
 * touch point, builds a masked bitmap from the picked area, saves it as a new file and points the
 * current scene mesh at that file. Kind 1 sets RenderState.busyState to 2 while it works and back
 * to 0 afterward, and raises progress from 0.8 to 1.0. Any other kind calls b() on its target.
 */
package tasks;

import android.graphics.Bitmap;

import com.solrifen.a3dmappro.R;
import com.solrifen.a3dmappro.aMain;
import com.yandex.mobile.ads.impl.i2_2;

import java.io.File;

import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.mesh.SceneMesh;
import app.scene.Scene;
import app.ui.ModelScreen;
import app.ui.UvSelectScreen;

public final class CaptureTask implements Runnable
{

	public final int    kind;
	public final Object target;

	@Override
	public final void run()
	{
		switch (kind)
		{

			case 0:
				ObjectSettingView objectSettingView = (ObjectSettingView) target;

				aMain activity = objectSettingView.mainActivity;
				activity.startAutoSave(activity);
				final ObjectSettingView.Placeholder renderer = objectSettingView.new Placeholder();
				objectSettingView.setRENDER_ECONOME_MODE(false);
				ModelScreen form = objectSettingView.mainActivity.renderer;
				try
				{
					form.currentState.hide();
					form.mainActivity.postVisibility(33, false);
				} catch (Exception ex)
				{
					GeometryUtils.logError("Error hide form");
				}

				Thread thread = new Thread(new ActionTask2(renderer, 0));
				thread.start();
				break;

			case 1:
				UvSelectScreen previewXY = (UvSelectScreen) target;
				// busyState 2 means a capture is already running, so a second request only shows a
				// wait message and changes no state.
				if (RenderState.busyState == 2)
				{
					GeometryUtils.showResourceOnUi(previewXY.host.mainActivity, R.string.waitStart);
					break;
				}
				try
				{

					final int x = (int) previewXY.host.lastMotionEvent.getX(ModelScreen.pointerIndex);
					final int y = (int) previewXY.host.lastMotionEvent.getY(ModelScreen.pointerIndex);

					// busyState is set to 2 only after the pick returns, and any caught exception
					// still falls through to the reset below.
					int index = previewXY.host.pickAtTimed(x, y);

					RenderState.busyState = 2;

					Scene scene = Scene.instance;
					SceneMesh modded = (scene.materials.get(scene.revision));

					Bitmap cutter = previewXY.applyColorMask(index, modded, (int) UvSelectScreen.touchScale);

					RenderState.progress = 0.8f;

					// The file name is T plus the Unix time in whole seconds. For example,
					// currentTimeMillis 1000999 gives 1000999/1000 = 1000 and the name "T1000".
					File file = previewXY.saveBitmap("T"+(System.currentTimeMillis()/1000), cutter);
					// A null file ends run here, before the busyState reset and the UI post below.
					if (file == null)
						return;

					// The mesh's old id, name and indices are backed up before they are
					// overwritten with the new file's path and name.
					previewXY.backupMeshState(modded.id, modded.name, modded.childIndex, modded.parentIndex);

					String name2 = file.getName();
					modded.id = file.getAbsolutePath();
					modded.name = name2;
					RenderState.progress = 0.9f;
					RenderState.selectedMesh = modded;
					// This is the same flag that BackgroundTaskRunner's default branch polls while
					// it waits.
					SceneRenderer.pickPending = true;
					previewXY.host.mainActivity.scanMediaFile(file.getAbsolutePath());

					RenderState.progress = 1.0f;
				}  catch (IllegalArgumentException wer) {
					GeometryUtils.showResourceOnUi(previewXY.host.mainActivity, R.string.incorrectAriaSelected);
				}catch (Exception wer) {
					GeometryUtils.showResourceOnUi(previewXY.host.mainActivity, R.string.error);
				}
				RenderState.busyState = 0;
				previewXY.host.mainActivity.runOnUiThread(new androidx.appcompat.widget.p0_2(previewXY, 2));
				break;

			default:
				i2_2 task2 = (i2_2) target;

				task2.b();
				break;
		}
	}

	public CaptureTask(Object target, int kind)
	{
		this.kind = kind;
		this.target = target;
	}
}
