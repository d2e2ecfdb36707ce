/*
 * Makes ActorListScreen the current renderer state if it isn't already, then loads that screen's
 * actor list at index.
 */
package tasks;

import app.ui.ActorListScreen;
import com.solrifen.a3dmappro.aMain;

public final class ModelSwitchTask implements Runnable
{

	public final aMain activity;

	@Override
	public final void run()
	{
		aMain activity = this.activity;
		int renderActorId = this.index;
		synchronized (activity.renderer)
		{

			// A null current state is left as it is, so no screen is pushed and the list load
			// below is skipped too.
			if (activity.renderer.currentState != null && activity.renderer.currentState.getClass() != ActorListScreen.class)
			{
				activity.renderer.pushState(new ActorListScreen(activity.renderer), true);
			}
		}
		// This check runs outside the lock, and the load happens only when the current state is
		// exactly ActorListScreen.
		if (activity.renderer.currentState != null && activity.renderer.currentState.getClass() == ActorListScreen.class)
		{
			ActorListScreen screen = (ActorListScreen) activity.renderer.currentState;
			screen.loadActorList(renderActorId);
		}
	}

	public final int index;


	public ModelSwitchTask(aMain activity, int index)
	{
		this.activity = activity;
		this.index = index;
	}
}
