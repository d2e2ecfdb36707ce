/*
 * Holds the name, value, list and array, and when run posts a NetstoreRequestTask with the same
 * values to the activity's UI thread, so the renderer state work happens on that thread.
 */
package tasks;

import com.solrifen.a3dmappro.aMain;

import java.util.ArrayList;

public final class PostToUiTask implements Runnable
{

	public final aMain activity;

	@Override
	public final void run()
	{
		aMain activity = this.activity;
		activity.runOnUiThread(new NetstoreRequestTask(activity, name, value, list, array));

	}

	public final String   name;
	public final String   value;
	public final ArrayList list;
	public final String[] array;

	public PostToUiTask(aMain activity, String name, String value, ArrayList list, String[] array)
	{
		this.activity = activity;
		this.name = name;
		this.value = value;
		this.list = list;
		this.array = array;
	}
}
