/*
 * Opens the preview state on the renderer and passes the name, value, list and array to that
 * state's onMediaSelected with code 7030. PostToUiTask posts this task to the UI thread.
 */
package tasks;

import com.solrifen.a3dmappro.aMain;

import java.util.ArrayList;

public final class NetstoreRequestTask implements Runnable
{

	public final aMain       activity;
	public final String       name;
	public final String       value;
	public final ArrayList    list;
	public final String[]     array;

	public NetstoreRequestTask(aMain activity, String name, String value, ArrayList list, String[] array)
	{
		this.activity = activity;
		this.name = name;
		this.value = value;
		this.list = list;
		this.array = array;
	}

	@Override
	public final void run()
	{
		aMain activity = this.activity;
		String name = this.name;
		String value = this.value;
		ArrayList list = this.list;
		String[] array = this.array;
		// openPreviewState must leave currentState non-null, because its handler is called right
		// after.
		activity.renderer.openPreviewState();
		activity.renderer.currentState.onMediaSelected(7030, name, value, list, array);
	}

}
