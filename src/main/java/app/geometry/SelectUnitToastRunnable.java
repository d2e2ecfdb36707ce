/*
 * Runnable that toasts the fixed select-unit string for a short duration, swallowing any
 * exception; unlike the other toast runnables here it neither logs nor checks whether the activity
 * is finishing.
 */
package app.geometry;

import android.app.Activity;
import android.widget.Toast;

import com.solrifen.a3dmappro.R;

/**
 * SelectUnitToastRunnable — показывает Toast с просьбой сначала выбрать юнит.
 */
public final class SelectUnitToastRunnable implements Runnable {

	public final Activity activity;
	public final int messageId;
	/**
	 * Fixed at Toast.LENGTH_SHORT by the only constructor.
	 */
	public final int duration;

	public SelectUnitToastRunnable(Activity activity) {
		this.activity = activity;
		this.messageId = R.string.pleaseSelectUnitfirst;
		this.duration = Toast.LENGTH_SHORT;
	}

	@Override
	public final void run() {
		Activity activity = this.activity;
		int messageId = this.messageId;
		int duration = this.duration;
		try {
			Toast.makeText(activity, messageId, duration).show();
		} catch (Exception ignored) {
		}
	}
}
