/*
 * Updates the FPS label with the passed frame rate and aMain.operationCount, then zeroes that
 * count, so each update shows the count since the previous shown update.
 */
package tasks;

import android.view.View;

import app.geometry.GeometryUtils;
import com.solrifen.a3dmappro.aMain;

public final class FpsLabelUpdater implements Runnable
{

	public final aMain activity;

	@Override
	public final void run()
	{
		aMain activity = this.activity;
		int localFps = this.fps;

		try
		{
			if (activity.glView != null && activity.glView.fpsText != null)
			{
				// Nothing is updated while the activity is finishing or the label is hidden, and
				// the count keeps growing in that time.
				if (!activity.isFinishing() && activity.glView.fpsText.getVisibility() == View.VISIBLE)
				{
					activity.glView.fpsText.setText("fps=" + localFps + " phT=" + aMain.operationCount);
					aMain.operationCount = 0;
					// Only the newest logged message is shown, and hasError is cleared, so older
					// messages since the last update are not displayed.
					if (GeometryUtils.hasError && GeometryUtils.logMessages.size() > 0)
					{
						// show the latest logged message
						activity.startBackgroundTask(GeometryUtils.logMessages.get(GeometryUtils.logMessages.size() - 1));
						GeometryUtils.hasError = false;
					}

				}
			}
		} catch (Exception aaa)
		{
			GeometryUtils.logError("fps show error");
		}

	}

	public final int fps;


	public FpsLabelUpdater(aMain activity, int fps)
	{
		this.activity = activity;
		this.fps = fps;
	}
}
