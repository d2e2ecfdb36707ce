/*
 * Resets the renderer after an error and opens the tool state. If that state is an
 * ActorListScreen, it then loads the actor list at index.
 */
package tasks;

import app.ui.ActorListScreen;
import com.solrifen.a3dmappro.aMain;

public final class RenderRedrawTask implements Runnable
{

	public final aMain activity;

	@Override
	public final void run()
	{
		aMain activity = this.activity;
		int renderActorId = this.index;
		// currentState is dereferenced right after openToolState, so that call must leave it
		// non-null.
		activity.renderer.showErrorAndReset(); activity.renderer.openToolState(); if (activity.renderer.currentState.getClass() == ActorListScreen.class) { ((ActorListScreen) activity.renderer.currentState).loadActorList(renderActorId); }

	}

	public final int index;


	public RenderRedrawTask(aMain activity, int index)
	{
		this.activity = activity;
		this.index = index;
	}
}
