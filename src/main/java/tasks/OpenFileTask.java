/*
 * Passes the intent, the model info's title, its image URI as a string and the list position to
 * aMain.handleIntentExtras.
 */
package tasks;

import android.content.Intent;

import app.geometry.ModelInfo;
import com.solrifen.a3dmappro.aMain;

public final class OpenFileTask implements Runnable
{

	public final aMain    activity;
	public final Intent   intent;
	public final ModelInfo info;
	public final int      index;

	public OpenFileTask(aMain activity, Intent intent, ModelInfo appInfo, int position)
	{
		this.activity = activity;
		this.intent = intent;
		this.info = appInfo;
		this.index = position;
	}

	@Override
	public final void run()
	{
		ModelInfo appInfo = this.info;
		// imageUri must be non-null, because toString is called on it.
		activity.handleIntentExtras(intent, appInfo.title, appInfo.imageUri.toString(), index);

	}

}
