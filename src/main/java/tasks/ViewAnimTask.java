package tasks;

import android.view.View;

import app.geometry.GeometryUtils;
import com.solrifen.a3dmappro.aMain;

/**
 * Must run off the UI thread because it sleeps. Each alpha step is posted to the UI thread.
 */
public final class ViewAnimTask implements Runnable
{

	public final aMain activity;

	@Override
	public final void run()
	{
		View v = this.view;

		// Rotation steps are 0, 20 … 340, which is 18 posts spaced 30 ms apart, about 540 ms in
		// total.
		for (int i = 0; i < 350; i += 20)
		{
			activity.runOnUiThread(new ViewRotationTask(v, i));
			GeometryUtils.sleepMillis(30);
		}
		activity.runOnUiThread(new androidx.emoji2.text.k_2(v, 2));
	}

	public final View view;

	public ViewAnimTask(aMain activity, View view)
	{
		this.activity = activity;
		this.view = view;
	}
}
