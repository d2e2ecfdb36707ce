/*
 * Runs background work picked by kind. Kind 0 resets the renderer after an error, and kind 1
 * spawns a cube and then records the cost. Kind 2 shows the ad controls and then a rewarded ad.
 * Kind 3 hides a scene object after 150 ms and refreshes it, and any other kind finishes a texture
 * resize. The default branch can block its thread for up to 3 seconds, so running it on the UI
 * thread would stall that thread.
 */
package tasks;

import app.geometry.GeometryUtils;
import app.mesh.RenderState;
import app.scene.SceneObject2;
import app.tasks.MeshEditOps;
import app.ui.ActorListScreen;
import app.ui.AdsDialogController;
import app.ui.UvSelectScreen;

public final class BackgroundTaskRunner implements Runnable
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

				settings.mainActivity.renderer.showErrorAndReset();
				break;

			case 1:
				ActorListScreen renderActorState = (ActorListScreen) target;

				renderActorState.spawnCube();
				renderActorState.onCostPaid();
				break;

			case 2:
				AdsDialogController adsController = (AdsDialogController) target;

				adsController.showAdControls();
				adsController.showRewardedAd();
				break;

			case 3:
				SceneObject2 child = (SceneObject2) target;

				GeometryUtils.sleepMillis(150);
				child.hidden = true;
				MeshEditOps.refreshElement(child);
				break;

			default:
				UvSelectScreen.TextureResizer task = (UvSelectScreen.TextureResizer) target;

				try
				{
					task.runResize();
				} catch (Exception hghj)
				{
					hghj.printStackTrace();
				}

				RenderState.progress = 0.9f;

				// wait up to 3 seconds for the pending pick to be handled
				long vo = System.currentTimeMillis() + 3000;
				// The loop polls every 150 ms and stops early once pickPending is false. For
				// example, if the flag clears at 400 ms, the loop exits on its third check, at
				// about 450 ms.
				while (vo >= System.currentTimeMillis())
				{
					GeometryUtils.sleepMillis(150);
					if (!SceneRenderer.pickPending)
						break;
				}
				// busyState is reset only after the wait ends, and then ActionTask3 with kind 4 is
				// posted to the UI thread.
				RenderState.busyState = 0;
				task.screen.host.mainActivity.runOnUiThread(new ActionTask3(task, 4));
				break;
		}
	}

	public BackgroundTaskRunner(Object target, int kind)
	{
		this.kind = kind;
		this.target = target;
	}
}
