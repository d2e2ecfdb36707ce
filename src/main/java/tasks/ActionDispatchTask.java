/*
 * Runs one of several UI actions picked by kind against a single target object. Kind 0 pushes the
 * renderer's info panel state and exports OBJ files. Kind 1 opens the products screen of the
 * external store app for the selected actor. Kind 2 and any other value pass the target to static
 * methods of external classes. The target is cast to the type its kind expects, so a mismatched
 * kind and target throws ClassCastException when run.
 */
package tasks;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;

import adsupport.AdCallbackTarget;
import app.geometry.GeometryUtils;
import app.scene.Scene;
import app.ui.ActorListScreen;
import com.solrifen.a3dmappro.R;
import com.yandex.mobile.ads.impl.tk;

public final class ActionDispatchTask implements Runnable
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

				view.mainActivity.renderer.pushState(view.mainActivity.renderer.infoPanelState, true);
				MainHelper.exportObjFiles(view.mainActivity, true);
				break;

			case 1:
				ActorListScreen renderActorState = (ActorListScreen) target;

				// When isNetstoreInstalled returns false, this branch does nothing and shows no
				// message.
				if (ObjectSettingView.isNetstoreInstalled(renderActorState.host.mainActivity))
				{
					final Intent myIntent = new Intent(Intent.ACTION_MAIN);
					myIntent.setComponent(new ComponentName("com.portable3d.net_store", "com.portable3d.net_store.Products"));
					// resolveActivity returns null when no installed activity matches the explicit
					// component, so the user gets the install prompt instead of a failed launch.
					if (myIntent.resolveActivity(renderActorState.host.mainActivity.getPackageManager()) == null)
					{
						GeometryUtils.showResourceOnUi(renderActorState.host.mainActivity, R.string.pleaseInstallNetstore);
					} else
					{

						myIntent.putExtra("startGroup", 0);
						myIntent.putExtra("startChannel", 0);
						myIntent.putExtra("updateProjectName", Scene.instance.sceneName);
						myIntent.putExtra("updateActorid", renderActorState.selectedPos);
						myIntent.putExtra("findFileName", "-");

						try
						{
							renderActorState.host.mainActivity.startActivity(myIntent);
						} catch (ActivityNotFoundException e)
						{
							GeometryUtils.showResourceOnUi(renderActorState.host.mainActivity, R.string.pleaseInstallNetstore);
						}
					}
				}
				break;

			case 2:
				tk.c((AdCallbackTarget) target);
				break;

			default:
				com.yandex.mobile.ads.rewarded.a_2.e((com.yandex.mobile.ads.rewarded.a_2) target);
				break;
		}
	}

	public ActionDispatchTask(Object target, int kind)
	{
		this.kind = kind;
		this.target = target;
	}
}
