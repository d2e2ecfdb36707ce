package app.debug;

import android.util.Log;

import actor.Actor;

/** Log of actor events (target found, events set or refused, attacks), tagged with the actor's name. */
public final class DebugLog {
    public static final DebugLog instance = new DebugLog();

    public void log(Actor actor, String message) {
        Log.i("ACTOR_LOG", Actor.nameOf(actor) + ": " + message);
    }
}
