/*
 * Wraps an aMain instance in an ActivityBase subclass and exposes it through one final field.
 */
package app.tasks;

import com.solrifen.a3dmappro.aMain;

import app.activity.ActivityBase;

public final class ActivityHolder extends ActivityBase {

    public final aMain activity;

    public ActivityHolder(aMain activity) {
        this.activity = activity;
    }
}
