/*
 * Declares two abstract operations for subclasses to supply: storing a callback, and showing on an
 * Activity with a listener.
 */
package app.reward;

import android.app.Activity;

import tasks.FloatValueAdapter;

public abstract class RewardLoadCallback {

    public abstract void setCallback(androidx.activity.result.c_2 callback);

    public abstract void showAd(Activity activity, FloatValueAdapter listener);
}
