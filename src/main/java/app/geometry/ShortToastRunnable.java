/*
 * Logs a string resource's text, then shows it as a short toast unless the activity is finishing;
 * any exception is ignored.
 */
package app.geometry;

import android.app.Activity;
import android.widget.Toast;

public final class ShortToastRunnable implements Runnable {

	public final Activity activity;
	public final int messageId;

	public ShortToastRunnable(Activity activity, int messageId) {
		this.activity = activity;
		this.messageId = messageId;
	}

	@Override
	public final void run() {
		Activity activity = this.activity;
		int messageId = this.messageId;
		try {
			// getString throws for an unknown id, which the catch absorbs, so nothing is logged or
			// shown.
			GeometryUtils.logError(activity.getResources().getString(messageId));
			if (!activity.isFinishing()) {
				Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ignored) {
		}
	}
}
