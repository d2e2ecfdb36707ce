/*
 * Passes the stored intent, name and value to aMain.handleIntentExtras with the position fixed at
 * 0, whereas OpenFileTask passes its own position.
 */
package tasks;

import android.content.Intent;

import com.solrifen.a3dmappro.aMain;

public final class OpenIntentTask implements Runnable
{

	public final aMain activity;

	@Override
	public final void run()
	{
		activity.handleIntentExtras(intent, name, value, 0);

	}

	public final Intent intent;
	public final String name;
	public final String value;


	public OpenIntentTask(aMain activity, Intent intent, String name, String value)
	{
		this.activity = activity;
		this.intent = intent;
		this.name = name;
		this.value = value;
	}
}
