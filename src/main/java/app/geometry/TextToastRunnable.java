/*
 * Shows caller-supplied text as a toast with a caller-chosen duration, without logging or a
 * finishing check; any exception is swallowed.
 */
package app.geometry;

import android.app.Activity;
import android.widget.Toast;

public final class TextToastRunnable implements Runnable {

	public final Activity activity;
	public final String text;
	public final int duration;

	public TextToastRunnable(Activity activity, String text, int duration) {
		this.activity = activity;
		this.text = text;
		// Passed straight to Toast.makeText, so it should be Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		this.duration = duration;
	}

	@Override
	public final void run() {
		Activity activity = this.activity;
		String text = this.text;
		int duration = this.duration;
		try {
			Toast.makeText(activity, text, duration).show();
		} catch (Exception ignored) {
		}
	}
}
