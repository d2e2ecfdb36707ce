/*
 * Runs one of six actions picked by kind. Kind 0 resets the renderer and opens the help screen for
 * a result, and kind 1 runs and clears a ticker's pending runnable. Kind 2 finishes an OBJ import
 * after an error, and kind 3 records a resize on the undo stack. Kind 4 and the default pass the
 * target to external static methods.
 */
package tasks;

import android.app.Activity;
import android.content.Intent;

import app.scene.Scene;
import app.tasks.UndoManager;
import app.ui.FaceEditor;
import app.ui.RenderTicker;
import app.ui.WeaponsFragment;
import com.solrifen.a3dmappro.aMain;
import com.solrifen.a3dmappro.activists.ActivityHelp;
import com.yandex.mobile.ads.impl.z8;

public final class MiscActionTask implements Runnable
{

	public final int    kind;
	public final Object target;

	@Override
	public final void run()
	{
		switch (kind)
		{

			case 0:
				ObjectSettingView view = (ObjectSettingView) target;

				view.mainActivity.renderer.showErrorAndReset();
				Activity activity = view.mainActivity;
				aMain.expectingResult = true;
				activity.startActivityForResult(new Intent(activity, ActivityHelp.class), 4);
				break;

			case 1:
				RenderTicker viewx = (RenderTicker) target;

				// pendingRunnable must be non-null here, and if run throws, the field is not
				// cleared.
				viewx.pendingRunnable.run();
				viewx.pendingRunnable = null;

				break;

			case 2:
				WeaponsFragment.ObjImporter.onFacesNormalizedAfterError((WeaponsFragment.ObjImporter) target);
				break;

			case 3:
				FaceEditor useTask2 = (FaceEditor) target;

				// pushMoveCommand gets the current transformValues[1] as the new value and
				// lastAngle as the old one, and layoutReady is cleared afterward.
				float newAngle = FaceEditor.transformValues[1];
				UndoManager.pushMoveCommand(Scene.instance, UndoManager.resizeCmd, useTask2.selectedItems, newAngle, useTask2.lastAngle, useTask2.scaleCallback);
				useTask2.layoutReady = false;
				break;

			case 4:
				com.yandex.mobile.ads.banner.d_2.a((com.yandex.mobile.ads.banner.d_2) target);
				break;

			default:
				z8.a((z8) target);
				break;
		}
	}

	public MiscActionTask(Object target, int kind)
	{
		this.kind = kind;
		this.target = target;
	}
}
